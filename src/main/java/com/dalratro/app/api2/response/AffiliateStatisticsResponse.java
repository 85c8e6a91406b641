/*
 * Response envelope carrying a Statistics object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.Statistics;

public class AffiliateStatisticsResponse extends GenericResponse<Statistics> {
}
