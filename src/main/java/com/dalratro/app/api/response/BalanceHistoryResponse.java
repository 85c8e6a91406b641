/*
 * Fixes GenericResponse's data payload to BalanceHistory for this response.
 */
package com.dalratro.app.api.response;

import com.dalratro.app.api.model.BalanceHistory;

@Deprecated
public class BalanceHistoryResponse extends GenericResponse<BalanceHistory> {
}
