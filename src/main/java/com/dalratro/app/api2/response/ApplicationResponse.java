/*
 * Response envelope carrying a single Application as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.Application;

public class ApplicationResponse extends GenericResponse<Application> {
}
