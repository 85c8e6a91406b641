/*
 * Response envelope carrying a ClientVersion object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.ClientVersion;

public class ClientVersionResponse extends GenericResponse<ClientVersion> {
}
