/*
 * Fixes GenericResponse's data payload to User for this response.
 */
package com.dalratro.app.api.response;

import com.dalratro.app.api.model.User;

@Deprecated
public class UserResponse extends GenericResponse<User> {

}
