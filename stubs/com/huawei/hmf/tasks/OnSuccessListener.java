// Stand-in for the Huawei Mobile Services task listener, which no registry serves.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
