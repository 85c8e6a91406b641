/*
 * Routes JSON messages to handlers by type string: addHandler appends to a per-type list, and
 * dispatch reads header.type and the optional body, then calls that type's handlers in the order
 * they were added.
 */
package com.obrorio.android.core;

import com.obrorio.android.logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageRouter {
	private Map handlers;

	public MessageRouter() {
		handlers = new HashMap();
	}

	public final void addHandler(String type, MessageHandler handler) {
		ArrayList typeHandlers = (ArrayList) handlers.get(type);
		if (typeHandlers != null) {
			typeHandlers.add(handler);
		} else {
			ArrayList newHandlers = new ArrayList();
			newHandlers.add(handler);
			handlers.put(type, newHandlers);
		}
	}

	public final void dispatch(JSONObject message) {
		try {
			// A missing header or type throws JSONException, which is logged, and no handler runs;
			// a message without body passes null.
			String type = message.getJSONObject("header").getString("type");
			JSONObject body = null;
			if (message.has("body"))
				body = message.getJSONObject("body");
			ArrayList typeHandlers = (ArrayList) handlers.get(type);
			if (typeHandlers != null) {
				MessageHandler handler;
				// handle sits in the loop's update clause, so it runs right after next assigns
				// handler, once per registered handler.
				for (Iterator iterator = typeHandlers.iterator(); iterator
						.hasNext(); handler.handle(type, body)) {
					handler = (MessageHandler) iterator.next();
				}

			}
		} catch (JSONException e) {
			Logger2.getInstance().forObject(this).error(e);
		}
	}
}
