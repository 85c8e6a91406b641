/*
 * Each test starts a fresh local backend, resets the app's static screen state and build tags, and
 * then drives the offer-wall screen. It reaches the screen either through the feed or by building
 * it directly. The feed path clicks the feed row, checks the intent it queues, starts the screen
 * with that intent and waits until rows appear. Row lookups run a layout pass, then match a text
 * view inside the attached rows. Asynchronous results are awaited with polling waits rather than
 * fixed sleeps.
 */
package com.dalratro.app;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.pref.Preferences;
import com.dalratro.app.ui.activity.ApiActivity;
import com.dalratro.app.ui.activity.MainActivity;
import com.dalratro.app.ui.activity.OfferWallsActivity;
import com.dalratro.app.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

import static com.dalratro.app.ProfileTest.call;
import static com.dalratro.app.ProfileTest.profile;
import static com.dalratro.app.ProfileTest.text;
import static com.dalratro.app.ProfileTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Other tasks: the offer-wall screen, fed by the partners config of the backend stand-in (for US:
 * AppFly "Partner tasks", Fyber "Offer wall", Supersonic "More tasks" blocked on rooted devices, and
 * an inactive NativeX).
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallsTest {

    /**
     * Started anew in setUp for each test and stopped in tearDown.
     */
    BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // These statics outlive the activities of one test, so they are reset before each one.
        ApiActivity.clientBalance = -1;
        ApiActivity.appListSize = 0;
        // Release tags make the device read as unrooted; one test switches to test-keys to flip
        // that.
        ShadowBuild.setTags("release-keys");
        ProfileTest.useDevice("offerwalls-device");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void otherTasksFromTheFeedListTheActivePartnersOfTheUsersCountry() {
        // Redeemed before the screen opens, so the balance the screen shows already includes that
        // bonus.
        call(Api::createPromoCode, "promoCode", "FRIEND");
        ActivityController<OfferWallsActivity> c = openFromFeed();
        OfferWallsActivity a = c.get();
        // Compared as a list, so both the set of rows and their order are checked.
        assertEquals(Arrays.asList("Partner tasks", "Offer wall", "More tasks"), descriptions(a));
        assertEquals("Partner 1", text(row(a, "Partner tasks"), R.id.name_tv));
        assertEquals(a.getString(R.string.title_other_tasks), text(a, R.id.tv_toolbar_title));
        // The friend's 25 coins and the daily bonus, as the backend counts them.
        TestBackend.waitFor(() -> String.valueOf(FeedTest.balance(profile())).equals(text(a, R.id.tv_client_point)));

        // Each tap on the rules card flips the rules text between gone and visible.
        View rules = a.findViewById(R.id.rules_tv);
        assertEquals(View.GONE, rules.getVisibility());
        a.findViewById(R.id.rules_cv).performClick();
        assertEquals(View.VISIBLE, rules.getVisibility());
        assertTrue(text(a, R.id.rules_tv).startsWith("Rules"));
        a.findViewById(R.id.rules_cv).performClick();
        assertEquals(View.GONE, rules.getVisibility());

        // On a rooted device the list, read again on return, leaves the root-blocked partner out.
        ShadowBuild.setTags("test-keys");
        // Pausing and resuming the same activity makes it read the list again; the removal shows
        // up asynchronously, hence the wait.
        c.pause().resume();
        TestBackend.waitFor(() -> descriptions(a).equals(Arrays.asList("Partner tasks", "Offer wall")));
    }

    @Test
    public void aPartnerWithNothingToShowSaysSoAndAppFlyOpensTheBrowserWithAGuid() {
        OfferWallsActivity a = openFromFeed().get();
        // The Supersonic stand-in reports no offer wall, so its row never becomes ready.
        row(a, "More tasks").performClick();
        // Only a toast answers, and no activity is started for that row.
        assertEquals(a.getString(R.string.no_task_now), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        row(a, "Partner tasks").performClick();
        // The browser intent follows a backend round trip; peek polls without consuming it, so the
        // get below still finds it.
        TestBackend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri uri = browser.getData();
        assertEquals("appfly.mobi", uri.getHost());
        assertEquals(Utils.getUDIDStrong(a), uri.getQueryParameter("clickid"));
        assertEquals(ApiUtils.getAdId(a), uri.getQueryParameter("androidid"));
        // The GUID the backend registered and sent back.
        assertEquals(36, uri.getQueryParameter("source").length());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inACountryNoPartnerServesTheListStaysEmptyAndTheProgressGoes() {
        // The de-rDE qualifier gives the profile the country DE, for which no partner row is
        // expected.
        assertEquals("DE", profile().getCountry());
        OfferWallsActivity a = Robolectric.buildActivity(OfferWallsActivity.class).setup().get();
        View progress = a.findViewById(R.id.rl_progress);
        TestBackend.waitFor(() -> progress.getVisibility() == View.GONE);
        RecyclerView list = a.findViewById(R.id.offers_rv);
        // A list whose adapter was never set counts as empty as well.
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
        assertFalse(a.isFinishing());
    }

    @Test
    public void aConfigTheServerAnswersWithAnErrorStatusStillTakesTheProgressAway() {
        // The config URL is pointed at a local path that the test expects to answer with an error
        // status.
        Preferences.getInstance().setOtherTaskConfigUrl("http://127.0.0.1:" + backend.getPort() + "/files/0");
        OfferWallsActivity a = Robolectric.buildActivity(OfferWallsActivity.class).setup().get();
        View progress = a.findViewById(R.id.rl_progress);
        TestBackend.waitFor(() -> progress.getVisibility() == View.GONE);
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the feed's offer-wall row and opens the screen it starts, once it lists partners. */
    private static ActivityController<OfferWallsActivity> openFromFeed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String name = main.getString(R.string.title_offerwalls_list);
        // The feed row exists only once the feed has loaded, so the click waits for it.
        TestBackend.waitFor(() -> feedRow(main, name) != null);
        feedRow(main, name).performClick();
        // Robolectric only records the started intent; the test checks its target and then builds
        // the screen with that same intent, keeping whatever extras the feed set.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OfferWallsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OfferWallsActivity> c = Robolectric.buildActivity(OfferWallsActivity.class, intent).setup();
        TestBackend.waitFor(() -> !descriptions(c.get()).isEmpty());
        return c;
    }

    private static View feedRow(MainActivity main, String name) {
        // A layout pass runs first, so the feed list has attached rows to search.
        layout(main.getWindow().getDecorView());
        RecyclerView rv = main.findViewById(R.id.apps_rv);
        return rv == null ? null : rowOf(rv, R.id.name_tv, name);
    }

    private static View row(OfferWallsActivity a, String description) {
        return rowOf(list(a), R.id.description_tv, description);
    }

    /**
     * Only attached children are searched, so a row outside the laid-out area is not found; the
     * null result keeps a waitFor polling.
     */
    private static View rowOf(RecyclerView rv, int id, String value) {
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (value.equals(text(rv.getChildAt(i), id))) return rv.getChildAt(i);
        }
        return null;
    }

    private static RecyclerView list(OfferWallsActivity a) {
        RecyclerView rv = a.findViewById(R.id.offers_rv);
        layout(rv);
        return rv;
    }

    /** The partner descriptions the list shows, top to bottom. */
    private static List<String> descriptions(OfferWallsActivity a) {
        List<String> shown = new ArrayList<>();
        RecyclerView rv = list(a);
        // Without an adapter no row is read, so an unloaded list yields an empty list.
        for (int i = 0; rv.getAdapter() != null && i < rv.getChildCount(); i++) {
            shown.add(text(rv.getChildAt(i), R.id.description_tv));
        }
        return shown;
    }
}
