/*
 * Response envelope carrying a BalanceHistory object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.BalanceHistory;

public class BalanceHistoryResponse extends GenericResponse<BalanceHistory> {
}
