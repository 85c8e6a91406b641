/*
 * Response envelope carrying a User object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.User;

public class UserResponse extends GenericResponse<User> {
}
