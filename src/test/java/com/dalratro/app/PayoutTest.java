/*
 * Drives the payout screens under Robolectric against a BackendServer that setUp starts fresh for
 * each test, and checks what the method list, an item list, the payout dialog and the balance
 * history show. Each test builds PayoutActivity, and from its recorded intent PayoutGiftsActivity,
 * then finds fragments and reads views through ProfileTest's static helpers. Backend replies
 * arrive asynchronously, so every read of a list or dialog is first polled with
 * TestBackend.waitFor. Coins come from ProfileTest.completeTask, and balances are checked with
 * ProfileTest.profile, which asks the backend directly rather than reading the screen.
 */
package com.dalratro.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.model.Country;
import com.dalratro.app.ui.activity.ApiActivity;
import com.dalratro.app.ui.activity.PayoutActivity;
import com.dalratro.app.ui.activity.PayoutGiftsActivity;
import com.dalratro.app.ui.fragment.BalanceHistoryFragment;
import com.dalratro.app.ui.fragment.GiftsFragment;
import com.dalratro.app.ui.fragment.GiftsGroupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;

import static com.dalratro.app.ProfileTest.call;
import static com.dalratro.app.ProfileTest.completeTask;
import static com.dalratro.app.ProfileTest.dialogText;
import static com.dalratro.app.ProfileTest.dialogView;
import static com.dalratro.app.ProfileTest.profile;
import static com.dalratro.app.ProfileTest.text;
import static com.dalratro.app.ProfileTest.fragment;
import static com.dalratro.app.ProfileTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payouts: the methods of the user's country, one method's items, a payout request and the payout
 * history, against the backend stand-in (a US device: E-wallets, Gift cards, and Bank cards that
 * are unavailable; the popular item is "E-wallet $0.30" for 30 coins, paid to an e-mail).
 */
@RunWith(RobolectricTestRunner.class)
public class PayoutTest {

