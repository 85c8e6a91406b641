/*
 * Envelope whose data payload is read as a list of PayoutTicketMethodItem objects.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.PayoutTicketMethodItem;

import java.util.List;

public class PayoutTicketMethodItemListResponse extends GenericResponse<List<PayoutTicketMethodItem>> {
}
