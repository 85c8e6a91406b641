/*
 * Shows the partner program screen: the user's promo code and referral link, bonus texts built
 * from partner statistics, copy and share actions, promo code entry and a statistics dialog.
 * onCreate binds the views and then starts two requests. The profile request fills the code and
 * link, locks promo entry after 24 hours, and chains into the partner info request. That request
 * hides the progress overlay and sets balance, currency and currentPercents, which the copy
 * dialogs read later, so a dialog opened before the chain finishes sees their defaults. Every
 * request signs a device-id map with ApiUtils.addSign and hands session expiry to
 * ApiUtils.renewSession.
 */
package com.dalratro.app.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.Statistics;
import com.dalratro.app.api2.response.AffiliateStatisticsResponse;
import com.dalratro.app.api2.response.BalanceResponse;
import com.dalratro.app.api2.response.CheckPromoCodeResponse;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.util.RoundedBackgroundSpan;
import com.dalratro.app.util.SharedToast;
import com.dalratro.app.util.SpanUtils;
import com.dalratro.app.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Partner program screen
 */
public class AffiliateActivity2 extends ApiActivity {

    /**
     * Gate for the promo code dialog. It starts true and is cleared by the profile response once
     * the account is older than 24 hours, so taps made before that response arrives still open the
     * dialog.
     */
    private boolean isPromoCodeEnabled = true;

    /**
     * Formatted child bonus from the partner info response. It stays an empty string until that
     * response arrives, and the copy dialogs compare it with "0" to pick the zero-bonus message.
     */
    String balance = "";

    /**
     * Partner program currency after Utils.convertCurrencyToUnicode. A null value here switches
     * the bonus texts and both copy dialogs to their no-bonus wording.
     */
    String currency = "";

    /**
     * First-level partner percent from the partner info response. It is shown in the gift text,
     * the third how-it-works line and both copy dialogs, and stays 0 until that response is
     * loaded.
     */
    int currentPercents = 0;

    /**
     * Holds the partner promo code from the profile; tapping this field copies a message that
     * contains the code.
     */
    @Bind(R.id.partner_link_et) protected EditText partnerLinkEt;
    /**
     * Holds the partner link from the profile; its text is what the link clipboard copy, the
     * chooser and the per-app shares send.
     */
    @Bind(R.id.partner_url_et) protected EditText partnerUrlEt;

    @Bind(R.id.copy_url) protected Button copyUrl;
    @Bind(R.id.copy_ib) protected Button copyIb;

    @Bind(R.id.gift_tv) protected TextView giftTv;
    @Bind(R.id.enter_promo_code_btn) protected Button enterPromoCodeBtn;
    @Bind(R.id.share_in_social_btn) protected Button shareInSocialBtn;

    @Bind(R.id.income_from_patners_value_tv) protected TextView incomeFromPartnersValueTv;
    @Bind(R.id.income_from_patners_tv) protected TextView incomeFromPatnersTv;
    @Bind(R.id.full_statistics_tv) protected TextView fullStatisticsTv;

    @Bind(R.id.affiliate_how_it_works_3_tv)
    protected TextView affiliateHowItWorks3Tv;

    @Bind(R.id.affiliate_how_it_works_2_tv)
    protected TextView affiliateHowItWorks2Tv;

    @Bind(R.id.iv_parnter_2)
    ImageView ivPartner2;

    @Bind(R.id.bonus_tv)
    protected TextView bonusTv;

    @Bind(R.id.friend_bonus_tv)
    protected TextView friendBonusTv;

    @Bind(R.id.faq_link_tv)
    protected TextView faqLinkTv;

    @Bind(R.id.btn_share_fb) protected View btnShareFB;
    @Bind(R.id.btn_share_vk) protected View btnShareVK;
    @Bind(R.id.btn_share_tw) protected View btnSharTw;
    @Bind(R.id.btn_share_inst) protected View btnShareInst;
    @Bind(R.id.btn_share_mail) protected View btnShareMail;

    /**
     * Overlay made visible by loadPromoCode and faded out by hideProgressWithAnim.
     */
    @Bind(R.id.rl_progress) View progress;

