/*
 * Adds a typed data payload to BaseResponse; subclasses fix T so the payload binds to a concrete
 * model.
 */
package com.dalratro.app.api2.response;

public class GenericResponse<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }
}
