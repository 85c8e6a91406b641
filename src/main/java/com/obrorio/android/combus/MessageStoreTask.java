/*
 * Processes one message store response on the scheduler thread. It saves the returned last id,
 * dispatches the "data" object of each message and collects the ids of messages that ask for
 * acknowledgement. With pending acknowledgements it downloads again at once to send them;
 * otherwise it returns to beaconing.
 */
package com.obrorio.android.combus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageStoreTask implements Runnable {
	private ComBus client;
	private JSONObject messages[];
	private long lastId;

	MessageStoreTask(ComBus combus, JSONObject messages[], long lastId) {
        client = combus;
        this.messages = messages;
        this.lastId = lastId;
    }

    @Override
    public final void run() {
        client.log.info("msgstore response");
    	
        for(JSONObject message : messages) {
            client.log.logValue("msg[]", message);
        }

        client.log.logValue("lastId", Long.valueOf(lastId));
        // Saved before the messages are processed, so later beacons start after this batch even
        // when some messages fail to parse.
        client.config.setLastId(Long.valueOf(lastId));
        ArrayList ackIds = new ArrayList();
        for(JSONObject message : messages) {
            Long ackId = null;
            JSONObject data = null;
            try {
                // If should_ack is true but id is missing, the exception skips reading data, so
                // the message is neither dispatched nor acknowledged.
                if(message.has("should_ack") && message.getBoolean("should_ack"))
                    ackId = Long.valueOf(message.getLong("id"));
                data = message.getJSONObject("data");
            }
            catch(JSONException jsonexception) {
                client.log.error("unable to parse message");
                client.log.logException(jsonexception);
            }
            // Only messages with a readable data object are dispatched, and only those add
            // acknowledgement ids.
            if(data != null) {
                if(ackId != null)
                {
                    ackIds.add(ackId);
                    client.log.debug((new StringBuilder()).append("to ack: ").append(ackId).toString());
                }
                client.dispatchMessage(data);
            }
        }
    	

        // An empty batch also ends here and restarts the beacon.
        if(ackIds.size() == 0)
            client.scheduleBeacon(false);
        else
            client.scheduleDownload(ackIds, 0.0D, client.signalMessageId);
    }
}
