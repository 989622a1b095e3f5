/*
 * Gson model of the lookup request body. Each field is bound to its JSON key through
 * @SerializedName and marked with @Expose. The outer object is created empty and filled through
 * setters. CellTower receives all of its values through its constructor and offers only getters.
 * All fields use boxed types, so any value that is never set stays null instead of defaulting to
 * zero or false.
 */
package com.evtetro.sdk.tracking.core.model.geolocation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the cell-tower geolocation lookup: the radio type and the cell towers the phone sees.
 */
public class GeoLocationRequest {

    @SerializedName("radioType")
    @Expose
    private String radioType;
    @SerializedName("considerIp")
    @Expose
    private Boolean considerIp;
    /**
     * One entry per tower the phone reports, each built with the CellTower constructor.
     */
    @SerializedName("cellTowers")
    @Expose
    private List<CellTower> cellTowers;

    public String getRadioType() {
        return radioType;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public Boolean getConsiderIp() {
        return considerIp;
    }

    public void setConsiderIp(Boolean considerIp) {
        this.considerIp = considerIp;
    }

    public List<CellTower> getCellTowers() {
        return cellTowers;
    }

    public void setCellTowers(List<CellTower> cellTowers) {
        this.cellTowers = cellTowers;
    }

    /**
     * One tower: its cell id, location area code, mobile country and network codes and the
     * signal strength in dBm.
     */
    public static class CellTower {

        /**
         * Boxed like the other tower fields, so an unknown value stays null instead of becoming 0.
         */
        @SerializedName("cellId")
        @Expose
        private Long cellId;
        @SerializedName("locationAreaCode")
        @Expose
        private Integer locationAreaCode;
        @SerializedName("mobileCountryCode")
        @Expose
        private Integer mobileCountryCode;
        @SerializedName("mobileNetworkCode")
        @Expose
        private Integer mobileNetworkCode;
        @SerializedName("signalStrength")
        @Expose
        private Integer signalStrength;

        /**
         * Lets Gson create a tower through its no-argument constructor when reading JSON.
         */
        public CellTower() {
        }

        /**
         * The four Integer parameters share a type, so the compiler cannot catch a swapped
         * argument order. Callers must pass cellId, area code, country code, network code and
         * signal strength in that order.
         */
        public CellTower(Long cellId, Integer locationAreaCode, Integer mobileCountryCode, Integer mobileNetworkCode, Integer signalStrength) {
            this.cellId = cellId;
            this.locationAreaCode = locationAreaCode;
            this.mobileCountryCode = mobileCountryCode;
            this.mobileNetworkCode = mobileNetworkCode;
            this.signalStrength = signalStrength;
        }

        public Long getCellId() {
            return cellId;
        }

        public Integer getLocationAreaCode() {
            return locationAreaCode;
        }

        public Integer getMobileCountryCode() {
            return mobileCountryCode;
        }

        public Integer getMobileNetworkCode() {
            return mobileNetworkCode;
        }

        public Integer getSignalStrength() {
            return signalStrength;
        }
    }
}
