/*
 * Response envelope carrying a TaskReview object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.TaskReview;

public class TaskReviewResponse extends GenericResponse<TaskReview> {
}
