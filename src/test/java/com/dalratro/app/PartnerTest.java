/*
 * Each test starts a local backend, grants the phone-state permission, resets a static balance,
 * picks a device identity and re-enables ButterKnife's debounced clicks before driving the partner
 * screens. Switching the device identity between calls lets one test act as inviter and friend in
 * turn. It reads the inviter's code from one profile and redeems it from another. Clicks go
 * through tap, so the main looper runs after each one. Values that arrive from the backend are
 * awaited by polling before they are asserted.
 */
package com.dalratro.app;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalratro.app.api2.Api;
import com.dalratro.app.ui.activity.AboutActivity;
import com.dalratro.app.ui.activity.AffiliateActivity;
import com.dalratro.app.ui.activity.AffiliateActivity2;
import com.dalratro.app.ui.activity.AffiliateFaqActivity;
import com.dalratro.app.ui.activity.AffiliateStatisticsActivity;
import com.dalratro.app.ui.activity.ApiActivity;
import com.dalratro.app.ui.activity.MyNetworkActivity;
import com.dalratro.app.ui.activity.ProfileActivity;
import com.dalratro.app.ui.fragment.AffiliateHelpDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.List;

import server.BackendServer;

import static com.dalratro.app.ProfileTest.call;
import static com.dalratro.app.ProfileTest.completeTask;
import static com.dalratro.app.ProfileTest.dialogText;
import static com.dalratro.app.ProfileTest.layout;
import static com.dalratro.app.ProfileTest.profile;
import static com.dalratro.app.ProfileTest.text;
import static com.dalratro.app.ProfileTest.useDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The partner program screens, against the backend stand-in; the customers are US ones, whose
 * friend gets 0.25$ (25 coins) and whose inviter 50 coins and 10% of the friend's task coins.
 */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // Started here and stopped in tearDown for every test.
        backend = TestBackend.start();
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A static field that outlives each activity, reset so that one test's balance cannot leak
        // into the next.
        ApiActivity.clientBalance = -1;
        useDevice("device-a");
        // ButterKnife's click debouncer turns clicks back on through a post, which the end of an
        // earlier test may have dropped.
        Field enableAgain = DebouncingOnClickListener.class.getDeclaredField("ENABLE_AGAIN");
        // ENABLE_AGAIN is a private static field, hence setAccessible here and the null receiver
        // when it is read.
        enableAgain.setAccessible(true);
        ((Runnable) enableAgain.get(null)).run();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void partnerScreenShowsOwnCodeLinkFriendsBonusAndPercent() {
        Activity a = openPartner();
        // Both fields must match what the backend's profile holds for this device.
        assertEquals(profile().getPartnerPromoCode(), text(a, R.id.partner_link_et));
        assertEquals(profile().getPartnerPromoLink(), text(a, R.id.partner_url_et));
        // The help text is formatted with 10, the inviter's percent.
        assertEquals(a.getString(R.string.help_dialog_text, 10), text(a, R.id.gift_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bonus_tv).getVisibility());
        assertTrue(text(a, R.id.bonus_tv).contains("0.25$"));
        assertTrue(text(a, R.id.affiliate_how_it_works_3_tv).contains("10%"));
    }

    @Test
    public void copyingTheCodeOrTheLinkFillsTheClipboardAndExplainsTheReward() {
        Activity a = openPartner();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);

        // tap is used rather than a bare performClick so the debouncer's post runs and the second
        // button below is not swallowed.
        tap(a.findViewById(R.id.copy_ib));
        assertEquals(a.getString(R.string.message_copy_referral_code, text(a, R.id.partner_link_et)),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The dialog message carries the same bonus and percent for the code as it does for the
        // link below.
        assertEquals(a.getString(R.string.affiliate_code_copied, "0.25$", 10), dialogText(android.R.id.message));

        tap(a.findViewById(R.id.copy_url));
        // The link, unlike the code, goes on the clipboard as it stands, with no message around
        // it.
        assertEquals(text(a, R.id.partner_url_et), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.affiliate_link_copied, "0.25$", 10), dialogText(android.R.id.message));
    }

    @Test
    public void friendsCodeIsRedeemedWithinTheFirstDayOnly() throws Exception {
        // The inviter's code is read under its own device identity, then the test switches back to
        // act as the friend.
        useDevice("device-inviter");
        String inviterCode = profile().getPartnerPromoCode();
        useDevice("device-a");
        Activity a = openPartner();

        tap(a.findViewById(R.id.enter_promo_code_btn));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The input and its layout come from the dialog's custom view; the error is shown on the
        // layout, not on the field.
        EditText code = dialog.getCustomView().findViewById(R.id.enter_promo_code_et);
        TextInputLayout layout = dialog.getCustomView().findViewById(R.id.enter_promo_code_til);
        // An unknown code sets an error on the input layout and keeps the dialog open for another
        // try.
        code.setText("NOSUCH");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestBackend.waitFor(() -> layout.getError() != null);
        assertEquals(a.getString(R.string.affiliate_enter_promo_code_error), layout.getError().toString());
        assertTrue(dialog.isShowing());

        code.setText(inviterCode);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        TestBackend.waitFor(() -> !dialog.isShowing());
        // The friend gets 25 coins in its action balance; the inviter, read after switching back,
        // gets 50 in its partner balance.
        TestBackend.waitFor(() -> profile().getBalanceActionIn() == 25);
        useDevice("device-inviter");
        assertEquals(50, profile().getBalancePartnerIn());

        // A day later the inviter's own button is off and only tells why.
        ageCustomers(25 * 60 * 60);
        Activity later = openPartner();
        assertFalse(later.findViewById(R.id.enter_promo_code_btn).isEnabled());
        // performClick still runs the listener of a disabled view, so the tap reaches the handler
        // that shows the toast.
        tap(later.findViewById(R.id.enter_promo_code_btn));
        assertEquals(a.getString(R.string.title_promo_code_24), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingSendsTheReferralTextToTheChooserOrToTheChosenApp() {
        // Registering a package under that name makes the app see the targeted share app as
        // installed; the other share button has no package registered.
        PackageInfo vk = new PackageInfo();
        vk.packageName = "com.vkontakte.android";
        vk.applicationInfo = new ApplicationInfo();
        vk.applicationInfo.packageName = vk.packageName;
        shadowOf(App.getApp().getPackageManager()).installPackage(vk);
        Activity a = openPartner();
        String referral = a.getString(R.string.message_referral_share_format, text(a, R.id.partner_url_et));

        tap(a.findViewById(R.id.share_in_social_btn));
        // The generic share goes through a chooser that wraps the actual send intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(referral, share.getStringExtra(Intent.EXTRA_TEXT));

        tap(a.findViewById(R.id.btn_share_vk));
        Intent viaVk = shadowOf(a).getNextStartedActivity();
        // The targeted share pins the package instead of asking the user to pick an app.
        assertEquals("com.vkontakte.android", viaVk.getPackage());
        assertEquals(referral, viaVk.getStringExtra(Intent.EXTRA_TEXT));

        tap(a.findViewById(R.id.btn_share_fb));
        // The package this button targets is not registered, and the toast says so.
        assertEquals(a.getString(R.string.app_not_installed_or_disabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statisticsShowReferralsInstallsAndIncomeOfAFriendWhoDidATask() {
        useDevice("device-inviter");
        String inviterCode = profile().getPartnerPromoCode();
        useDevice("device-friend");
        // As the friend, the test redeems the inviter's code and then completes one task worth 40
        // coins.
        call(Api::createPromoCode, "promoCode", inviterCode);
        completeTask("com.example.wordquest", "ctx-101");
        useDevice("device-inviter");

        Activity a = openPartner();
        tap(a.findViewById(R.id.full_statistics_tv));
        // These three values fill in after the dialog opens, so the assertions wait for them
        // first.
        TestBackend.waitFor(() -> filled(R.id.income_total_tv) && filled(R.id.installs_today_tv)
                && filled(R.id.income_overall_tv));
        // Every action happened today, so the today and total counts match.
        assertEquals("1", dialogText(R.id.referrals_today_tv));
        assertEquals("1", dialogText(R.id.referrals_total_tv));
        assertEquals("1", dialogText(R.id.installs_today_tv));
        assertEquals("1", dialogText(R.id.installs_total_tv));
        // 10% of the task's 40 coins.
        assertEquals("4", dialogText(R.id.income_today_tv));
        assertEquals("4", dialogText(R.id.income_total_tv));
        // The friend's registration bonus and the task's share.
        assertEquals("54", dialogText(R.id.income_overall_tv));
    }

    @Test
    public void partnerFaqListsTheQuestionsAndExpandsAnAnswer() {
        Activity a = Robolectric.buildActivity(AffiliateFaqActivity.class).setup().get();
        RecyclerView faq = a.findViewById(R.id.faq_rv);
        // Item animations are off so the expanded state is on screen after a single layout pass.
        faq.setItemAnimator(null);
        // The questions come from the backend, so the list is read only once both have arrived.
        TestBackend.waitFor(() -> faq.getAdapter().getItemCount() == 2);
        layout(faq);
        RecyclerView.ViewHolder first = faq.findViewHolderForAdapterPosition(0);
        assertEquals("What do I get for a friend?", text(first.itemView, R.id.question_tv));
        assertEquals(View.GONE, first.itemView.findViewById(R.id.answer_tv).getVisibility());

        first.itemView.findViewById(R.id.question_rl).performClick();
        layout(faq);
        // The holder is looked up again after layout, since the click may rebind the row.
        View answer = faq.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.answer_tv);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(((TextView) answer).getText().toString().startsWith("A registration bonus"));
    }

    @Test
    public void olderPartnerScreensOpenAndAboutsBalanceOpensTheProfile() {
        AppCompatActivity old = Robolectric.buildActivity(AffiliateActivity.class).setup().get();
        shadowOf(old).clickMenuItem(R.id.action_help);
        // Idling runs the queued fragment transaction, so the help dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment help = (DialogFragment) old.getSupportFragmentManager().findFragmentByTag(AffiliateHelpDialogFragment.TAG);
        assertTrue(help.getDialog().isShowing());

        // These two screens are only set up, and they pass when creation throws nothing.
        Robolectric.buildActivity(MyNetworkActivity.class).setup();
        Robolectric.buildActivity(AffiliateStatisticsActivity.class).setup();

        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.ll_client).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /** AffiliateActivity2 once the profile and the partner info have arrived. */
    private static Activity openPartner() {
        Activity a = Robolectric.buildActivity(AffiliateActivity2.class).setup().get();
        // Both texts must be non-empty, since each is filled by its own response.
        TestBackend.waitFor(() -> ((TextView) a.findViewById(R.id.partner_link_et)).length() > 0
                && ((TextView) a.findViewById(R.id.gift_tv)).length() > 0);
        return a;
    }

    private static boolean filled(int dialogTextId) {
        // A null text counts as not filled, just like an empty one.
        String text = dialogText(dialogTextId);
        return text != null && text.length() > 0;
    }

    /** A click on a bound view, and the post that lets the next one through. */
    private static void tap(View view) {
        view.performClick();
        // Idling runs the debouncer's post that turns clicks back on, so the next tap is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves every customer's sign-up back by that many seconds (the stand-in has no clock of its own). */
    private void ageCustomers(long seconds) throws Exception {
        // The server's private customer list is edited in place through reflection, and each
        // customer's createdAt must be a long field.
        Field customers = BackendServer.class.getDeclaredField("customers");
        customers.setAccessible(true);
        for (Object customer : (List<?>) customers.get(backend)) {
            Field createdAt = customer.getClass().getDeclaredField("createdAt");
            createdAt.setAccessible(true);
            // Subtracting from the sign-up time makes each account older; for example, moving a
            // sign-up back by 90000 seconds puts it 25 h in the past.
            createdAt.setLong(customer, createdAt.getLong(customer) - seconds);
        }
    }
}
