/*
 * Renders an offer-wall entry as a card with an image, a partner title built from its position, a
 * description and a fixed button label. The constructor inflates the layout and init finds the
 * views and wires the button. bind stores the item, which the getter and the click both read.
 * Pressing the button hands that item to the listener supplied at construction.
 */
package com.dalratro.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratro.app.R;
import com.dalratro.app.api.model.Offer;
import com.dalratro.app.api.model.OfferWallItem;
import com.dalratro.app.ui.listener.OfferWallClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The only constructor also needs a listener, so the standard view constructors used for XML
 * inflation are absent.
 */
@SuppressLint("ViewConstructor")
public class OfferWallItemView extends FrameLayout {
    private final OfferWallClickListener offerWallClickListener;

    private ImageView iconIv;
    private TextView nameTv;
    private TextView descriptionTv;
    private TextView termsTv;
    private Button downloadBtn;

    /**
     * Null until bind runs, so a click before then passes null to the listener.
     */
    private OfferWallItem offerWallItem;

    public int position;

    private View bottomOfferWallView;
    private View bottomView;

    public OfferWallItem getOfferWallItem() {
        return offerWallItem;
    }

    public OfferWallItemView(Context context, OfferWallClickListener offerWallClickListener) {
        super(context);
        this.offerWallClickListener = offerWallClickListener;

        LayoutInflater.from(context).inflate(R.layout.view_item_app, this);

        init();
    }

    private void init() {
        iconIv = findViewById(R.id.icon_iv);
        nameTv = findViewById(R.id.name_tv);
        descriptionTv = findViewById(R.id.description_tv);
        termsTv = findViewById(R.id.terms_tv);
        downloadBtn = findViewById(R.id.download_btn);
        bottomOfferWallView = findViewById(R.id.bottom_offerwall_fl);
        bottomView = findViewById(R.id.bottom_rl);

        downloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadClick();
            }
        });
    }

    /**
     * Always switches the card to its offer-wall bottom section and hides the terms text.
     */
    public void bind(OfferWallItem offerWallItem) {
        this.offerWallItem = offerWallItem;

        ImageLoader.getInstance().displayImage(offerWallItem.getImage(), iconIv);
        // The partner string is a format pattern whose placeholder takes the item's position.
        nameTv.setText(String.format(getContext().getString(R.string.partner), offerWallItem.getPosition()));
        descriptionTv.setText(offerWallItem.getDescription());
        downloadBtn.setText(R.string.title_view_offerwalls);
        termsTv.setVisibility(View.GONE);

        showBottonView(Offer.OfferType.OFFERWALL);
    }

    /**
     * Only APP and OFFERWALL are accepted, and each shows one bottom section and hides the other.
     * Any other value, including null, throws IllegalArgumentException.
     */
    private void showBottonView(Offer.OfferType type) {
        if (type == Offer.OfferType.APP) {
            bottomOfferWallView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
        } else if (type == Offer.OfferType.OFFERWALL) {
            bottomView.setVisibility(View.GONE);
            bottomOfferWallView.setVisibility(View.VISIBLE);

        } else {
            throw new IllegalArgumentException("Invalid offer type: " + type);
        }
    }

    private void onDownloadClick() {
        offerWallClickListener.onOfferWallClick(offerWallItem);
    }
}