    /**
     * Tab headers. Their selected state shows which of the two content panes below is visible.
     */
    @Bind(R.id.ll_promocode) protected View llPromocode;
    @Bind(R.id.ll_link) protected View llLink;

    @Bind(R.id.ll_promocode_content) protected View llPromocodeContent;
    @Bind(R.id.ll_link_content) protected View llLinkContent;

    /**
     * Views of the statistics dialog. They are looked up again each time showStatisticsDialog
     * inflates a new layout and are null until the dialog is first opened. The stats callbacks
     * write into whichever views these fields hold when a response arrives.
     */
    protected TextView referralsTodayTv;
    protected TextView referralsTotalTv;

    protected TextView incomeTodayTv;
    protected TextView incomeTotalTv;
    protected TextView incomeOverallTv;

    protected TextView installsTodayTv;
    protected TextView installsTotalTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind so the @Bind fields find their views,
        // and bind must come before every line below that touches those views.
        setContentView(R.layout.activity_affiliate_2);

        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setToolbarTitle(getString(R.string.title_activity_affiliate));

        initDrawer();
        // initApi runs before the loads, which send their requests through api.
        initApi();
        buildFaqLinkSpan();

        // Both loads start at the same time. Only the profile request shows the progress overlay,
        // and it stays up until the chained partner info request finishes or a step in the chain
        // fails.
        loadPartnerBalance();
        loadPromoCode();

        // Selects the promo code tab at start and wires both tab headers.
        initViews();

