/*
 * Holds a message type string and its JSON body; toString renders them as
 * "type:<type>;body:<body>", printing a null body as "null".
 */
package com.obrorio.android.combus;

import org.json.JSONObject;

/***
 * A simple message class
 *
 */
public class Message {
    private String type;
    private JSONObject body;
	public Message(String type, JSONObject body) {
		super();
		this.type = type;
		this.body = body;
	}
	
	public final String getType() {
		return type;
	}
	public final JSONObject getBody() {
		return body;
	}
	
	@Override
	public String toString() {
		return "type:" + type + ";body:" + body;
	}
    
}
