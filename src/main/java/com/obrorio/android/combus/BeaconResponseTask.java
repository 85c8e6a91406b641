/*
 * Handles one beacon result on the scheduler thread and picks the next step. It can store a new
 * last id and re-beacon, start a message download for a payload, or re-beacon after an unexpected
 * result. A download is scheduled only when the signaled message is newer than the stored last id,
 * so repeated signals for messages already seen go back to beaconing.
 */
package com.obrorio.android.combus;

final class BeaconResponseTask implements Runnable {
	private Long lastId;
	private Long messageId;
	private ComBus client;
	private String payload;

	BeaconResponseTask(ComBus combus, Long lastId, Long messageId, String payload) {
        client = combus;
        this.lastId = lastId;
        this.messageId = messageId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        client.log.logValue("beacon response lastId", lastId);
        client.log.logValue("messageId", messageId);
        client.log.logValue("s", payload);
        // A non-null lastId takes precedence over any payload; it is saved and the beacon restarts
        // with skipFirstPing true.
        if(lastId != null) {
            client.config.setLastId(lastId);
            client.scheduleBeacon(true);
        } else
        if(payload != null) {
            // The stored last id defaults to -1, so with nothing stored any non-negative messageId
            // passes; a null messageId always downloads.
            if(messageId == null || messageId.longValue() > client.config.getLastId().longValue()) {
            	BusConfig.MsgStoreConfig msgStoreConfig = client.config.getMsgStoreConfig();
            	// The per-payload delay comes from delayed_download_secs. A payload missing there
            	// yields null and is downloaded without delay.
            	Integer delaySecs = msgStoreConfig.getDelaySecs(payload);
            	double delay = delaySecs == null ? 0.0D : delaySecs.intValue();
                // The configured delay is spread randomly over [0, delaySecs): for 60 seconds, a
                // random value of 0.25 gives 15.0. A zero or negative setting means no delay.
                if(delay > 0.0D) {
                    delay *= Math.random();
                    client.log.info("delayed download schedule");
                    client.log.debug((new StringBuilder()).append("delaySecs=").append(delay).toString());
                } else {
                    delay = 0.0D;
                }
                client.scheduleDownload(null, delay, messageId);
            } else {
            	client.scheduleBeacon(true);
            }
        } else {
            client.log.warn("unexpected result is received from beacon, reschedule");
            client.scheduleBeacon(true);
        }
    }
}
