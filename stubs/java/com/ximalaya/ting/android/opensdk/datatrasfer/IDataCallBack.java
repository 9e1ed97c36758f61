// Stand-in for the Ximalaya open SDK's IDataCallBack: the answer of a CommonRequest, on the main looper.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
