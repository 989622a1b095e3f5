// Stand-in for HMS activity identification, which can't be had here: no intent ever carries an
// HMS result, so none is found.
package com.huawei.hms.location;

import android.content.Intent;

import java.util.Collections;
import java.util.List;

public class ActivityIdentificationResponse {

    public static ActivityIdentificationResponse getDataFromIntent(Intent intent) {
        return null;
    }

    public List<ActivityIdentificationData> getActivityIdentificationDatas() {
        return Collections.emptyList();
    }
}
