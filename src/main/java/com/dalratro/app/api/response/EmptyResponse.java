/*
 * Response whose data payload stays untyped, held as a plain Object.
 */
package com.dalratro.app.api.response;

@Deprecated
public class EmptyResponse extends GenericResponse<Object> {
}
