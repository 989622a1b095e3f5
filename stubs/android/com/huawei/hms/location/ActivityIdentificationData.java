// Stand-in for HMS activity identification, which can't be had here: one detected activity
// (its type and how likely it is).
package com.huawei.hms.location;

public class ActivityIdentificationData {

    private final int identificationActivity;
    private final int possibility;

    public ActivityIdentificationData(int identificationActivity, int possibility) {
        this.identificationActivity = identificationActivity;
        this.possibility = possibility;
    }

    public int getIdentificationActivity() {
        return identificationActivity;
    }

    public int getPossibility() {
        return possibility;
    }
}