        Utils.trackScreen(this, "Экран: " + getString(R.string.title_activity_affiliate));
    }

    /**
     * Marks the promo code tab selected and shows only its pane; showLinkView mirrors it, so after
     * either call exactly one pane is visible.
     */
    private void showPromoView() {
        llPromocode.setSelected(true);
        llLink.setSelected(false);

        llPromocodeContent.setVisibility(View.VISIBLE);
        llLinkContent.setVisibility(View.GONE);
    }

    private void showLinkView() {
        llPromocode.setSelected(false);
        llLink.setSelected(true);

        llPromocodeContent.setVisibility(View.GONE);
        llLinkContent.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        showPromoView();

        llPromocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromoView();
            }
        });

        llLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinkView();
            }
        });
    }

    /**
     * Fades the progress overlay out over 500 ms and hides it after the same delay. The fade alone
     * does not change visibility, so without the delayed GONE the view would reappear at full
     * opacity once the animation ended.
     */
    private void hideProgressWithAnim(){
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(500);

        progress.startAnimation(anim);

        try {
            // new Handler() binds to the calling thread's Looper and throws when that thread has
            // none; the catch then hides the overlay at once without the wait.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progress.setVisibility(View.GONE);
                }
            }, 500);
        } catch (Exception ex) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the profile to fill the code and link fields and apply the 24-hour promo rule, then
     * chains into loadCustomerPartnerInfo with the profile's country.
     */
    private void loadPromoCode() {
        // Double-brace initializer: an anonymous HashMap subclass whose initializer adds the
        // device id. addSign returns the map that is actually sent, so its result must be assigned
        // back.
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
            }
        };

        params = ApiUtils.addSign(params);

        progress.setVisibility(View.VISIBLE);

        api.getProfile(params, new ApiCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response, Response rawResponse) {
                // Started first so the partner info request runs while the rest of this callback
                // fills the fields; on success that request is what hides the progress overlay.
                loadCustomerPartnerInfo(response.getData().getCountry());

                // Promo code can only be entered within the first 24 hours after registration
                if (System.currentTimeMillis() - response.getData().getCreatedAt() > 24 * 60 * 60 * 1000L) {
                    // The window is 24*60*60*1000 = 86,400,000 ms, measured against the profile's
                    // created-at value read as milliseconds. A profile created 25 hours ago gives
                    // 90,000,000, which exceeds the window, so the flag is cleared and the button
                    // is disabled and turned gray.
                    isPromoCodeEnabled = false;
                    enterPromoCodeBtn.setEnabled(false);
                    enterPromoCodeBtn.setBackgroundColor(Color.GRAY);
                }

                partnerLinkEt.setText(response.getData().getPartnerPromoCode());
                partnerUrlEt.setText(response.getData().getPartnerPromoLink());
            }

            @Override
            public void onFailure(ApiError error) {
                // The overlay is hidden here because the chained partner info request, which
                // normally hides it, is never started on failure.
                hideProgressWithAnim();
                onError(error);
            }

            @Override
            public void onNetworkError() {
                hideProgressWithAnim();
                onError();
            }

            @Override
            public void onSessionExpired() {
                // After a renewed session the whole profile load runs again, including the
                // progress overlay and the chained partner info request.
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadPromoCode();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        hideProgressWithAnim();
                        onError();
                    }
                });
            }
        });
    }

    /**
     * Requests the balance with the signed device-id map. Errors go to onError, and session expiry
     * renews the session and repeats the same request.
     */
    private void loadPartnerBalance() {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
            }
        };

        params = ApiUtils.addSign(params);

        api.getBalance(params, new ApiCallback<BalanceResponse>() {
            @Override
            public void onSuccess(BalanceResponse response, Response rawResponse) {
            }

            @Override
            public void onFailure(ApiError error) {
                onError(error);
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadPartnerBalance();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    /**
     * Fetches partner statistics for this device and fills the income value, the gift text, the
     * bonus line and the second and third how-it-works texts. country is passed along unchanged to
     * the retry after session renewal.
     */
    private void loadCustomerPartnerInfo(final String country) {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
            }
        };

        params = ApiUtils.addSign(params);

        api.getCustomerPartnerInfo(params, new ApiCallback<AffiliateStatisticsResponse>() {
            @Override
            public void onSuccess(AffiliateStatisticsResponse response, Response rawResponse) {
                hideProgressWithAnim();

                Statistics statistics = response.getData();
                // Partner income shown on the main screen is the all-time first-level money for
                // installs from reportAmount.
                incomeFromPartnersValueTv.setText(String.valueOf(statistics.getReportAmount().getLevel1().getMoneyForInstall()));

                // currentPercents is set before any text that formats it, so the gift text and the
                // third line below both show the new value.
                currentPercents = statistics.getPartnerProgram().getPercentLevel1();
                giftTv.setText(getString(R.string.help_dialog_text, currentPercents));

                // balance and currency are stored in fields, not just used here, so the copy
                // dialogs can build their messages later.
                balance = Utils.getFormattedNumber(statistics.getPartnerProgram().getCurrentChildBonus());
                currency = Utils.convertCurrencyToUnicode(statistics.getPartnerProgram().getCurrency());

                // Each pair is a text piece plus an optional span, and
                // SpanUtils.createSpannableString joins the pieces in order. A bonus of 50 in
                // currency C reads as the intro text, " 50", "C " and the closing text.
                List<Pair<? extends CharSequence, ?>> bonusArgs = new ArrayList<>();
                bonusArgs.add(new Pair<CharSequence, SpanUtils.UniversalSpan>(getString(R.string.affiliate_activity_text_1_1), null));
                bonusArgs.add(new Pair<CharSequence, SpanUtils.UniversalSpan>(" " + balance, null));
                bonusArgs.add(new Pair<CharSequence, SpanUtils.UniversalSpan>(currency + " ", null));
                bonusArgs.add(new Pair<CharSequence, SpanUtils.UniversalSpan>(getString(R.string.affiliate_activity_text_1_2), null));
                bonusTv.setText(SpanUtils.createSpannableString(bonusArgs));
                bonusTv.setVisibility(View.VISIBLE);

                List<Pair<? extends CharSequence, ?>> text2Args = new ArrayList<>();
                text2Args.add(new Pair<CharSequence, SpanUtils.UniversalSpan>(getString(R.string.friend_earns), null));
                // The amount sits inside a RoundedBackgroundSpan, padded by a space on each side
                // so the rounded background does not touch the digits.
                text2Args.add(new Pair<CharSequence, Object>(" " + balance + currency + " ", new RoundedBackgroundSpan(AffiliateActivity2.this)));
                text2Args.add(new Pair<CharSequence, SpanUtils.UniversalSpan>("\n" + getString(R.string.after_installing), null));
                affiliateHowItWorks2Tv.setText(SpanUtils.createSpannableString(text2Args));

                ivPartner2.setImageResource(R.drawable.partner_demo_2);

                // Runs after the spans are built and overrides them. With no currency or a zero
                // child bonus, the bonus line is hidden, the second how-it-works line gets plain
                // wording, and the empty demo image replaces the one set just above.
                if (currency == null || statistics.getPartnerProgram().getCurrentChildBonus() == 0) {
                    bonusTv.setText(getString(R.string.affiliate_share_and_earn));
                    bonusTv.setVisibility(View.GONE);
                    affiliateHowItWorks2Tv.setText(getString(R.string.affiliate_friends_download));
                    ivPartner2.setImageResource(R.drawable.partner_demo_2_empty);
                }

                // The third line is always built. With currentPercents of 10 it shows " 10% " in a
                // rounded span between the two fixed texts.
                List<Pair<? extends CharSequence, ?>> text3Args = new ArrayList<>();
                text3Args.add(new Pair<CharSequence, SpanUtils.UniversalSpan>(getString(R.string.affiliate_how_it_works_3_1), null));
                text3Args.add(new Pair<CharSequence, Object>(" " + currentPercents + "% ", new RoundedBackgroundSpan(AffiliateActivity2.this)));
                text3Args.add(new Pair<CharSequence, SpanUtils.UniversalSpan>(getString(R.string.affiliate_how_it_works_3_2), null));
                affiliateHowItWorks3Tv.setText(SpanUtils.createSpannableString(text3Args));
            }

            @Override
            public void onFailure(ApiError error) {
                hideProgressWithAnim();
                onError(error);
            }

            @Override
            public void onNetworkError() {
                hideProgressWithAnim();
                onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // Retries with the same country that the profile response supplied.
                        loadCustomerPartnerInfo(country);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        hideProgressWithAnim();
                        onError();
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_affiliate_2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Tapping the code field copies the code and shows the reward explanation dialog.
     */
    @OnClick(R.id.partner_link_et)
    protected void onCopyLinkClick() {
        showCopyCodeDialog();
    }

    @OnClick(R.id.partner_url_et)
    protected void onCopyUrlClick() {
        showCopyLinkDialog();
    }

    @OnClick(R.id.enter_promo_code_btn)
    protected void onEnterPromoCodeClick() {
        // The flag, not the button state, decides between the entry dialog and the 24-hour
        // explanation toast.
        if (isPromoCodeEnabled) {
            showEnterPromoCodeDialog();
        } else {
            Toast.makeText(this, R.string.title_promo_code_24, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.full_statistics_tv)
    protected void onStatisticsClick() {
        openStatisticsActivity();
    }

    @OnClick(R.id.share_in_social_btn)
    protected void onShareClick() {
        Utils.trackEvent(AffiliateActivity2.this, "Шаринг");
        openSharingChooser();
    }

    @OnClick(R.id.btn_share_fb)
    protected void shareViaFB() {
        // The four app-specific buttons pass a package name to shareViaSocial. The mail button
        // instead opens the general chooser, with the same tracking event as the main share
        // button.
        shareViaSocial("com.facebook.katana");
    }

    @OnClick(R.id.btn_share_vk)
    protected void shareViaVK() {
        shareViaSocial("com.vkontakte.android");
    }

    @OnClick(R.id.btn_share_tw)
    protected void shareViaTw() {
        shareViaSocial("com.twitter.android");
    }

    @OnClick(R.id.btn_share_inst)
    protected void shareViaInst() {
        shareViaSocial("com.instagram.android");
    }

    @OnClick(R.id.btn_share_mail)
    protected void shareViaMail() {
        Utils.trackEvent(AffiliateActivity2.this, "Шаринг");
        openSharingChooser();
    }

    /**
     * Action run when the FAQ part of faqLinkTv is tapped. It is a field so buildFaqLinkSpan can
     * hand it to a span.
     */
    private Runnable faqLinkAction = new Runnable() {
        @Override
        public void run() {
            openAffiliateFaqActivity();
        }
    };

    /**
     * Builds "FAQ title: link text" from three pieces: the title in default black, a plain
     * separator, and the link text in purple carrying faqLinkAction.
     */
    private void buildFaqLinkSpan() {
        List<Pair<? extends CharSequence, ?>> args = new ArrayList<>();
        args.add(new Pair<>(getString(R.string.title_activity_faq), new SpanUtils.UniversalSpan(getResources().getColor(R.color.default_black), true, false)));
        args.add(new Pair<>(": ", null));
        args.add(new Pair<>(getString(R.string.affiliate_faq_text_1), new SpanUtils.UniversalSpan(faqLinkAction, getResources().getColor(R.color.colorPurple), false, false)));

        // LinkMovementMethod routes taps on the text to its clickable spans; without it the FAQ
        // part would not respond to taps.
        faqLinkTv.setMovementMethod(LinkMovementMethod.getInstance());
        faqLinkTv.setText(SpanUtils.createSpannableString(args));
    }

    private void openAffiliateFaqActivity() {
        Intent intent = new Intent(this, AffiliateFaqActivity.class);
        startActivity(intent);
    }

    private void openStatisticsActivity() {
        // Despite the method name, no activity is started: it tracks the event and shows the
        // statistics dialog.
        Utils.trackEvent(AffiliateActivity2.this, "Просмотр статистики партнерки");
        showStatisticsDialog();
    }

    /**
     * Copies first and then explains. The message fills in balance+currency and currentPercents,
     * for example "50C" and 10. It falls back to the zero-balance text, which carries only the
     * percent, when balance is "0" or currency is null. Before partner info arrives, balance and
     * currency are empty strings, so the regular message is used with an empty amount and 0
     * percent.
     */
    private void showCopyCodeDialog() {
        Utils.trackEvent(AffiliateActivity2.this, "Копирование партнерского промокода");
        copyTextToClipboard();
        String message = getString(R.string.affiliate_code_copied, balance + currency, currentPercents);
        if (balance.equals("0") || currency == null){
            message = getString(R.string.affiliate_code_copied_balance_0, currentPercents);
        }
        new AlertDialog.Builder(AffiliateActivity2.this)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create()
                .show();
    }

    /**
     * Same flow as showCopyCodeDialog, but for the link field and with the link message strings.
     */
    private void showCopyLinkDialog() {
        Utils.trackEvent(AffiliateActivity2.this, "Копирование реферальной ссылки");
        copyLinkToClipboard();
        String message = getString(R.string.affiliate_link_copied, balance + currency, currentPercents);
        if (balance.equals("0") || currency == null){
            message = getString(R.string.affiliate_link_copied_balance_0, currentPercents);
        }
        new AlertDialog.Builder(AffiliateActivity2.this)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create()
                .show();
    }

    /**
     * Copies the code wrapped in the message_copy_referral_code format, not the bare code; the
     * label only names the clip.
     */
    private void copyTextToClipboard() {
        String code = partnerLinkEt.getText().toString();

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("promo_code", String.format(getString(R.string.message_copy_referral_code), code));
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Copies the link text exactly as it is shown.
     */
    private void copyLinkToClipboard() {
        String code = partnerUrlEt.getText().toString();

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("promo_code_link", code);
        clipboard.setPrimaryClip(clip);
    }

    private void showEnterPromoCodeDialog() {
        // autoDismiss(false) keeps the dialog open after OK so an invalid code can be reported
        // inside it. checkPromoCode closes it only when the server reports the code as valid.
        new MaterialDialog.Builder(this)
                .title(R.string.affiliate_popup_enter_promo_code)
                .customView(R.layout.view_dialog_affiliate_enter_promo_code, false)
                .positiveText(android.R.string.ok)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // The input views are looked up from the custom view on every press, so
                        // the text read is whatever was typed at that moment.
                        TextInputLayout codeTIL = (TextInputLayout) materialDialog.getCustomView().findViewById(R.id.enter_promo_code_til);
                        EditText codeEt = (EditText) materialDialog.getCustomView().findViewById(R.id.enter_promo_code_et);

                        checkPromoCode(codeEt.getText().toString(), materialDialog, codeTIL);
                    }
                }).show();
    }

    /**
     * Inflates a fresh layout on each call and points the seven dialog fields at its views before
     * starting the three loads whose callbacks fill them. Because of setCancelable(false), only the
     * OK button closes the dialog.
     */
    private void showStatisticsDialog() {
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_affiliate_statistics, null);

        referralsTodayTv = (TextView) dialogLayout.findViewById(R.id.referrals_today_tv);
        referralsTotalTv = (TextView) dialogLayout.findViewById(R.id.referrals_total_tv);

        incomeTodayTv = (TextView) dialogLayout.findViewById(R.id.income_today_tv);
        incomeTotalTv = (TextView) dialogLayout.findViewById(R.id.income_total_tv);
        incomeOverallTv = (TextView) dialogLayout.findViewById(R.id.income_overall_tv);

        installsTodayTv = (TextView) dialogLayout.findViewById(R.id.installs_today_tv);
        installsTotalTv = (TextView) dialogLayout.findViewById(R.id.installs_total_tv);

        AlertDialog.Builder builder = new AlertDialog.Builder(AffiliateActivity2.this);
        builder.setView(dialogLayout);
        builder.setCancelable(false);

        // The dialog is shown before the loads start, so the assigned views are already on screen
        // when the responses arrive.
        final AlertDialog dialog = builder.show();

        loadOverallStats();
        loadTodayStats();
        loadOverallIncome();

        dialogLayout.findViewById(R.id.btn_statistics_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks the server whether promoCode is valid. If not, an error appears under the input and the
     * dialog stays open. If so, the error is cleared, the dialog is closed and applyPromoCode is
     * called with the same code. The code is sent exactly as typed, including an empty string.
     */
    private void checkPromoCode(final String promoCode, final MaterialDialog materialDialog, final TextInputLayout codeTIL) {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
                put("promoCode", promoCode);
            }
        };

        params = ApiUtils.addSign(params);

        api.checkPromoCode(params, new ApiCallback<CheckPromoCodeResponse>() {
            @Override
            public void onSuccess(CheckPromoCodeResponse response, Response rawResponse) {
                if (!response.getData().isValid()) {
                    codeTIL.setErrorEnabled(true);
                    codeTIL.setError(getResources().getString(R.string.affiliate_enter_promo_code_error));
                } else {
                    codeTIL.setErrorEnabled(false);
                    materialDialog.dismiss();
                    applyPromoCode(promoCode);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                onError(error);
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        checkPromoCode(promoCode, materialDialog, codeTIL);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    /**
     * Submits the code with the signed map. It is reached only after a valid check, and after a
     * session renewal it repeats itself with the same code.
     */
    private void applyPromoCode(final String promoCode) {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
                put("promoCode", promoCode);
            }
        };

        params = ApiUtils.addSign(params);

        api.createPromoCode(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse response, Response rawResponse) {
            }

            @Override
            public void onFailure(ApiError error) {
                onError(error);
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        applyPromoCode(promoCode);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    /**
     * Opens the system chooser with the referral link inserted into message_referral_share_format
     * and a subject line; it sends the link field, not the promo code.
     */
    private void openSharingChooser() {
        String code = partnerUrlEt.getText().toString();

        ShareCompat.IntentBuilder.from(this).setText(String.format(getString(R.string.message_referral_share_format), code))
                .setSubject(getResources().getString(R.string.sharing_subject))
                .setChooserTitle(R.string.action_share_in_social)
                .setType("text/plain")
                .startChooser();
    }

    /**
     * Open share dialog via specific app
     * @param packageName Package name
     */
    private void shareViaSocial(String packageName) {
        // A missing app shows the toast without building an intent. setPackage limits the share
        // intent to that app, and if the app cannot take it, startActivity throws and the same
        // toast is shown.
        if (isAppInstalled(packageName)) {
            try {
                String code = partnerUrlEt.getText().toString();

                Intent i = ShareCompat.IntentBuilder.from(this)
                        .setType("text/plain")
                        .setText(String.format(getString(R.string.message_referral_share_format), code))
                        .setSubject(getResources().getString(R.string.sharing_subject))
                        .getIntent()
                        .setPackage(packageName);

                startActivity(i);
            } catch (Exception e) {
                SharedToast.show(getString(R.string.app_not_installed_or_disabled));
            }
        } else {
            SharedToast.show(getString(R.string.app_not_installed_or_disabled));
        }
    }

    /**
     * Scans every installed application, comparing package names without regard to case, and stops
     * at the first match; an empty list or no match returns false.
     */
    private boolean isAppInstalled(String packageName) {
        boolean appInstalled;
        List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);

        appInstalled = false;
        for (ApplicationInfo applicationInfo : apps) {
            if (applicationInfo.packageName.toLowerCase().equals(packageName.toLowerCase())) {
                appInstalled = true;
                break;
            }
        }

        return appInstalled;
    }

    /**
     * Calls getCustomerPartnerInfo without a date range and writes the all-time reportAmount
     * figures into the total fields. It writes to the dialog views, so it must run after
     * showStatisticsDialog has assigned them.
     */
    private void loadOverallStats() {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
            }
        };

        params = ApiUtils.addSign(params);

        api.getCustomerPartnerInfo(params, new ApiCallback<AffiliateStatisticsResponse>() {
            @Override
            public void onSuccess(AffiliateStatisticsResponse response, Response rawResponse) {
                Statistics statistics = response.getData();

                referralsTotalTv.setText(String.valueOf(statistics.getReportAmount().getLevel1().getCustomerRegistrationCount()));

                installsTotalTv.setText(String.valueOf(statistics.getReportAmount().getLevel1().getInstallCount()));

                incomeTotalTv.setText(String.valueOf(statistics.getReportAmount().getLevel1().getMoneyForInstall()));
            }

            @Override
            public void onFailure(ApiError error) {
                onError(error);
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadOverallStats();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    /**
     * Sends the same request with from and to set to today's bounds in seconds, and reads the
     * reportPeriod block instead. The two stats requests run in parallel and may finish in either
     * order, since they fill separate views.
     */
    private void loadTodayStats() {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
                // The bounds come from the device's default time zone, so "today" means the local
                // calendar day.
                put("from", String.valueOf(getStartOfDay()));
                put("to", String.valueOf(getEndOfDay()));
            }
        };

        params = ApiUtils.addSign(params);

        api.getCustomerPartnerInfo(params, new ApiCallback<AffiliateStatisticsResponse>() {
            @Override
            public void onSuccess(AffiliateStatisticsResponse response, Response rawResponse) {
                Statistics statistics = response.getData();

                referralsTodayTv.setText(String.valueOf(statistics.getReportPeriod().getLevel1().getCustomerRegistrationCount()));

                incomeTodayTv.setText(String.valueOf(statistics.getReportPeriod().getLevel1().getMoneyForInstall()));

                installsTodayTv.setText(String.valueOf(statistics.getReportPeriod().getLevel1().getInstallCount()));
            }

            @Override
            public void onFailure(ApiError error) {
                onError(error);
            }

            @Override
            public void onNetworkError() {
                onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadTodayStats();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    /**
     * Fetches the profile and writes its incoming partner balance into incomeOverallTv, so it
     * relies on showStatisticsDialog having assigned that view first.
     */
    private void loadOverallIncome() {
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(AffiliateActivity2.this));
            }
        };

        params = ApiUtils.addSign(params);

        api.getProfile(params, new ApiCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse response, Response rawResponse) {
                incomeOverallTv.setText(String.valueOf(response.getData().getBalancePartnerIn()));
            }

            @Override
            public void onFailure(ApiError error) {
                onError(error);
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(AffiliateActivity2.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadOverallIncome();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    /**
     * Returns time of end of current day
     *
     * @return Seconds since Epoch, January 1, 1970 00:00:00 UTC
     */
    private static long getEndOfDay() {
        // Keeps today's date and sets the local time to 23:59:59.999. Dividing by 1000 drops the
        // 999 ms, so the result is the last whole second of the day, 86,399 seconds after
        // getStartOfDay on a day with no clock change.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);

        return calendar.getTime().getTime() / 1000;
    }

    /**
     * Returns time of start of current day
     *
     * @return Seconds since Epoch, January 1, 1970 00:00:00 UTC
     */
    private static long getStartOfDay() {
        // Sets the local time to midnight, so the millisecond value divides exactly by 1000 and
        // gives the first second of the day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime().getTime() / 1000;
    }
}
