/*
 * Fixes GenericResponse's data payload to TasksHistory for this response.
 */
package com.dalratro.app.api.response;

import com.dalratro.app.api.model.TasksHistory;

@Deprecated
public class TasksHistoryResponse extends GenericResponse<TasksHistory> {
}
