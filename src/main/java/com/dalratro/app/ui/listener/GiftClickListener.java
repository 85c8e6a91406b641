/*
 * Callback for a tap on one payout ticket method item.
 */
package com.dalratro.app.ui.listener;

import com.dalratro.app.api2.model.PayoutTicketMethodItem;

public interface GiftClickListener {
    void onGiftClick(PayoutTicketMethodItem giftItem);
}
