/*
 * Fixes GenericResponse's data payload to PayoutTickets for this response.
 */
package com.dalratro.app.api.response;

import com.dalratro.app.api.model.PayoutTickets;

@Deprecated
public class PayoutTicketsResponse extends GenericResponse<PayoutTickets> {
}
