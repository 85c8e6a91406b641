/*
 * A list of OtherTask given a concrete class name; it adds no behaviour.
 */
package com.dalratro.app.api2.model;

import java.util.ArrayList;

public class OtherTasksList extends ArrayList<OtherTask> {
}
