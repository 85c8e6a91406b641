/*
 * Robolectric tests that drive MainActivity's task feed and the screens it opens through their
 * views, against a backend started fresh for each test. A row is found by scanning the laid-out
 * RecyclerView for a visible card with the given name. refreshUntil keeps tapping the refresh menu
 * item until a row's button shows the wanted text. installLauncherApp makes the package manager
 * report an app that can be launched. doneAtTwoThirtyPm rewrites the backend's stored task history
 * by reflection so the shown time is known. Most checks poll with TestBackend.waitFor or with
 * short sleep loops, because requests and animations complete asynchronously.
 */
package com.dalratro.app;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.TokenStorage;
import com.dalratro.app.api2.model.Roulette;
import com.dalratro.app.api2.model.User;
import com.dalratro.app.api2.response.RouletteResponse;
import com.dalratro.app.service.ApiService;
import com.dalratro.app.service.GcmService;
import com.dalratro.app.ui.activity.AffiliateActivity2;
import com.dalratro.app.ui.activity.ApiActivity;
import com.dalratro.app.ui.activity.AppActivity;
import com.dalratro.app.ui.activity.MainActivity;
import com.dalratro.app.ui.activity.PayoutActivity;
import com.dalratro.app.ui.activity.ProfileActivity;
import com.dalratro.app.ui.activity.RouletteActivity;
import com.dalratro.app.ui.activity.SupportActivity;
import com.dalratro.app.ui.fragment.AppsFeedFragment;
import com.dalratro.app.ui.fragment.AppsHistoryFragment;
import com.dalratro.app.util.Utils;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.BackendServer;

