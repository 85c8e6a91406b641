/*
 * Envelope whose data payload is read as a list of PayoutTicketMethodListItem entries.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.PayoutTicketMethodListItem;

import java.util.List;

public class PayoutTicketMethodListResponse extends GenericResponse<List<PayoutTicketMethodListItem>> {
}
