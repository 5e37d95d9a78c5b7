/*
 * Envelope of a server reply, made of a success flag, a message text and a payload whose type the
 * caller picks.
 */
package com.pet.qrcode.model;

/**
 * 服务器返回数据的外层
 */
public class Resqonse<T> {
    private boolean success;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
