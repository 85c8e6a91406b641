/*
 * Response envelope carrying a Roulette object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.Roulette;

public class RouletteResponse extends GenericResponse<Roulette> {
}
