/*
 * Fixes GenericResponse's data payload to Gifts for this response.
 */
package com.dalratro.app.api.response;

import com.dalratro.app.api.model.Gifts;

@Deprecated
public class GetGiftsResponse extends GenericResponse<Gifts> {
}
