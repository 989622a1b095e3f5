package com.evtetro.sdk.tracking.core.model.createdevice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "claims" list of the device-creation response: a named setting the server
 * grants this device, for example the priorities it may track with ("priority" -> "fast,optimal").
 */
public class ClaimSetting {

    /**
     * The JSON key is fixed by SerializedName, so renaming the field does not change what Gson
     * reads.
     */
    @SerializedName("claimName")
    @Expose
    private String claimName;
    @SerializedName("claimValue")
    @Expose
    private String claimValue;

    public String getClaimName() {
        return claimName;
    }

    public void setClaimName(String claimName) {
        this.claimName = claimName;
    }

    /**
     * Raw text; a list value like "fast,optimal" is left to the caller to split.
     */
    public String getClaimValue() {
        return claimValue;
    }

    public void setClaimValue(String claimValue) {
        this.claimValue = claimValue;
    }
}
