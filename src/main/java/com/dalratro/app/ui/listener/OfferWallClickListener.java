/*
 * Callback that reports which offer wall item was tapped.
 */
package com.dalratro.app.ui.listener;

import com.dalratro.app.api.model.OfferWallItem;

public interface OfferWallClickListener {
    void onOfferWallClick(OfferWallItem offerWallItem);
}
