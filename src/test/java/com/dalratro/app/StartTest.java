/*
 * Tests the app's first launch under Robolectric against a BackendServer that is started anew for
 * each test. WelcomeActivity is launched through the manifest's launcher intent, and its pager is
 * moved to the last page, where the device and customer requests run. Each test then clicks
 * through buttons and builds the next activity from the intent the previous one started. It checks
 * the visible views, the token in TokenStorage and the customer profile read through ProfileTest
 * helpers. setUp clears the shared token and sets a fixed ANDROID_ID, so every test starts as an
 * unregistered device.
 */
package com.dalratro.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalratro.app.api2.TokenStorage;
import com.dalratro.app.ui.activity.IntroLoginActivity;
import com.dalratro.app.ui.activity.MainActivity;
import com.dalratro.app.ui.activity.PromoActivity;
import com.dalratro.app.ui.activity.WelcomeActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.BackendServer;

import static com.dalratro.app.ProfileTest.dialogText;
import static com.dalratro.app.ProfileTest.dialogView;
import static com.dalratro.app.ProfileTest.profile;
import static com.dalratro.app.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the app: the intro of the launcher, the promo code, a friend's code from the
 * install referrer, the log-in into an existing account, the Facebook log-in, a returning user and
 * a device without an advertising id, against the backend stand-in. A new device each time; the
 * seed's "Friend" (RU, +79990000001, code FRIEND) is the other customer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The Friend account's phone in international form, used to read the SMS code from the server.
     * The login test types only "9990000001", so the code is found only if the app adds the
     * country prefix to the number the user types.
     */
    private static final String FRIEND_PHONE = "+79990000001";

    /**
     * Reassigned inside promoScreenHidesItsProgress..., so tearDown stops whichever server is
     * current when the test ends.
     */
    BackendServer backend;

    @Before
    public void setUp() {
        // A new server instance per test, so customers, tokens and SMS codes from one test are not
        // visible to the next.
        backend = TestBackend.start();
        // Granted before any activity is built, so code that checks this permission during launch
        // finds it granted.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A fixed device id; the Facebook test switches it to act as a second device of the same
        // user.
        Settings.Secure.putString(App.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        // Without this, a token left in the singleton by an earlier test would make the launch
        // look like a returning device.
        TokenStorage.getInstance().removeToken();
    }

    @After
    public void tearDown() {
        // Stops the current server, which may be a replacement swapped in during the test.
        backend.stop();
    }

    @Test
    public void openingTheAppShowsTheIntroPagesAndRegistersTheDevice() {
        WelcomeActivity a = launch();
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Three intro pages, with one indicator icon per page checked below.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(a.getString(R.string.fragment_intro_2_text), text(a, R.id.text_tv));
        // The indicator's first child holds the page icons; the selected icon follows the current
        // page, from index 0 at launch to index 2 after the swipe.
        ViewGroup icons = (ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(3, icons.getChildCount());
        assertTrue(icons.getChildAt(0).isSelected());
        // Launching alone stores no token; registration waits for the last page.
        assertNull(TokenStorage.getInstance().getToken());

        swipeToStart(a);
        assertTrue(icons.getChildAt(2).isSelected());
        // A customer of this device, reached with the token the intro stored.
        assertNotNull(TokenStorage.getInstance().getToken());
        // The token lives only in TokenStorage, with no ac_token file on external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ac_token").exists());
        // No locale qualifier here, so the new customer gets the default country US.
        assertEquals("US", profile().getCountry());

        // A screen that goes to the background is no longer the one that errors are shown on.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        assertNull(App.getApp().getCurrentActivity());
    }

    @Test
    public void anExpiredSessionOnTheStartPageIsRenewedAndTheButtonsShow() {
        // A token the server does not know. After the swipe it must be replaced, so the start page
        // renews the session instead of stalling behind its progress view.
        TokenStorage.getInstance().saveToken("expired-token");
        WelcomeActivity a = launch();
        swipeToStart(a);
        assertNotEquals("expired-token", TokenStorage.getInstance().getToken());
        // Under the default US locale, the Facebook button is shown; under RU the login button
        // replaces it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_fb).getVisibility());
    }

    @Test
    public void startEarningWithoutAFriendsCodeGoesThroughThePromoScreen() {
        WelcomeActivity a = launch();
        swipeToStart(a);
        a.findViewById(R.id.btn_start_earn).performClick();
        // Waits until the start-earn click has started PromoActivity, then builds it from that
        // intent.
        PromoActivity promo = open(a, PromoActivity.class);

        // An unknown code shows only the first notice, and both the third notice and the success
        // panel stay hidden.
        enterPromo(promo, "NOSUCH");
        TestBackend.waitFor(() -> promo.findViewById(R.id.intro_promo_text1).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, promo.findViewById(R.id.intro_promo_text3).getVisibility());
        assertEquals(View.GONE, promo.findViewById(R.id.rl_success).getVisibility());

        // The seeded friend's code shows the success panel; the coins are only credited after
        // start-earn is tapped.
        enterPromo(promo, "FRIEND");
        TestBackend.waitFor(() -> promo.findViewById(R.id.rl_success).getVisibility() == View.VISIBLE);
        promo.findViewById(R.id.start_earn_btn).performClick();
        opensFeed(promo);
        // The friend's code is redeemed: a US newcomer's 25 coins.
        TestBackend.waitFor(() -> profile().getBalanceActionIn() == 25);

        // Skipping the code opens the feed as well.
        PromoActivity again = Robolectric.buildActivity(PromoActivity.class).setup().get();
        // A PromoActivity built without any intent still offers skip, and skipping opens the feed
        // as a new task.
        again.findViewById(R.id.intro_skip_button).performClick();
        opensFeed(again);
    }

    @Test
    public void promoScreenHidesItsProgressWhenTheCustomerCannotBeCreated() throws Exception {
        WelcomeActivity a = launch();
        swipeToStart(a);
        a.findViewById(R.id.btn_start_earn).performClick();
        PromoActivity promo = open(a, PromoActivity.class);
        enterPromo(promo, "FRIEND");
        TestBackend.waitFor(() -> promo.findViewById(R.id.rl_success).getVisibility() == View.VISIBLE);

        // The server the screen was opened with goes away. The device upsert reaches a new one,
        // with the app's own token as the session is dropped; the new customer request does not.
        BackendServer other = TestBackend.start();
        // The new server is started before the old one is stopped, then kept in backend so
        // tearDown stops it.
        backend.stop();
        backend = other;
        // Dropping the session makes the app send its requests to the new server without the old
        // server's token.
        TokenStorage.getInstance().removeToken();
        promo.findViewById(R.id.start_earn_btn).performClick();
        View progress = promo.findViewById(R.id.rl_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The progress view has to go back to GONE when the customer request fails. Nothing is
        // started and the screen stays open, so the user can tap again.
        TestBackend.waitFor(() -> progress.getVisibility() == View.GONE);
        assertNull(shadowOf(promo).getNextStartedActivity());
        assertFalse(promo.isFinishing());
    }

    @Test
    public void aFriendsCodeFromTheInstallReferrerIsRedeemedWithThanks() {
        // An install-referrer broadcast carrying the friend's code as its referrer extra;
        // setPackage limits delivery to this app's receivers.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "FRIEND");
        referrer.setPackage(App.getApp().getPackageName());
        App.getApp().sendBroadcast(referrer);
        // Runs the receiver on the main looper before the launch, so the code is stored by the
        // time the intro reads it.
        shadowOf(Looper.getMainLooper()).idle();

        WelcomeActivity a = launch();
        swipeToStart(a);
        a.findViewById(R.id.btn_start_earn).performClick();
        // With a referrer code, WelcomeActivity shows its own static success view instead of
        // opening PromoActivity, and no coins are credited yet.
        TestBackend.waitFor(() -> WelcomeActivity.successPromoView.getVisibility() == View.VISIBLE);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, profile().getBalanceActionIn());

        a.findViewById(R.id.btn_thanks).performClick();
        TestBackend.waitFor(() -> a.isFinishing());
        opensFeed(a);
        // Tapping thanks credits the same 25 coins as the promo-screen path.
        assertEquals(25, profile().getBalanceActionIn());
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    public void loggingIntoAnExistingAccountMovesTheDeviceAfterTheRightSmsCode() {
        WelcomeActivity a = launch();
        swipeToStart(a);
        // Under the RU locale, login replaces the Facebook button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_fb).getVisibility());
        a.findViewById(R.id.btn_login).performClick();
        Intent intent = started(a, IntroLoginActivity.class);
        // The country comes from the device locale and is handed to the login screen as an extra.
        assertEquals("RU", intent.getStringExtra("country"));
        IntroLoginActivity login = Robolectric.buildActivity(IntroLoginActivity.class, intent).setup().get();

        login.findViewById(R.id.btn_send_code).performClick();
        // An empty phone field is refused with a field error.
        assertNotNull(((EditText) login.findViewById(R.id.phone_et)).getError());
        ((EditText) login.findViewById(R.id.phone_et)).setText("999000000");
        // Nine digits are refused too; the next attempt has ten.
        login.findViewById(R.id.btn_send_code).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.phone_et)).getError());
        ((EditText) login.findViewById(R.id.phone_et)).setText("");
        ((EditText) login.findViewById(R.id.phone_et)).setText("9990000001");
        // A full national number is accepted, and the code panel appears once the server answers.
        login.findViewById(R.id.btn_send_code).performClick();
        TestBackend.waitFor(() -> login.findViewById(R.id.ll_code).getVisibility() == View.VISIBLE);

        // Reads the code the server generated for this phone, so the test can enter both a wrong
        // code and the right one.
        String code = backend.smsCode(FRIEND_PHONE);
        EditText codeEt = login.findViewById(R.id.code_et);
        // A wrong code that is sure to differ from the real one: "1111" if the real code is
        // "0000", otherwise "0000".
        codeEt.setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_ok).performClick();
        // A wrong code shows an error, starts nothing and leaves this device's profile unchanged,
        // without a name.
        TestBackend.waitFor(() -> login.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(profile().getName());

        codeEt.setText(code);
        login.findViewById(R.id.btn_ok).performClick();
        // The right code moves the device into the existing account, so the profile now shows that
        // account's name and partner code.
        opensFeed(login);
        assertEquals("Friend", profile().getName());
        assertEquals("FRIEND", profile().getPartnerPromoCode());
    }

    @Test
    public void outsideTheMainCountriesFacebookReplacesLoginAndLinksTheAccount() {
        WelcomeActivity a = launch();
        swipeToStart(a);
        // The default locale is US, where Facebook is shown and login is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_fb).getVisibility());
        assertNull(profile().getFacebookUid());

        a.findViewById(R.id.btn_fb).performClick();
        opensFeed(a);
        assertNotNull(profile().getFacebookUid());
        // Remembers the first account's partner code to recognise that account after the merge.
        String code = profile().getPartnerPromoCode();

        // Another device of the same Facebook user: the intro merges it into that account.
        Settings.Secure.putString(App.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, "second-device");
        // Clearing the token makes the second launch register "second-device" as its own new
        // customer, whose partner code differs (checked next).
        TokenStorage.getInstance().removeToken();
        WelcomeActivity second = launch();
        swipeToStart(second);
        assertNotEquals(code, profile().getPartnerPromoCode());
        second.findViewById(R.id.btn_fb).performClick();
        opensFeed(second);
        // After the Facebook click, the profile carries the first account's code, so this device
        // now belongs to that account.
        assertEquals(code, profile().getPartnerPromoCode());
    }

    @Test
    public void aReturningUserGoesStraightToTheFeed() {
        WelcomeActivity a = launch();
        swipeToStart(a);
        // Linking Facebook completes the first launch, which is what makes the next launch count
        // as returning.
        a.findViewById(R.id.btn_fb).performClick();
        open(a, MainActivity.class);

        WelcomeActivity again = launch();
        // A second launch finishes at once without building the pager and starts the feed.
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.view_pager));
        open(again, MainActivity.class);
    }

    @Test
    public void withoutAnAdvertisingIdTheSettingsOpenAndTheIntroGoesOnAfterThem() {
        // An empty id stored in these preferences makes the app see no advertising id.
        SharedPreferences ids = App.getApp().getSharedPreferences("gms_advertising_id", Context.MODE_PRIVATE);
        ids.edit().putString("id", "").commit();
        WelcomeActivity a = launch();
        ViewPager pager = a.findViewById(R.id.view_pager);
        // Jumps straight to the last page, where the id is needed.
        pager.setCurrentItem(2);
        TestBackend.waitFor(() -> dialogView(android.R.id.message) != null);
        assertEquals(a.getString(R.string.dialog_no_idfa_text), dialogText(android.R.id.message));
        // Registration waits behind the progress view while no id is available, so no token is
        // stored yet.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_progress).getVisibility());
        assertNull(TokenStorage.getInstance().getToken());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted click handling so the settings activity is started.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the system settings for a result.
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
        // The empty id is removed before the result arrives, so the retry on return no longer
        // finds an empty id.
        ids.edit().remove("id").commit();
        // The settings screen is returned with RESULT_CANCELED; the intro still goes on.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        swipeToStart(a);
    }

    // ---------------------------------------------------------------- helpers

    /** The app as a user opens it: the manifest's launcher intent. */
    private static WelcomeActivity launch() {
        // Takes the launcher intent from the package manager, so the test fails if the manifest's
        // launcher activity changes.
        Intent launcher = App.getApp().getPackageManager().getLaunchIntentForPackage(App.getApp().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
    }

    /** Swipes on to the start page, whose device and customer requests then settle. */
    private static void swipeToStart(WelcomeActivity a) {
        // Goes through page 1 before page 2, as a swipe would.
        ViewPager pager = a.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // Runs the main-looper work queued by the page changes before waiting on the network.
        shadowOf(Looper.getMainLooper()).idle();
        View progress = a.findViewById(R.id.rl_progress);
        // The three conditions together mean the start page is inflated, a session exists and its
        // requests have finished.
        TestBackend.waitFor(() -> a.findViewById(R.id.btn_start_earn) != null
                && TokenStorage.getInstance().getToken() != null && progress.getVisibility() == View.GONE);
    }

    /**
     * Types a code and taps apply; the answer arrives asynchronously, so callers wait on the
     * resulting views.
     */
    private static void enterPromo(PromoActivity promo, String code) {
        ((EditText) promo.findViewById(R.id.intro_promo_edittext)).setText(code);
        promo.findViewById(R.id.intro_promo_button).performClick();
    }

    /** The intent of the next activity this one started, once it has started one. */
    private static Intent started(Activity from, Class<?> type) {
        // Waits because the start may only follow a server reply.
        TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a later call sees only activities started
        // after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Builds the activity from the started intent, so the extras set by the caller reach it.
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The task feed opened as the root of a new task. */
    private static void opensFeed(Activity from) {
        // Masks out other flags; both of these must be set so the feed becomes the only activity
        // of a new task.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, started(from, MainActivity.class).getFlags() & flags);
    }
}
