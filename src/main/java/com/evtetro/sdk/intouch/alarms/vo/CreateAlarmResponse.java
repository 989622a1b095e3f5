package com.evtetro.sdk.intouch.alarms.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the create-alarm request: the id of the new alarm.
 */
public class CreateAlarmResponse {

    /**
     * The id is boxed, so it stays null when the answer carries no id.
     */
    @SerializedName("id")
    @Expose
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
