/*
 * Fixes GenericResponse's data payload to SetPhone for this response.
 */
package com.dalratro.app.api.response;

import com.dalratro.app.api.model.SetPhone;

@Deprecated
public class SetPhoneResponse extends GenericResponse<SetPhone> {
}
