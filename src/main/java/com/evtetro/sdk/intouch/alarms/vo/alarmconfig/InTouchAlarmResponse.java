/*
 * Gson model whose "data" array holds AlarmsConfig entries; the list stays null when the JSON has
 * no such key.
 */
package com.evtetro.sdk.intouch.alarms.vo.alarmconfig;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InTouchAlarmResponse {

    @SerializedName("data")
    @Expose
    private List<AlarmsConfig> data = null;

    public List<AlarmsConfig> getData() {
        return data;
    }

    public void setData(List<AlarmsConfig> data) {
        this.data = data;
    }

}