import static com.dalratro.app.ProfileTest.call;
import static com.dalratro.app.ProfileTest.dialogText;
import static com.dalratro.app.ProfileTest.dialogView;
import static com.dalratro.app.ProfileTest.find;
import static com.dalratro.app.ProfileTest.fragment;
import static com.dalratro.app.ProfileTest.text;
import static com.dalratro.app.ProfileTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The task feed on MainActivity, a task's detail, coins for a task, the roulette, the daily bonus,
 * the push and the drawer, against the backend stand-in (a US device: Word Quest 40, Pixel Farm 60,
 * Fit Steps 30 coins in the seed data).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Serves both as the Play Store id in the download link and as the package the tests install
     * and launch.
     */
    private static final String WORD_QUEST = "com.example.wordquest";

    BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // These ApiActivity statics survive between tests in the same process. Resetting them here
        // keeps one test's screens from carrying state into the next.
        ApiActivity.clientBalance = -1;
        ApiActivity.appListSize = 0;
        ProfileTest.useDevice("feed-device");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void feedListsTasksWithStatusAndCostBadgeBalanceAndShare() {
        // READ_PHONE_STATE is not granted here, so no daily bonus joins the balance: only the 25
        // coins of a friend's code.
        call(Api::createPromoCode, "promoCode", "FRIEND");
        // The friend's code is created before MainActivity opens, so the first balance the toolbar
        // shows already includes its 25 coins.
        MainActivity a = openMain();

        View quest = row(a, "Word Quest");
        assertEquals(a.getString(R.string.status_new), text(quest, R.id.status_tv));
        // title_done_cost formats the task's cost, so Word Quest's button shows 40 and Pixel
        // Farm's shows 60.
        assertEquals(a.getString(R.string.title_done_cost, 40), text(quest, R.id.download_btn));
        assertEquals(a.getString(R.string.title_done_cost, 60), text(row(a, "Pixel Farm"), R.id.download_btn));
        assertNotNull(row(a, "Fit Steps"));
        assertNull(row(a, "Taxi Go"));
        // The first drawer row's badge counts the three tasks listed on the feed.
        assertEquals("3", text(drawerRow(a, 0), com.mikepenz.materialdrawer.R.id.badge));
        TestBackend.waitFor(() -> "25".equals(text(a, R.id.tv_client_point)));

        // The partner card is the feed's last row, and its link field starts empty. The test polls
        // until the card is visible and the field has text.
        TestBackend.waitFor(() -> partnerCard(a) != null && text(partnerCard(a), R.id.partner_url_et).length() > 0);
        String link = text(partnerCard(a), R.id.partner_url_et);
        // The link points at the backend's own host and port, under the /r/ path.
        assertTrue(link.startsWith("http://127.0.0.1:" + backend.getPort() + "/r/"));
        partnerCard(a).findViewById(R.id.share_in_social_btn).performClick();
        // Sharing goes through a chooser, and the real share intent is carried in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }

    @Test
    public void newTaskShowsTermsDownloadOpensPromoLinkAndReviewIsCopiedBeforeDownload() {
        MainActivity a = openMain();
        AppActivity quest = openTask(a, "Word Quest");
        assertEquals("Word Quest", text(quest, R.id.name_tv));
        assertTrue(text(quest, R.id.rules_tv).startsWith("Install the app, open it and play for a minute"));
        quest.findViewById(R.id.download_btn).performClick();
        Intent store = shadowOf(quest).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + WORD_QUEST, store.getDataString());
        // Opening the store also finishes the task screen.
        assertTrue(quest.isFinishing());

        AppActivity farm = openTask(a, "Pixel Farm");
        View download = farm.findViewById(R.id.download_btn);
        // Pixel Farm's download button starts selected. In that state a click starts nothing until
        // btn_1 has been clicked.
        assertTrue(download.isSelected());
        download.performClick();
        assertNull(shadowOf(farm).getNextStartedActivity());
        farm.findViewById(R.id.btn_1).performClick();
        // The selection clears asynchronously after btn_1, so it is polled. Afterwards the review
        // text is on the clipboard.
        TestBackend.waitFor(() -> !download.isSelected());
        ClipboardManager clipboard = (ClipboardManager) farm.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Nice little farm game, relaxing and easy to play.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        download.performClick();
        // Once the review is copied, the same button opens the store.
        assertEquals(Intent.ACTION_VIEW, shadowOf(farm).getNextStartedActivity().getAction());
    }

    @Test
    public void installedTaskIsOpenedThenPaysItsCostAndMovesToHistory() throws Exception {
        // With READ_PHONE_STATE granted, the daily bonus runs on the first start.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity a = openMain();
        // The balance is read only after the bonus dialog appears, so the bonus is already counted
        // in before and the final check adds only the task's 40.
        TestBackend.waitFor(() -> dialogView(R.id.tv_bonus) != null);
        int before = balance(ProfileTest.profile());
        installLauncherApp(WORD_QUEST);

        // The system delivers PACKAGE_ADDED (a protected broadcast) to the manifest's receiver. Robolectric
        // registers manifest receivers by action alone, so its broadcast with package: data reaches none.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + WORD_QUEST));
        shadowOf(App.getApp()).getReceiversForIntent(added).forEach(r -> r.onReceive(App.getApp(), added));
        TestBackend.waitFor(() -> true);
        Intent command = shadowOf(App.getApp()).getNextStartedService();
        assertEquals(ApiService.class.getName(), command.getComponent().getClassName());
        // The receiver only starts ApiService. The test builds and runs that service itself from
        // the captured intent, since Robolectric does not run started services.
        ApiService service = Robolectric.buildService(ApiService.class, command).create().startCommand(0, 1).get();
        // Once the backend knows of the install, the button reads title_btn_open with 40, and the
        // status reads installed.
        View installed = refreshUntil(a, "Word Quest", a.getString(R.string.title_btn_open, 40));
        // The service stops itself once its work is done.
        TestBackend.waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals(a.getString(R.string.status_installed), text(installed, R.id.status_tv));

        // Tapping Open launches the installed app by its package.
        installed.findViewById(R.id.download_btn).performClick();
        assertEquals(WORD_QUEST, shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        // After the app is opened, the button changes to the get-cost title, and tapping it claims
        // the coins.
        refreshUntil(a, "Word Quest", a.getString(R.string.title_get_cost, 40))
                .findViewById(R.id.download_btn).performClick();

        // A claimed task leaves the feed while other tasks stay. The backend balance grows by
        // exactly the task's 40.
        TestBackend.waitFor(() -> row(a, "Word Quest") == null && row(a, "Pixel Farm") != null
                && balance(ProfileTest.profile()) == before + 40);
        // The feed's reload after the coins brings the toolbar to the backend's balance.
        TestBackend.waitFor(() -> String.valueOf(before + 40).equals(text(a, R.id.tv_client_point)));
        // Sets the history dates to a known time, so the date line below can be checked exactly.
        doneAtTwoThirtyPm();
        AppsHistoryFragment history = fragment(a, AppsHistoryFragment.class);
        // onRefresh is called directly to reload the history tab with the claimed task.
        history.onRefresh();
        TestBackend.waitFor(() -> {
            RecyclerView rv = list(history);
            return rv.getChildCount() > 0 && "Word Quest".equals(text(rv.getChildAt(0), R.id.name_tv));
        });
        View done = list(history).getChildAt(0);
        assertEquals(a.getString(R.string.status_done), text(done, R.id.status_tv));
        assertEquals(a.getString(R.string.title_done_cost, 40), text(done, R.id.download_btn));
        // The date shows as dd.MM.yyyy then HH:mm, so a task done today at 14:30 reads as today's
        // date plus " 14:30".
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + " 14:30", text(done, R.id.date_tv));
    }

    @Test
    public void rouletteSpinStopsOnTheServersSectorShowsThePrizeThenRunsOutOfMoves() {
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity a = openMain();
        // The first start's daily bonus earns one move.
        TestBackend.waitFor(() -> dialogView(R.id.tv_bonus) != null);
        String wheel = a.getString(R.string.fortune_wheel);
        // The button text has the move count followed by the word for "moves" declined for that
        // count, here 1.
        String oneMove = a.getString(R.string.fortune_wheel_button, "1 " + Utils.getDeclinedStepsString(a, 1));
        refreshUntil(a, wheel, oneMove);
        // The move flies to the wheel and counts there again once it lands.
        dialogView(R.id.btn_get_steps).performClick();
        // Two seconds of the main looper let the move's flight animation finish before the button
        // is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(oneMove, text(row(a, wheel), R.id.download_btn));
        row(a, wheel).findViewById(R.id.download_btn).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(RouletteActivity.class.getName(), intent.getComponent().getClassName());
        // The prizes travel to RouletteActivity inside the intent's Roulette, in the same order as
        // the wheel's slices.
        List<String> prizes = ((Roulette) intent.getSerializableExtra("roulette")).getRoulettePrizes();
        RouletteActivity r = Robolectric.buildActivity(RouletteActivity.class, intent).setup().get();
        assertEquals("1", text(r, R.id.tv_step_amount));

        r.findViewById(R.id.btn_run).performClick();
        // Spending the move lowers the counter to 0 once the server answers. The next six seconds
        // run the spin animation to its end.
        TestBackend.waitFor(() -> "0".equals(text(r, R.id.tv_step_amount)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The slice under the pointer (at the top, 270 degrees) is the server's sector, whose prize
        // is the first spin's total won.
        float angle = ((PieChart) r.findViewById(R.id.chart_real)).getRotationAngle();
        // Each slice spans 360/n degrees, and the pointer sits at 270 degrees. With 4 prizes and
        // angle 30: (270 - 30) = 240, 240 / 90 = 2.67, so sector 2. With angle 300: -30 % 360 =
        // -30, +360 = 330, % 360 = 330, so sector 3.
        int sector = (int) ((((270 - angle) % 360 + 360) % 360) / (360f / prizes.size()));
        int prize = Integer.parseInt(text(r, R.id.tv_prize));
        assertEquals(prizes.get(sector), String.valueOf(prize));
        // A positive prize adds a line with the prize and the word for "cents" declined for that
        // number. A zero prize shows no such line.
        if (prize > 0) {
            assertEquals(r.getString(R.string.fortune_you_get_cent, prize + " " + Utils.getDeclinedCentsString(r, prize)),
                    dialogText(R.id.tv_prize_cent));
        } else {
            assertNull(dialogView(R.id.tv_prize_cent));
        }
        dialogView(R.id.btn_ok).performClick();

        // With no moves left, a second spin yields the server's message dialog, and the run button
        // is enabled again.
        r.findViewById(R.id.btn_run).performClick();
        TestBackend.waitFor(() -> dialogText(android.R.id.message) != null && r.findViewById(R.id.btn_run).isEnabled());
        assertEquals("You have no moves left.", dialogText(android.R.id.message));
    }

    @Test
    public void offlineAnOpenedTaskIsReportedOnceNotOverAndOver() {
        // The install notice is recorded on the backend before MainActivity opens, so Word Quest's
        // button launches the app.
        call(Api::noticeInstall, "applicationPackageNameList", "[\"" + WORD_QUEST + "\"]");
        installLauncherApp(WORD_QUEST);
        MainActivity a = openMain();
        BackendServer other = TestBackend.start();
        backend.stop();
        // The field now refers to the new server, so tearDown stops that one.
        backend = other;
        // The baseline for counting the toasts this test causes.
        int toasts = ShadowToast.shownToastCount();
        row(a, "Word Quest").findViewById(R.id.download_btn).performClick();
        assertEquals(WORD_QUEST, shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
        TestBackend.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // 25 rounds of about 40 ms each give about a second for any repeated report to show up.
        // Exactly one new toast may appear.
        for (int i = 0; i < 25; i++) {
            TestBackend.waitFor(() -> true);
            sleep(40);
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingTheRouletteMidSpinShowsNoResultDialogAfterwards() {
        // The screen shows no moves yet, so it spins the real wheel alone once the server answers.
        Roulette roulette = ProfileTest.<RouletteResponse>call(Api::getRoulette).getData();
        call(Api::getDailyBonus);
        ActivityController<RouletteActivity> c = Robolectric.buildActivity(RouletteActivity.class,
                new Intent(App.getApp(), RouletteActivity.class).putExtra("roulette", roulette)).setup();
        c.get().findViewById(R.id.btn_run).performClick();
        // chart_real turning visible marks that the spin has begun.
        TestBackend.waitFor(() -> c.get().findViewById(R.id.chart_real).getVisibility() == View.VISIBLE);
        int shown = ShadowDialog.getShownDialogs().size();
        // The screen is destroyed mid-spin, and the next six seconds of looper time run whatever
        // the animation had left.
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // No dialog may appear after the screen is gone.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void offlineTheOpenNoticeAndTheReviewAreNotResentOverAndOver() {
        MainActivity a = openMain();
        installLauncherApp(WORD_QUEST);
        AppActivity quest = openTask(a, "Word Quest");
        AppActivity farm = openTask(a, "Pixel Farm");
        backend.stop();
        // ButterKnife turns its clicks on again by a post, which a click in an earlier test can leave unrun.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        int toasts = ShadowToast.shownToastCount();
        quest.findViewById(R.id.launch_btn).performClick();
        farm.findViewById(R.id.btn_1).performClick();
        assertEquals(WORD_QUEST, shadowOf(quest).getNextStartedActivity().getComponent().getPackageName());
        for (int i = 0; i < 25; i++) {
            TestBackend.waitFor(() -> true);
            sleep(40);
        }
        // Each request fails once with its no-connection toast; neither is sent again.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // The review never reached the server, so Pixel Farm's download stays locked.
        assertTrue(farm.findViewById(R.id.download_btn).isSelected());
    }

    @Test
    public void dailyBonusShowsOnceADayWhenComingBackToMain() {
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.waitFor(() -> dialogView(R.id.tv_bonus) != null);
        // The first start shows a 5-coin bonus for day 1.
        assertEquals("+5", dialogText(R.id.tv_bonus));
        assertEquals(main.get().getString(R.string.fortune_day, "1"), dialogText(R.id.tv_day));
        int shown = ShadowDialog.getShownDialogs().size();

        main.pause().stop();
        // Stopping and restarting the activity mimics a return to MainActivity later the same day.
        main.restart().start().resume();
        for (int i = 0; i < 25; i++) {
            TestBackend.waitFor(() -> true);
            sleep(40);
        }
        // No second bonus dialog may appear on the same day.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pushShowsNotificationThatOpensMain() {
        GcmService service = Robolectric.buildService(GcmService.class).create().get();
        Bundle data = new Bundle();
        data.putString("message", "New tasks are waiting");
        // The push is delivered by calling onMessageReceived directly with a bundle whose
        // "message" key holds the text.
        service.onMessageReceived("sender", data);

        NotificationManager manager = (NotificationManager) App.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("New tasks are waiting", shadowOf(notifications.get(0)).getContentText().toString());
        // The notification's PendingIntent can hold several intents, and the last one is the
        // screen that opens.
        Intent[] opens = shadowOf(notifications.get(0).contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void expiredTokenIsRenewedAndTheFeedLoadsOnRetry() {
        // A token the backend does not accept is stored before MainActivity opens. The feed must
        // still load, and the stored token must change.
        TokenStorage.getInstance().saveToken("expired-token");
        MainActivity a = openMain();
        assertNotNull(row(a, "Pixel Farm"));
        assertNotEquals("expired-token", TokenStorage.getInstance().getToken());
    }

    @Test
    public void drawerOpensTheScreenOfEachRowAndSelectsTheCurrentOne() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = drawerList(a);
        // Row 0, the feed, is checked while MainActivity is showing.
        assertEquals(0, drawer.getCheckedItemPosition());
        Class<?>[] screens = {MainActivity.class, ProfileActivity.class, PayoutActivity.class,
                AffiliateActivity2.class, SupportActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Each row is clicked with its own view. Row 0 is the current screen and starts
            // nothing, and every other row starts its screen.
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (i == 0) assertNull(next);
            else assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    // ---------------------------------------------------------------- helpers

    /** MainActivity once its feed lists the tasks. */
    private static MainActivity openMain() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Word Quest appearing marks that the feed has loaded.
        TestBackend.waitFor(() -> row(a, "Word Quest") != null);
        return a;
    }

    private static AppActivity openTask(MainActivity a, String name) {
        row(a, name).findViewById(R.id.download_btn).performClick();
        // For these tasks the row's button opens the task detail screen, which is then built from
        // that intent.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    /** Refreshes the feed from its menu, as a user does, until the task's button reads so. */
    private static View refreshUntil(MainActivity a, String name, String button) {
        TestBackend.waitFor(() -> {
            View r = row(a, name);
            if (r != null && button.equals(text(r, R.id.download_btn))) return true;
            // Taps refresh and waits 300 ms before the next poll, so the reload has time to
            // finish.
            shadowOf(a).clickMenuItem(R.id.refresh);
            sleep(300);
            return false;
        });
        return row(a, name);
    }

    /** The fragment's list, laid out tall enough to hold every row. */
    private static RecyclerView list(Fragment f) {
        RecyclerView rv = f.getView().findViewById(R.id.apps_rv);
        layout(rv);
        return rv;
    }

    /** The feed row of a task (or the roulette) by its shown name, or null. */
    private static View row(MainActivity a, String name) {
        AppsFeedFragment feed = fragment(a, AppsFeedFragment.class);
        if (feed == null || feed.getView() == null) return null;
        RecyclerView rv = list(feed);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            // Rows whose cv_main card is hidden are skipped, so only rows showing a card can match
            // the name.
            if (r.findViewById(R.id.cv_main).getVisibility() == View.VISIBLE && name.equals(text(r, R.id.name_tv))) {
                return r;
            }
        }
        return null;
    }

    /** The partner card at the end of the feed, once it shows the partner program. */
    private static View partnerCard(MainActivity a) {
        RecyclerView rv = list(fragment(a, AppsFeedFragment.class));
        // getChildAt returns null for index -1, so an empty list gives null here.
        View last = rv.getChildAt(rv.getChildCount() - 1);
        return last != null && last.findViewById(R.id.ll_partner_info).getVisibility() == View.VISIBLE ? last : null;
    }

    private static ListView drawerList(MainActivity a) {
        // The first ListView in the window's view tree is the one taken as the drawer's list.
        ListView list = find(a.getWindow().getDecorView(), ListView.class);
        layout(list);
        return list;
    }

    private static View drawerRow(MainActivity a, int position) {
        return drawerList(a).getChildAt(position);
    }

    /** An installed app with a launcher screen, as the package manager reports it. */
    private static void installLauncherApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(App.getApp().getPackageManager()).installPackage(info);
        // A launcher activity named after the package, with a MAIN/LAUNCHER filter, so a launch
        // intent for the package can be resolved.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        shadowOf(App.getApp().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(App.getApp().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        } catch (Exception e) {
            // The checked exception is rethrown as an AssertionError so the test fails.
            throw new AssertionError(e);
        }
    }

    /** Dates every finished task today at 14:30 (the stand-in dates it now). */
    @SuppressWarnings("unchecked")
    private void doneAtTwoThirtyPm() throws Exception {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 14);
        at.set(Calendar.MINUTE, 30);
        Field customers = BackendServer.class.getDeclaredField("customers");
        customers.setAccessible(true);
        // Reads the backend's private customers list by reflection and edits each customer's
        // history entries in place.
        for (Object customer : (List<?>) customers.get(backend)) {
            Field history = customer.getClass().getDeclaredField("history");
            history.setAccessible(true);
            for (Map<String, Object> task : (List<Map<String, Object>>) history.get(customer)) {
                // "created" is kept in seconds, so the milliseconds are divided by 1000.
                task.put("created", at.getTimeInMillis() / 1000);
            }
        }
    }

    static int balance(User u) {
        // Earned coins minus coins paid out: for example, 40 + 25 - 10 = 55.
        return u.getBalanceActionIn() + u.getBalancePartnerIn() - u.getBalanceOut();
    }

    static void sleep(long ms) {
        try {
            // An interrupted sleep fails the test instead of letting it continue early.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
