package com.obrorio.android.combus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageStoreTask implements Runnable {
	private ComBus client;
	private JSONObject messages[];
	private long lastId;

	MessageStoreTask(ComBus combus, JSONObject ajsonobject[], long l) {
        client = combus;
        messages = ajsonobject;
        lastId = l;
    }

    @Override
    public final void run() {
        client.log.info("msgstore response");
    	
        JSONObject ajsonobject[] = messages;
        int i = ajsonobject.length;
        for(int j = 0; j < i; j++) {
            JSONObject jsonobject3 = ajsonobject[j];
            client.log.logValue("msg[]", jsonobject3);
        }

        // lastId is saved before dispatch, so the next beacon or download starts after these
        // messages even if handling them fails.
        client.log.logValue("lastId", Long.valueOf(lastId));
        client.config.setLastId(Long.valueOf(lastId));
        ArrayList arraylist = new ArrayList();
        JSONObject ajsonobject1[] = messages;
        int k = ajsonobject1.length;
        for(int l = 0; l < k; l++) {
            JSONObject jsonobject = ajsonobject1[l];
            Long long1 = null;
            JSONObject jsonobject1 = null;
            try {
                // Only messages with should_ack true are acked; a message without "data" is
                // neither acked nor dispatched.
                if(jsonobject.has("should_ack") && jsonobject.getBoolean("should_ack"))
                    long1 = Long.valueOf(jsonobject.getLong("id"));
                jsonobject1 = jsonobject.getJSONObject("data");
            }
            catch(JSONException jsonexception) {
                client.log.error("unable to parse message");
                client.log.logException(jsonexception);
            }
            JSONObject jsonobject2 = jsonobject1;
            if(jsonobject2 != null) {
                if(long1 != null)
                {
                    arraylist.add(long1);
                    client.log.debug((new StringBuilder()).append("to ack: ").append(long1).toString());
                }
                // Dispatch is posted as its own task, so routers run after this task finishes.
                client.dispatchMessage(jsonobject2);
            }
        }
    	

        // If nothing needs acking, polling resumes; otherwise a download is started at once to
        // send the acks.
        if(arraylist.size() == 0)
            client.scheduleBeacon(false);
        else
            client.scheduleDownload(arraylist, 0.0D, client.signalMessageId);
    }
}
