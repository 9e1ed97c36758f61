// Stand-in for xUtils 2 HttpException (com.lidroid.xutils): a failed request (network error or HTTP status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
