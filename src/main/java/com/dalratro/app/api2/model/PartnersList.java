/*
 * A list of Partner given a concrete class name; it adds no behaviour.
 */
package com.dalratro.app.api2.model;

import java.util.ArrayList;

public class PartnersList extends ArrayList<Partner> {
}
