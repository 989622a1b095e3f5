// Stand-in for the HMS task API (com.huawei.hmf.tasks), which can't be had here.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
