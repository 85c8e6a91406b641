/*
 * Response envelope carrying a DailyBonus object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.DailyBonus;

public class DailyBonusResponse extends GenericResponse<DailyBonus> {
}
