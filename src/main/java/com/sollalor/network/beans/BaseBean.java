/*
 * Generic reply envelope: a status code, a message and a payload of type R.
 */
package com.sollalor.network.beans;

/**
 * Description: 最外层封装的 JavaBean
 */
public class BaseBean<R> {
    public int code;
    public String message;
    public R data;
}
