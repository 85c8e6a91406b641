/*
 * Fixes GenericResponse's data payload to UsePayoutTicketResult for this response.
 */
package com.dalratro.app.api.response;

import com.dalratro.app.api.model.UsePayoutTicketResult;

@Deprecated
public class UsePayoutTicketResponse extends GenericResponse<UsePayoutTicketResult> {
}
