/*
 * Response envelope carrying a Balance object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.Balance;

public class BalanceResponse extends GenericResponse<Balance> {
}
