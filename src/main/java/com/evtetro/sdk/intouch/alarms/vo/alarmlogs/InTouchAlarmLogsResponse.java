/*
 * Gson model whose "data" array holds AlarmLogs entries; the list stays null when the JSON has no
 * such key.
 */
package com.evtetro.sdk.intouch.alarms.vo.alarmlogs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InTouchAlarmLogsResponse {

    @SerializedName("data")
    @Expose
    private List<AlarmLogs> data = null;

    public List<AlarmLogs> getData() {
        return data;
    }

    public void setData(List<AlarmLogs> data) {
        this.data = data;
    }

}
