// Stand-in for xUtils 2 HttpException (com.lidroid.xutils): a failed request (network error or HTTP status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private final int code;

    /** code: the HTTP status, or 0 when no answer came. */
    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
