package com.torsaza.xianghuihui.net;

/**
 * The envelope of every backend answer: {"code":1,"message":"...","data":...}. Code 1 is success,
 * as in the Kotlin twin com.sollalor.network.beans.BaseBean.
 */
public class ResponseEntity<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
