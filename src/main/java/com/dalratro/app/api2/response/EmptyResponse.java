/*
 * Envelope whose data payload is typed only as Object, so no model class is bound.
 */
package com.dalratro.app.api2.response;

public class EmptyResponse extends GenericResponse<Object> {
}
