// Stand-in for xUtils 2 ResponseInfo (com.lidroid.xutils): the answer's body (String) or downloaded File.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
