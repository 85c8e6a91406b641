/*
 * Fixes GenericResponse's data payload to CheckUdid for this response.
 */
package com.dalratro.app.api.response;

import com.dalratro.app.api.model.CheckUdid;

@Deprecated
public class CheckUdidResponse extends GenericResponse<CheckUdid> {
}
