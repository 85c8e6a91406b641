/*
 * Response envelope carrying an AppsWithStatuses object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.AppsWithStatuses;

public class AppsWithStatusesResponse extends GenericResponse<AppsWithStatuses> {
}
