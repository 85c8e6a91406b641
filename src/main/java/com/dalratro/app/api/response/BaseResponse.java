package com.dalratro.app.api.response;

/**
 * Envelope fields of every reply of the old API: the same as the api2 envelope.
 */
@Deprecated
public class BaseResponse extends com.dalratro.app.api2.response.BaseResponse {
}
