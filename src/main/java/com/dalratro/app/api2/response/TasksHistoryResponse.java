/*
 * Response envelope carrying a TasksHistory object as its data payload.
 */
package com.dalratro.app.api2.response;

import com.dalratro.app.api2.model.TasksHistory;

public class TasksHistoryResponse extends GenericResponse<TasksHistory> {
}