    /**
     * Started in setUp and stopped in tearDown; two tests also hold its monitor while they act.
     */
    BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // Clears the balance ApiActivity keeps in a static field, so a value from an earlier test
        // does not show on this test's screens.
        ApiActivity.clientBalance = -1;
        // Must come before any activity is built: useDevice returns only after both the device
        // upsert and the session renewal have succeeded.
        ProfileTest.useDevice("payout-device");
    }

    @After
    public void tearDown() {
        // Stopping the server lets the next test's setUp start a new one.
        backend.stop();
    }

    @Test
    public void methodsOfTheUsersCountryShowUnderThePopularItemsAndAnUnavailableOneExplainsItself() {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before they are looked up.
        PayoutActivity a = Robolectric.buildActivity(PayoutActivity.class).setup().get();
        GiftsGroupFragment methods = fragment(a, GiftsGroupFragment.class);
        Spinner countries = methods.getView().findViewById(R.id.countries_spinner);
        // The countries arrive asynchronously; the test waits until the adapter exists and holds
        // exactly three before reading the selection.
        TestBackend.waitFor(() -> countries.getAdapter() != null && countries.getAdapter().getCount() == 3);
        // Four rows: row 0 is the popular row, then the three method groups.
        RecyclerView rv = list(methods, R.id.gifts_rv, 4);
        assertEquals("US", ((Country) countries.getSelectedItem()).getCode());
        // The popular items are a nested RecyclerView inside row 0, which creates no child views
        // until it gets its own layout pass.
        RecyclerView popular = rv.getChildAt(0).findViewById(R.id.rv_popular);
        layout(popular);
        assertEquals("E-wallet $0.30", text(popular.getChildAt(0), R.id.text_tv));
        // The first method group shows right under the popular row.
        assertEquals("E-wallets", text(rv.getChildAt(1), R.id.text_tv));
        assertEquals("Gift cards", text(rv.getChildAt(2), R.id.text_tv));
        View card = rv.getChildAt(3);
        assertEquals("Bank cards", text(card, R.id.text_tv));
        // On this screen a selected get button marks the method as unavailable.
        assertTrue(card.findViewById(R.id.get_btn).isSelected());

        // Tapping the unavailable method's button starts no activity and shows the dialog with the
        // reason instead.
        card.findViewById(R.id.get_btn).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Card payouts are paused for now.", dialogText(R.id.tv_unavailable_error));
    }

    @Test
    public void aMethodGroupListsItsItemsAndAnotherCountryReloadsThem() {
        PayoutActivity a = Robolectric.buildActivity(PayoutActivity.class).setup().get();
        RecyclerView rv = list(fragment(a, GiftsGroupFragment.class), R.id.gifts_rv, 4);
        // Tapping row 1 itself, the E-wallets group, records a start of PayoutGiftsActivity
        // carrying the method id in the "m_id" extra.
        rv.getChildAt(1).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(PayoutGiftsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("wallet", intent.getStringExtra("m_id"));

        // Robolectric only records started activities, so the test builds the items screen itself
        // from the recorded intent.
        PayoutGiftsActivity g = Robolectric.buildActivity(PayoutGiftsActivity.class, intent).setup().get();
        GiftsFragment items = fragment(g, GiftsFragment.class);
        TestBackend.waitFor(() -> "E-wallet $0.30".equals(firstItem(items)));
        // tv_cent holds the item's price in coins, 30 for the popular e-wallet item.
        assertEquals("30", text(list(items, R.id.gifts_rv, 1).getChildAt(0), R.id.tv_cent));

        Spinner countries = items.getView().findViewById(R.id.countries_spinner);
        TestBackend.waitFor(() -> countries.getAdapter() != null && countries.getAdapter().getCount() == 3);
        // Selects whichever of the three positions holds RU, so the test does not depend on the
        // order the countries come in.
        for (int i = 0; i < 3; i++) {
            if ("RU".equals(((Country) countries.getItemAtPosition(i)).getCode())) countries.setSelection(i);
        }
        // The reload is asynchronous, so each poll lays the whole window out again before reading
        // the first row, until the RU item has replaced the US one.
        TestBackend.waitFor(() -> {
            layout(g.getWindow().getDecorView());
            return "E-wallet 30 RUB".equals(firstItem(items));
        });
    }

    @Test
    public void aPayoutAsksForItsEmailTakesTheCoinsAndShowsInTheHistoryThenTooFewCoinsShowTheError() {
        // The task brings 40 coins, enough for the 30-coin item with 10 left over.
        completeTask("com.example.wordquest", "ctx-101");
        PayoutActivity a = Robolectric.buildActivity(PayoutActivity.class).setup().get();
        AutoCompleteTextView destination = openPopularItem(a);
        // The popular item is paid to an e-mail, so the destination field takes e-mail text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                destination.getInputType());
        destination.setText("me@example.com");
        dialogView(R.id.btn_ok).performClick();

        // Done once the e-mail dialog has closed and a dialog with an OK button is showing.
        TestBackend.waitFor(() -> dialogView(R.id.ac_email) == null && dialogView(R.id.btn_ok) != null);
        // 40 coins in minus 30 out leaves 10.
        assertEquals(10, profile().getBalanceActionIn() - profile().getBalanceOut());
        BalanceHistoryFragment history = fragment(a, BalanceHistoryFragment.class);
        // The history loaded when the screen opened, before the payout, so it is refreshed by
        // hand.
        history.onRefresh();
        View payout = list(history, R.id.balance_history_rv, 1).getChildAt(0);
        assertEquals("me@example.com", text(payout, R.id.account_tv));
        assertEquals(View.VISIBLE, payout.findViewById(R.id.copy_iv).getVisibility());

        // The address is suggested next time; 10 coins are too few for another one.
        dialogView(R.id.btn_ok).performClick();
        AutoCompleteTextView again = openPopularItem(a);
        // The address just used comes back as the field's first suggestion.
        assertEquals("me@example.com", again.getAdapter().getItem(0));
        again.setText("me@example.com");
        dialogView(R.id.btn_ok).performClick();
        // 10 coins is below the item's 30, so the backend refuses and the balance stays at 10.
        TestBackend.waitFor(() -> "Not enough coins for this payout.".equals(dialogText(R.id.tv_error)));
        assertEquals(10, profile().getBalanceActionIn() - profile().getBalanceOut());
    }

    @Test
    public void aPayoutAnsweredAfterLeavingTheItemsScreenIsMadeQuietly() {
        completeTask("com.example.wordquest", "ctx-101");
        PayoutActivity a = Robolectric.buildActivity(PayoutActivity.class).setup().get();
        // Opens the E-wallets group, as in the items test above.
        list(fragment(a, GiftsGroupFragment.class), R.id.gifts_rv, 4).getChildAt(1).performClick();
        ActivityController<PayoutGiftsActivity> g =
                Robolectric.buildActivity(PayoutGiftsActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        // Tapping the first item's row opens the e-mail dialog for that item.
        list(fragment(g.get(), GiftsFragment.class), R.id.gifts_rv, 1).getChildAt(0).performClick();
        TestBackend.waitFor(() -> dialogView(R.id.ac_email) != null);
        ((AutoCompleteTextView) dialogView(R.id.ac_email)).setText("me@example.com");
        // The backend answers only once the screen is closed.
        synchronized (backend) {
            // The request goes out while this thread holds the backend's monitor, and the items
            // screen is destroyed within the same block.
            dialogView(R.id.btn_ok).performClick();
            g.pause().stop().destroy();
        }
        // Once the monitor is released, the backend takes the 30 coins even though the screen that
        // asked is gone.
        TestBackend.waitFor(() -> profile().getBalanceOut() == 30);
    }

    @Test
    public void historyShowsEachPayoutsStatusSumAndDateAndCopiesItsCode() {
        completeTask("com.example.wordquest", "ctx-101");
        // Requests the payout directly through the Api, item "wal-us-30" to an e-mail, so the
        // history already holds one entry when the screen opens.
        call(Api::createCustomerPayoutTicketRequest, "payoutTicketMethodItemId", "wal-us-30",
                "destinationEmail", "me@example.com");
        PayoutActivity a = Robolectric.buildActivity(PayoutActivity.class).setup().get();
        View payout = list(fragment(a, BalanceHistoryFragment.class), R.id.balance_history_rv, 1).getChildAt(0);

        assertEquals("E-wallet $0.30", text(payout, R.id.name_tv));
        // Today's date in the default time zone, formatted as day.month.year, which is how the row
        // shows it.
        String date = new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date());
        assertEquals(date, text(payout, R.id.date_tv));
        // The sum reads as the coins_format text for 30, a space, then the date.
        assertEquals(a.getString(R.string.coins_format, 30) + " " + date, text(payout, R.id.sum_tv));
        // A payout that was just requested shows the pending status icon.
        assertEquals(R.drawable.ic_payount_pending,
                shadowOf(((ImageView) payout.findViewById(R.id.status_iv)).getDrawable()).getCreatedFromResId());

        // Copying puts the payout's code on the system clipboard and shows a dialog with an OK
        // button.
        payout.findViewById(R.id.copy_iv).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PO-000001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(dialogView(R.id.btn_ok));
    }

    // ---------------------------------------------------------------- helpers

    /** Taps the popular item's button and returns the destination field of its dialog. */
    private static AutoCompleteTextView openPopularItem(PayoutActivity a) {
        // Waits for all four rows of the methods list before going into the popular row.
        RecyclerView rv = list(fragment(a, GiftsGroupFragment.class), R.id.gifts_rv, 4);
        RecyclerView popular = rv.getChildAt(0).findViewById(R.id.rv_popular);
        layout(popular);
        // Taps the get button of the first popular item, which is the 30-coin e-wallet item.
        popular.getChildAt(0).findViewById(R.id.get_btn).performClick();
        // The dialog opens asynchronously, so the test polls until its e-mail field is on screen.
        TestBackend.waitFor(() -> dialogView(R.id.ac_email) != null);
        return (AutoCompleteTextView) dialogView(R.id.ac_email);
    }

    /**
     * The name on the first row of an items list; list waits until at least one row exists before
     * it is read.
     */
    private static String firstItem(GiftsFragment items) {
        RecyclerView rv = list(items, R.id.gifts_rv, 1);
        return rv == null ? null : text(rv.getChildAt(0), R.id.text_tv);
    }

    /** The fragment's list once it shows at least that many rows (waits for them), laid out. */
    private static RecyclerView list(Fragment f, int id, int rows) {
        // Each poll lays the list out again, because RecyclerView creates row views only while it
        // is laid out, and new data may have arrived since the last pass.
        RecyclerView rv = f.getView().findViewById(id);
        TestBackend.waitFor(() -> {
            layout(rv);
            return rv.getChildCount() >= rows;
        });
        return rv;
    }
}
