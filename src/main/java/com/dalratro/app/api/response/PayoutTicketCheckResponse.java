/*
 * Fixes GenericResponse's data payload to PayoutTicketCheckResult for this response.
 */
package com.dalratro.app.api.response;

import com.dalratro.app.api.model.PayoutTicketCheckResult;

@Deprecated
public class PayoutTicketCheckResponse extends GenericResponse<PayoutTicketCheckResult> {
}
