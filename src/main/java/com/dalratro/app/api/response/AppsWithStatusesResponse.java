/*
 * Fixes GenericResponse's data payload to AppsWithStatuses for this response.
 */
package com.dalratro.app.api.response;

import com.dalratro.app.api.model.AppsWithStatuses;

@Deprecated
public class AppsWithStatusesResponse extends GenericResponse<AppsWithStatuses> {
}
