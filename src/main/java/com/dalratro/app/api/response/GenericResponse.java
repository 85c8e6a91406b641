/*
 * Adds a data payload of type T to BaseResponse's fields.
 */
package com.dalratro.app.api.response;

@Deprecated
public class GenericResponse<T> extends BaseResponse {
    private T data;

    public T getData() {
        return data;
    }
}
