/*
 * Renders one row of an offer list and routes its clicks. The constructor inflates view_item_app
 * into this FrameLayout, and init looks up plain views and sets the listeners that do not depend
 * on the offer. bind(Offer) resets the icon, border and visibility state that rows share, fills
 * the row by offer type (an app, the offerwall entry, the no-apps disclaimer with a
 * partner-program panel, or the fortune wheel), and ends with showBottonView for the same type.
 * The @Bind fields are bound only inside initPartnerProgram, which also stores the balance,
 * currency and percentage that the copy dialogs read later. Download and share clicks go to the
 * AppClickListener given at construction.
 */
package com.dalratro.app.ui.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalratro.app.R;
import com.dalratro.app.api2.model.App;
import com.dalratro.app.api2.model.NoAppsWall;
import com.dalratro.app.api2.model.Offer;
import com.dalratro.app.api2.model.Roulette;
import com.dalratro.app.api2.model.RouletteAppsWall;
import com.dalratro.app.api2.model.Statistics;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.ui.activity.AffiliateActivity2;
import com.dalratro.app.ui.activity.AffiliateFaqActivity;
import com.dalratro.app.ui.listener.AppClickListener;
import com.dalratro.app.util.SpanUtils;
import com.dalratro.app.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppItemView extends FrameLayout {

    /**
     * Kept from construction and used for dialogs, string lookups, activity starts and the
     * clipboard service.
     */
    Context context;
    View llBorder;
    View rlIcon;
    @Bind(R.id.ll_link) protected View llLink;
    @Bind(R.id.ll_promocode) protected View llPromocode;

    @Bind(R.id.ll_promocode_content) protected View llPromocodeContent;
    @Bind(R.id.ll_link_content) protected View llLinkContent;

    @Bind(R.id.partner_link_et) protected EditText partnerLinkEt;
    @Bind(R.id.partner_url_et) protected EditText partnerUrlEt;

    @Bind(R.id.copy_ib) protected Button copyIb;
    @Bind(R.id.copy_url) protected Button copyUrl;

    private ImageView iconIv, iconFaqFortuneIv;
    private TextView nameTv;
    private TextView termsTv;
    private Button downloadBtn;
    private Offer offer;
    private TextView statusTv;
    private TextView remainsTv;
    private View noAppsView;
    private View mainView;
    private View bottomOfferWallView;
    private View warnOtherTasksView;
    private View bottomView;
    private View viewAffiliate;
    private final AppClickListener appClickListener;
    private View viewPartnerInfo;
    @Bind(R.id.gift_tv) protected TextView giftTv;
    @Bind(R.id.bonus_tv) protected TextView bonusTv;
    /**
     * Filled by initPartnerProgram and read afterwards by showCopyCodeDialog and
     * showCopyLinkDialog to build their messages.
     */
    String balance = "";
    int currentPercents = 0;
    String currency = "";

    public AppItemView(Context context, AppClickListener appClickListener) {
        super(context);
        this.appClickListener = appClickListener;
        this.context = context;
        // The attach root is this view, so the inflated children become direct descendants and
        // init can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_item_app, this);
        init();
    }

    /**
     * Looks up views once for reuse by every later bind. downloadBtn's listener reads the offer
     * field at click time, so it always acts on the most recently bound offer.
     */
    private void init() {
        iconFaqFortuneIv = findViewById(R.id.iv_faq_fortune);
        iconIv = findViewById(R.id.icon_iv);
        nameTv = findViewById(R.id.name_tv);
        termsTv = findViewById(R.id.terms_tv);
        downloadBtn = findViewById(R.id.download_btn);
        View btnKnow = findViewById(R.id.btn_know);
        statusTv = findViewById(R.id.status_tv);
        remainsTv = findViewById(R.id.remains_tv);
        noAppsView = findViewById(R.id.rl_no_apps_disclaimer);
        mainView = findViewById(R.id.cv_main);
        bottomOfferWallView = findViewById(R.id.bottom_offerwall_fl);
        warnOtherTasksView = findViewById(R.id.ll_warn_other_tasks);
        bottomView = findViewById(R.id.bottom_rl);
        viewAffiliate = findViewById(R.id.ll_affiliate);
        viewPartnerInfo = findViewById(R.id.ll_partner_info);
        llBorder = findViewById(R.id.ll_border);
        rlIcon = findViewById(R.id.rl_icon);
        // Opens AffiliateActivity2 from the view's own context whatever offer is bound.
        viewAffiliate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), AffiliateActivity2.class);
                getContext().startActivity(i);
            }
        });

        downloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onDownloadClick();
            }
        });

        btnKnow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showNoAppDisclaimerDialog();
            }
        });

        iconFaqFortuneIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showFortuneFaqDialog();
            }
        });
    }

    /**
     * Builds a non-cancelable dialog from dialog_fortune_faq, so back and outside touches do not
     * close it; its OK button dismisses it.
     */
    private void showFortuneFaqDialog() {
        View inflatedView = inflate(context, R.layout.dialog_fortune_faq, null);
        Button btn = inflatedView.findViewById(R.id.btn_ok);
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(inflatedView)
                .create();

        btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        if (context != null && alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Shows the no-tasks disclaimer with an OK button; setCancelable(false) means that button is
     * the way to close it.
     */
    void showNoAppDisclaimerDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.no_tasks_disclaimer))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .create()
                .show();
    }

    /**
     * Rows are reused, so bind first restores everything another offer type may have changed: card
     * visibility, the FAQ icon, icon visibility, border colour and icon selection. The type branch
     * then sets only what it needs. An unknown type throws IllegalArgumentException before the
     * bottom area is updated.
     */
    public void bind(Offer offer) {
        this.offer = offer;
        mainView.setVisibility(VISIBLE);
        noAppsView.setVisibility(GONE);
        iconFaqFortuneIv.setVisibility(GONE);
        iconIv.setVisibility(VISIBLE);
        // A pending icon load of an earlier app would otherwise land on this row's icon.
        ImageLoader.getInstance().cancelDisplayTask(iconIv);
        llBorder.setBackgroundResource(R.color.default_white);
        rlIcon.setSelected(false);
        if (offer.getType() == Offer.OfferType.APP) {
            App app = (App) offer;
            // When the icon URL's length check gives zero, the icon is made INVISIBLE rather than
            // GONE, so it keeps its space in the row.
            ImageLoader.getInstance().displayImage(app.getIconUrl(), iconIv);
            if(Utils.replaceNull(app.getIconUrl()).length() == 0) {
                iconIv.setVisibility(INVISIBLE);
            }
            nameTv.setText(app.getName());

            termsTv.setText(app.termsExecutionShort);

            // Any of the three waiting statuses shows the in-progress label; every other status
            // shows the app's own button text resource formatted with its cost.
            if (app.getStatus().equals("WaitingReview") || app.getStatus().equals("WaitingPostBack") || app.getStatus().equals("WaitingComplexAction")) {
                downloadBtn.setText(getResources().getString(R.string.in_progress));
            } else {
                downloadBtn.setText(String.format(getResources().getString(app.getDownloadButtonTextResId()), app.getCost()));
            }

            downloadBtn.setBackground(getResources().getDrawable(app.getDownloadButtonBgResId()));

            // An installsLeft of -1 selects the unlimited text; any other count, for example 3, is
            // formatted into title_download_remains.
            if(app.getInstallsLeft() != -1)
                remainsTv.setText(String.format(getResources().getString(R.string.title_download_remains), app.getInstallsLeft()));
            else
                remainsTv.setText(getResources().getString(R.string.title_download_remains_infinite));
            remainsTv.setText(app.termsExecutionShort);
            // The status text, its colour and the icon drawn above it all come from resource ids
            // that the app supplies.
            statusTv.setText(app.getStatusTextResId());
            statusTv.setTextColor(getResources().getColor(app.getStatusTextColorResId()));
            statusTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(app.getStatusIconResId()), null, null);

            // Favourite apps get the orange border and button and the selected icon state; the
            // reset at the top of bind undoes these for the next offer shown in this row.
            if (app.isFavorite()) {
                initVipAppView();
            }
        } else if (offer.getType() == Offer.OfferType.OFFERWALL) {

            // The offerwall entry uses a fixed icon, title, button label and button background
            // instead of data from the offer.
            iconIv.setImageResource(R.drawable.icn_gift_partner);
            nameTv.setText(R.string.title_offerwalls_list);
            downloadBtn.setText(R.string.title_view_offerwalls);
            downloadBtn.setBackgroundResource(R.drawable.download_btn_new);

        } else if (offer.getType() == Offer.OfferType.NO_APP_DISCLAIMER) {
            // The partner panel is filled before the main card is hidden. Both casts expect
            // NO_APP_DISCLAIMER offers to be NoAppsWall instances.
            initPartnerProgram(((NoAppsWall) offer).getStatistics(), ((NoAppsWall) offer).getUserResponse());
            mainView.setVisibility(GONE);
            noAppsView.setVisibility(VISIBLE);

        } else if (offer.getType() == Offer.OfferType.ROULETTE) {
            // ROULETTE offers are cast to RouletteAppsWall. The button label embeds the move
            // count, a space and the word form from Utils.getDeclinedStepsString for that count; a
            // count of 3 becomes "3 " followed by that word.
            RouletteAppsWall rouletteAppsWall = (RouletteAppsWall) offer;
            Roulette roulette = rouletteAppsWall.getRoulette();

            iconIv.setImageResource(R.drawable.icn_fortune_wheel);
            // The FAQ icon is shown only for the wheel, because the reset at the start of bind
            // hides it for every other type.
            iconFaqFortuneIv.setVisibility(VISIBLE);

            nameTv.setText(R.string.fortune_wheel);
            termsTv.setText(R.string.fortune_wheel_bottom);
            String txtBtn = context.getString(R.string.fortune_wheel_button, (roulette.getRouletteMoveCount() + " " + Utils.getDeclinedStepsString(context, roulette.getRouletteMoveCount())));
            downloadBtn.setText(txtBtn);
        } else {
            throw new IllegalArgumentException("Invalid item type: " + offer.getType());
        }
        showBottonView(offer.getType());
    }

    /**
     * Sets the orange favourite styling; selecting rlIcon lets its drawable state change the icon
     * frame.
     */
    private void initVipAppView() {
        llBorder.setBackgroundResource(R.color.fortune_orange);
        downloadBtn.setBackgroundResource(R.color.fortune_orange);
        rlIcon.setSelected(true);
    }

    /**
     * Shares whatever text the link field holds at click time, which loadPromocode set to the
     * partner link. It is reached only through the listener attached by ButterKnife.bind.
     */
    @OnClick(R.id.share_in_social_btn)
    protected void onShareClick() {
        String url = partnerUrlEt.getText().toString();
        appClickListener.onShareClick(url);
    }

    /**
     * Needs both statistics and user data; if either is null the partner block is hidden and
     * nothing is bound. Otherwise it binds the fields, fills the code and link, opens the
     * promo-code tab, and lets the two tab headers switch between the panels.
     */
    private void initPartnerProgram(Statistics stats, UserResponse userData) {
        if (stats != null && userData != null) {
            // Runs on every such bind and replaces the fields and their click listeners; nothing
            // earlier in this method may touch the @Bind fields.
            ButterKnife.bind(this);
            viewPartnerInfo.setVisibility(VISIBLE);
            loadPromocode(userData);
            showPromoView();
            llPromocode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPromoView();
                }
            });
            llLink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLinkView();
                }
            });
            // The level-1 percentage fills giftTv and is kept for the copy dialogs.
            currentPercents = stats.getPartnerProgram().getPercentLevel1();
            giftTv.setText(context.getString(R.string.help_dialog_text, currentPercents));
            balance = Utils.getFormattedNumber(stats.getPartnerProgram().getCurrentChildBonus());
            currency = Utils.convertCurrencyToUnicode(stats.getPartnerProgram().getCurrency());
            // bonusTv joins four parts with no spans: text_1_1, a space and the balance, the
            // currency followed by a space, then text_1_2. For example, a balance of "150" with
            // currency C gives text_1_1 + " 150" + "C " + text_1_2.
            List<Pair<? extends CharSequence, ?>> bonusArgs = new ArrayList<>();
            bonusArgs.add(Pair.create(context.getString(R.string.affiliate_activity_text_1_1), null));
            bonusArgs.add(Pair.create(" " + balance, null));
            bonusArgs.add(Pair.create(currency + " ", null));
            bonusArgs.add(Pair.create(context.getString(R.string.affiliate_activity_text_1_2), null));
            bonusTv.setText(SpanUtils.createSpannableString(bonusArgs));
            bonusTv.setVisibility(View.VISIBLE);
            // If the currency is null or the child bonus is exactly 0, the joined text is replaced
            // by the share-and-earn message.
            if (currency == null || stats.getPartnerProgram().getCurrentChildBonus() == 0) {
                bonusTv.setText(context.getString(R.string.affiliate_share_and_earn));
            }
        } else {
            viewPartnerInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the promo code held in partnerLinkEt and shows the code-copied message.
     */
    @OnClick(R.id.copy_ib)
    protected void onCopyLinkClick() {
        showCopyCodeDialog();
    }

    @OnClick(R.id.copy_url)
    protected void onCopyUrlClick() {
        showCopyLinkDialog();
    }

    /**
     * Copies first, then shows the message. balance and currency are joined, so "150" and C become
     * "150C", and the percentage is added. A balance of exactly "0" or a null currency selects the
     * zero-balance text, which carries only the percentage.
     */
    private void showCopyCodeDialog() {
        copyTextToClipboard();
        String message = context.getString(R.string.affiliate_code_copied, balance + currency, currentPercents);
        if (balance.equals("0") || currency == null) {
            message = context.getString(R.string.affiliate_code_copied_balance_0, currentPercents);
        }
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).create().show();
    }

    /**
     * Same flow as the code dialog, but it copies the link and uses the link-copied strings.
     */
    private void showCopyLinkDialog() {
        copyLinkToClipboard();
        String message = context.getString(R.string.affiliate_link_copied, balance + currency, currentPercents);
        if (balance.equals("0") || currency == null) {
            message = context.getString(R.string.affiliate_link_copied_balance_0, currentPercents);
        }
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).create().show();
    }

    /**
     * The clipboard receives the promo code wrapped in message_copy_referral_code, not the bare
     * code; "promo_code" is only the clip's label.
     */
    private void copyTextToClipboard() {
        String promoCode = partnerLinkEt.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("promo_code", String.format(context.getString(R.string.message_copy_referral_code), promoCode));
        clipboard.setPrimaryClip(clip);
    }

    /**
     * The link is copied as it stands, with no wrapping text.
     */
    private void copyLinkToClipboard() {
        String promoCodeLink = partnerUrlEt.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("promo_code_link", promoCodeLink);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * The promo code goes into partnerLinkEt and the promo link into partnerUrlEt; the copy and
     * share handlers read these fields back.
     */
    private void loadPromocode(UserResponse userData) {
        partnerLinkEt.setText(userData.getData().getPartnerPromoCode());
        partnerUrlEt.setText(userData.getData().getPartnerPromoLink());
    }

    /**
     * Rebuilds the FAQ span every time the promo tab is shown, then selects that tab and shows
     * only its content.
     */
    private void showPromoView() {
        buildFaqLinkSpan();
        llPromocode.setSelected(true);
        llLink.setSelected(false);
        llPromocodeContent.setVisibility(View.VISIBLE);
        llLinkContent.setVisibility(View.GONE);
    }

    /**
     * Passed to the clickable FAQ span, which runs it to open AffiliateFaqActivity.
     */
    private Runnable faqLinkAction = new Runnable() {
        @Override
        public void run() {
            openAffiliateFaqActivity();
        }
    };

    private void openAffiliateFaqActivity() {
        Intent intent = new Intent(context, AffiliateFaqActivity.class);
        context.startActivity(intent);
    }

    /**
     * Joins a black-coloured FAQ title, a colon and a purple span tied to faqLinkAction.
     * LinkMovementMethod is what lets the TextView pass taps to that span.
     */
    private void buildFaqLinkSpan() {
        TextView faqLinkTv = findViewById(R.id.faq_link_tv);
        List<Pair<? extends CharSequence, ?>> args = new ArrayList<>();
        args.add(Pair.create(context.getString(R.string.title_activity_faq), new SpanUtils.UniversalSpan(getResources().getColor(R.color.default_black), true, false)));
        args.add(Pair.create(": ", null));
        args.add(Pair.create(context.getString(R.string.affiliate_faq_text_1), new SpanUtils.UniversalSpan(faqLinkAction, getResources().getColor(R.color.colorPurple), false, false)));
        faqLinkTv.setMovementMethod(LinkMovementMethod.getInstance());
        faqLinkTv.setText(SpanUtils.createSpannableString(args));
    }

    /**
     * Mirror of showPromoView, but it does not rebuild the FAQ span.
     */
    private void showLinkView() {
        llPromocode.setSelected(false);
        llLink.setSelected(true);
        llPromocodeContent.setVisibility(View.GONE);
        llLinkContent.setVisibility(View.VISIBLE);
    }

    /**
     * bottomView is hidden for every type. Only OFFERWALL shows the other-tasks warning and only
     * NO_APP_DISCLAIMER shows the offerwall footer. ROULETTE also recolours the download button
     * after bind's branch has set its text.
     */
    private void showBottonView(Offer.OfferType type) {
        if (type == Offer.OfferType.APP) {
            bottomOfferWallView.setVisibility(GONE);
            bottomView.setVisibility(GONE);
            warnOtherTasksView.setVisibility(GONE);
            termsTv.setVisibility(VISIBLE);
        } else if (type == Offer.OfferType.OFFERWALL) {
            bottomView.setVisibility(GONE);
            bottomOfferWallView.setVisibility(GONE);
            warnOtherTasksView.setVisibility(VISIBLE);
            termsTv.setVisibility(GONE);
        } else if (type == Offer.OfferType.NO_APP_DISCLAIMER) {
            bottomView.setVisibility(GONE);
            warnOtherTasksView.setVisibility(GONE);
            bottomOfferWallView.setVisibility(VISIBLE);
        } else if (type == Offer.OfferType.ROULETTE) {
            bottomView.setVisibility(GONE);
            bottomOfferWallView.setVisibility(GONE);
            warnOtherTasksView.setVisibility(GONE);
            termsTv.setVisibility(VISIBLE);
            downloadBtn.setBackgroundColor(getResources().getColor(R.color.copy_btn));
        } else {
            throw new IllegalArgumentException("Invalid offer type: " + type);
        }
    }

    /**
     * Passes the offer stored by the latest bind to the listener.
     */
    private void onDownloadClick() {
        appClickListener.onAppClick(offer);
    }
}
