/*
 * Response envelope carrying a ConfirmPhone object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.ConfirmPhone;

public class ConfirmPhoneResponse extends GenericResponse<ConfirmPhone> {
}
