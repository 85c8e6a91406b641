/*
 * Shows the affiliate screen: statistics views, a partner link box with share icons, and a styled
 * info paragraph. onCreate injects the views through ButterKnife, installs the toolbar and drawer
 * from the parent activity, and fills in the info text. The copy button opens a dialog showing the
 * partner link as a styled span, the network button opens MyNetworkActivity, and the help menu
 * item shows a help dialog fragment.
 */
package com.dalratro.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalratro.app.R;
import com.dalratro.app.ui.fragment.AffiliateHelpDialogFragment;
import com.dalratro.app.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class AffiliateActivity extends ApiActivity {

    @Bind(R.id.users_tv)
    TextView usersTv;
    @Bind(R.id.installations_tv)
    TextView installationsTv;
    @Bind(R.id.income_tv)
    TextView incomeTv;
    @Bind(R.id.statistics_cv)
    CardView statisticsCv;
    @Bind(R.id.my_network_btn)
    Button myNetworkBtn;
    @Bind(R.id.partner_link_et)
    EditText partnerLinkEt;
    @Bind(R.id.copy_ib)
    ImageButton copyIb;
    @Bind(R.id.info_tv)
    TextView infoTv;
    @Bind(R.id.ic_vk_iv)
    ImageView icVkIv;
    @Bind(R.id.ic_fb_iv)
    ImageView icFbIv;
    @Bind(R.id.ic_tw_iv)
    ImageView icTwIv;
    @Bind(R.id.ic_insta_iv)
    ImageView icInstaIv;
    @Bind(R.id.ic_sms_iv)
    ImageView icSmsIv;
    @Bind(R.id.ic_email_iv)
    ImageView icEmailIv;


    /**
     * Handed to the span that wraps the link in the copy dialog's content; it shows a short toast.
     */
    private Runnable linkAction = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(AffiliateActivity.this, "HCJSBDCHJSD", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(R.layout.activity_affiliate);
        ButterKnife.bind(this);

        // Assigns the toolbar field inherited from the parent activity before setSupportActionBar
        // and initDrawer run.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initDrawer();

        // Runs after binding because it writes into infoTv.
        setInfoText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_affiliate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the help item is handled and consumed here; every other item goes to the parent
        // activity's handling.
        switch (item.getItemId()) {
            case R.id.action_help:
                showHelpDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @OnClick(R.id.full_statistics_tv)
    void onFullStatisticsClick() {
        Toast.makeText(this, "Подробная статистика", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }


    private void showMyNetwork(String link) {
        // Each pair holds a text chunk and its span object, or null for plain text, and the list
        // is passed in order to SpanUtils.createSpannableString.
        List<Pair<? extends CharSequence, ? extends Object>> spans = new ArrayList<>();
        spans.add(Pair.create(link,
                new SpanUtils.UniversalSpan(linkAction, Color.RED, false, false)));
        spans.add(
                Pair.create("\n\n" + getString(R.string.my_network_dialog), null));
        spans.add(Pair.create("))))))", new SpanUtils.UniversalSpan(Color.GREEN)));

        // No callback is attached to the positive button, which uses the cancel label.
        new MaterialDialog.Builder(this)
                .title(R.string.title_activity_app)
                .content(SpanUtils.createSpannableString(spans))
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.dialog_cancel)
                .show();
    }

    private void showHelpDialog() {
        FragmentManager fm = getSupportFragmentManager();
        AffiliateHelpDialogFragment dialog = new AffiliateHelpDialogFragment();
        // The TAG lets the fragment manager identify this dialog.
        dialog.show(fm, AffiliateHelpDialogFragment.TAG);
    }

    private void openAboutActivity() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void openMyNetworkActivity() {
        Intent intent = new Intent(this, MyNetworkActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.my_network_btn)
    protected void onMyNetworkClick() {
        openMyNetworkActivity();
    }

    @OnClick(R.id.copy_ib)
    protected void onCopyLinkClick() {
        // The link is a fixed string here; it is not read from partnerLinkEt.
        String partnerLink = "go.partner.example/AbCd1234";
        showMyNetwork(partnerLink);
    }

    private void setInfoText(){
        List<Pair<? extends CharSequence, ? extends Object>> spans = new ArrayList<>();

        // The five chunks alternate plain and colored text, and the plain ones carry the
        // surrounding spaces, e.g. text1 + " " then text2 then " " + text3 + " " then text4, so
        // the words don't run together.
        spans.add(Pair.create(getString(R.string.info_spannable_text_1) + " ", null));
        spans.add(Pair.create(getString(R.string.info_spannable_text_2),
                new SpanUtils.UniversalSpan(getResources().getColor(R.color.status_installed),
                true, false)));
        spans.add(Pair.create(" "+getString(R.string.info_spannable_text_3) + " ", null));
        spans.add(Pair.create(getString(R.string.info_spannable_text_4),
                new SpanUtils.UniversalSpan(getResources().getColor(R.color.default_black),
                true, false)));
        spans.add(Pair.create(" "+getString(R.string.info_spannable_text_5) + " ", null));

        infoTv.setText(SpanUtils.createSpannableString(spans));
    }
}
