/*
 * Fixes GenericResponse's data payload to Balance for this response.
 */
package com.dalratro.app.api.response;

import com.dalratro.app.api.model.Balance;

@Deprecated
public class BalanceResponse extends GenericResponse<Balance> {
}
