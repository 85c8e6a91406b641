/*
 * Callback for a tap on one payout ticket method list item.
 */
package com.dalratro.app.ui.listener;

import com.dalratro.app.api2.model.PayoutTicketMethodListItem;

public interface GiftRootClickListener {
    void onGiftClick(PayoutTicketMethodListItem giftItem);
}
