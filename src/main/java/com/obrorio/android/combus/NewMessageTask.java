/*
 * Delivers one message's data object to every registered MessageRouter, holding the ComBus lock
 * while reading the router list. Each router matches the message header type against its own
 * listeners.
 */
package com.obrorio.android.combus;

import java.util.List;

import org.json.JSONObject;

final class NewMessageTask implements Runnable {
	private ComBus client;
	private JSONObject message;

	NewMessageTask(ComBus combus, JSONObject message) {
        client = combus;
        this.message = message;
    }

    @Override
    public final void run() {
        client.log.info("new message");
        client.log.logValue("data", message);
        synchronized(client) {
            for(ComBus.MessageRouter msgRouter : (List<ComBus.MessageRouter>) client.listeners) {
            	msgRouter.dispatch(message);
            }
        }
    }
}
