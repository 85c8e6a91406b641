/*
 * Response envelope carrying a RouletteSpin object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.RouletteSpin;

public class RouletteSpinResponse extends GenericResponse<RouletteSpin> {
}
