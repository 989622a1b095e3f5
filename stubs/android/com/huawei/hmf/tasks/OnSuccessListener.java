// Stand-in for the HMS task API (com.huawei.hmf.tasks), which can't be had here.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
