/*
 * Tests the support screens under Robolectric against a BackendServer started anew for each test,
 * working as the customer of one device. Tickets are created, closed and read back through the
 * app's Api with ProfileTest.call. The screens are then built and driven by clicks and checked row
 * by row. The helpers lay out each RecyclerView and wait until it holds the rows the server's data
 * should give. dateAtTwoThirtyPm edits the server's private ticket list by reflection to fix a
 * message time for the date assertion.
 */
package com.dalratro.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.model.Application;
import com.dalratro.app.api2.response.ApplicationResponse;
import com.dalratro.app.api2.response.ApplicationsResponse;
import com.dalratro.app.ui.activity.ApiActivity;
import com.dalratro.app.ui.activity.CreateApplicationActivity;
import com.dalratro.app.ui.activity.ErrorCountryActivity;
import com.dalratro.app.ui.activity.FaqActivity;
import com.dalratro.app.ui.activity.MainActivity;
import com.dalratro.app.ui.activity.SupportActivity;
import com.dalratro.app.ui.fragment.SupportClosedApplicationsFragment;
import com.dalratro.app.ui.fragment.SupportOpenedApplicationsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import server.BackendServer;

import static com.dalratro.app.ProfileTest.call;
import static com.dalratro.app.ProfileTest.text;
import static com.dalratro.app.ProfileTest.find;
import static com.dalratro.app.ProfileTest.fragment;
import static com.dalratro.app.ProfileTest.layout;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Support: the open and closed tickets with the FAQ, the ticket chat, the country-error screen and
 * the general FAQ screen, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /**
     * Set in setUp and stopped in tearDown; dateAtTwoThirtyPm reads its private ticket list.
     */
    BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // Resets the static clientBalance shared by ApiActivity screens, so a value from an
        // earlier test does not carry over.
        ApiActivity.clientBalance = -1;
        // Every ticket in these tests belongs to the customer of this device id.
        ProfileTest.useDevice("support-device");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void openAndClosedTabsListTheirTicketsWithMessageDateAndCountAndTheFaqExpands() throws Exception {
        writeTicket("Where are my coins?");
        // Sets the first ticket's time to 14:30 today, so date_tv has a predictable value.
        dateAtTwoThirtyPm(0);
        writeTicket("Thanks, solved");
        // Closes the second ticket, which this new server numbers "2", leaving only the first
        // ticket in the open tab.
        call(Api::createCloseSupportTicket, "ticketId", "2");
        SupportActivity a = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // Opened normally, the support screen has a drawer; opened from the country-error screen
        // it has none.
        assertNotNull(find(a.getWindow().getDecorView(), DrawerLayout.class));

        // One ticket, the label, three questions.
        RecyclerView open = list(fragment(a, SupportOpenedApplicationsFragment.class), 5);
        View ticket = open.getChildAt(0);
        assertEquals("Where are my coins?", text(ticket, R.id.message_tv));
        // The date is today in dd.MM.yy form, because dateAtTwoThirtyPm keeps today's date and
        // changes only the hour and minute.
        assertEquals(new SimpleDateFormat("dd.MM.yy").format(new Date()) + " 14:30", text(ticket, R.id.date_tv));
        // The count badge stays hidden for this ticket.
        assertEquals(View.GONE, ticket.findViewById(R.id.count_tv).getVisibility());
        // Compares the resource id the icon's drawable was created from, which identifies the
        // pending status image.
        assertEquals(R.drawable.ic_support_application_status_pending, drawableOf(ticket));
        RecyclerView closed = list(fragment(a, SupportClosedApplicationsFragment.class), 5);
        assertEquals("Thanks, solved", text(closed.getChildAt(0), R.id.message_tv));
        assertEquals(R.drawable.ic_support_application_status_closed, drawableOf(closed.getChildAt(0)));

        // Row 0 is the ticket and row 1 is the label, so the first question is at index 2.
        View question = open.getChildAt(2);
        assertEquals("How do I earn coins?", text(question, R.id.question_tv));
        assertEquals(View.GONE, question.findViewById(R.id.answer_tv).getVisibility());
        question.findViewById(R.id.question_rl).performClick();
        // Lays out again and scans every row, because rows can be rebound after the expand; it
        // passes once any row shows the answer.
        TestBackend.waitFor(() -> {
            layout(open);
            for (int i = 0; i < open.getChildCount(); i++) {
                View row = open.getChildAt(i);
                if (row.findViewById(R.id.answer_tv) != null && row.findViewById(R.id.answer_tv).getVisibility() == View.VISIBLE
                        && text(row, R.id.answer_tv).startsWith("Install an app from the task list")) return true;
            }
            return false;
        });
    }

    @Test
    public void createOpensTheChatEmptyTextSendsNothingAndATextOpensATicketListedInTheOpenTab() {
        // Keeps the controller so the screen can be paused and resumed later to reload its list.
        ActivityController<SupportActivity> support = Robolectric.buildActivity(SupportActivity.class).setup();
        SupportOpenedApplicationsFragment open = fragment(support.get(), SupportOpenedApplicationsFragment.class);
        // With no tickets yet, four rows means the label and the three questions are in.
        list(open, 4);
        open.getView().findViewById(R.id.create_application_btn).performClick();
        Intent intent = shadowOf(support.get()).getNextStartedActivity();
        assertEquals(CreateApplicationActivity.class.getName(), intent.getComponent().getClassName());

        CreateApplicationActivity chat = Robolectric.buildActivity(CreateApplicationActivity.class, intent).setup().get();
        // Before a ticket exists, the chat hides the attach button.
        assertEquals(View.GONE, chat.findViewById(R.id.btn_attach).getVisibility());
        ((EditText) chat.findViewById(R.id.application_et)).setText("   ");
        // Text of spaces only sends nothing: the button stays enabled and the server has no
        // tickets.
        chat.findViewById(R.id.send_btn).performClick();
        assertTrue(chat.findViewById(R.id.send_btn).isEnabled());
        assertTrue(tickets().isEmpty());

        ((EditText) chat.findViewById(R.id.application_et)).setText("The task did not pay");
        chat.findViewById(R.id.send_btn).performClick();
        // The attach button appearing marks that the server has created the ticket.
        TestBackend.waitFor(() -> chat.findViewById(R.id.btn_attach).getVisibility() == View.VISIBLE);
        assertEquals("The task did not pay", text(rows(chat).getChildAt(0), R.id.message_tv));
        // The input is cleared after a successful send.
        assertEquals("", text(chat, R.id.application_et));

        // Pausing and resuming makes the open tab reload; it then has the new ticket first, plus
        // the label and three questions.
        support.pause().resume();
        TestBackend.waitFor(() -> {
            RecyclerView rv = list(open, 4);
            return rv.getChildCount() == 5 && "The task did not pay".equals(text(rv.getChildAt(0), R.id.message_tv));
        });
    }

    @Test
    public void aPickedPictureGoesWithItsTextIntoTheChatAndOpensFullScreen() throws Exception {
        writeTicket("The offer wall is blank");
        // Copies a real PNG from the app's resources into the cache, so the upload has a valid
        // image file.
        File picture = new File(App.getApp().getCacheDir(), "screen.png");
        Files.copy(Paths.get("src/main/res/drawable-mdpi/ic_payout_ok.png"), picture.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        ProfileTest.PickedImages.path = picture.getAbsolutePath();
        Robolectric.buildContentProvider(ProfileTest.PickedImages.class).create("picked.images");

        CreateApplicationActivity chat = openTicket(0);
        chat.findViewById(R.id.btn_attach).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns the pick as a content URI that the app has to resolve to a file through the
        // provider.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.images/1")));
        // The app asks for a description in a dialog before sending the picture.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.et_description)).setText("This is what I see");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Two rows: the ticket's first text, then the picture message.
        TestBackend.waitFor(() -> rows(chat).getChildCount() == 2);
        View shot = rows(chat).getChildAt(1);
        assertEquals(View.VISIBLE, shot.findViewById(R.id.ll_screenshot).getVisibility());
        assertEquals("This is what I see", text(shot, R.id.tv_description));
        // The server stored a screenshot with the second item of the ticket.
        assertNotNull(tickets().get(0).getItems().get(1).getScreenshot());
        // Sending the picture leaves the picked file unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/drawable-mdpi/ic_payout_ok.png")),
                Files.readAllBytes(picture.toPath()));

        shot.findViewById(R.id.iv_screenshot).performClick();
        // Tapping the thumbnail shows the full-screen image view.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_fullscreen_image).getVisibility());
    }

    @Test
    public void aPictureTheGalleryGivesNoPathForEndsInAnErrorNotACrash() {
        writeTicket("The offer wall is blank");
        // With a null path, the provider can give no file for the picked URI.
        ProfileTest.PickedImages.path = null;
        Robolectric.buildContentProvider(ProfileTest.PickedImages.class).create("picked.images");

        CreateApplicationActivity chat = openTicket(0);
        chat.findViewById(R.id.btn_attach).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.images/1")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The app shows its error view, and the ticket keeps its single first item.
        TestBackend.waitFor(() -> chat.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        assertEquals(1, tickets().get(0).getItems().size());
    }

    @Test
    public void closingATicketHidesItsInputAndMovesItToTheClosedTab() {
        writeTicket("Please close this");
        CreateApplicationActivity chat = openTicket(0);
        // The ticket's first chat row carries the close button.
        View close = rows(chat).getChildAt(0).findViewById(R.id.action_btn);
        assertEquals(chat.getString(R.string.action_close_application), ((android.widget.Button) close).getText().toString());
        close.performClick();

        // Closing hides the message input, and the server marks the ticket closed.
        TestBackend.waitFor(() -> chat.findViewById(R.id.create_application_ll).getVisibility() == View.GONE);
        assertEquals("closed", tickets().get(0).getStatus());
        SupportActivity a = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // The open tab has only the label and the three questions left.
        assertEquals(3 + 1, list(fragment(a, SupportOpenedApplicationsFragment.class), 4).getChildCount());
        RecyclerView closed = list(fragment(a, SupportClosedApplicationsFragment.class), 5);
        assertEquals("Please close this", text(closed.getChildAt(0), R.id.message_tv));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void anUnservedCountryGetsTheErrorScreenWhoseSupportHasNoDrawerAndTakesATicket() {
        // The customer of setUp is French (the device's locale), a country the backend does not serve.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array, so the lambda can hand the matching intent out.
        Intent[] started = new Intent[1];
        // Drains started intents until one for ErrorCountryActivity appears, since other
        // activities may be started before it.
        TestBackend.waitFor(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && ErrorCountryActivity.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        Intent error = started[0];
        // The error screen clears the task, and MainActivity finishes.
        assertTrue((error.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());

        ErrorCountryActivity e = Robolectric.buildActivity(ErrorCountryActivity.class, error).setup().get();
        assertEquals("Sorry, we do not work in your country yet.", text(e, R.id.warn_text));
        e.findViewById(R.id.btn_support).performClick();
        Intent intent = shadowOf(e).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), intent.getComponent().getClassName());

        SupportActivity s = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        // Support opened from the error screen has no drawer.
        assertNull(find(s.getWindow().getDecorView(), DrawerLayout.class));
        // With no tickets, four rows mean the tab has loaded.
        list(fragment(s, SupportOpenedApplicationsFragment.class), 4);
        fragment(s, SupportOpenedApplicationsFragment.class).getView()
                .findViewById(R.id.create_application_btn).performClick();
        CreateApplicationActivity chat = Robolectric.buildActivity(CreateApplicationActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.application_et)).setText("Do you work in France?");
        chat.findViewById(R.id.send_btn).performClick();
        // A customer from a country the server does not serve can still create a ticket.
        TestBackend.waitFor(() -> tickets().size() == 1);
        assertEquals("Do you work in France?", tickets().get(0).getItems().get(0).getText());
    }

    @Test
    public void faqActivityListsTheGeneralFaq() {
        FaqActivity a = Robolectric.buildActivity(FaqActivity.class).setup().get();
        assertEquals(a.getString(R.string.title_activity_faq), text(a, R.id.tv_toolbar_title));
        RecyclerView rv = a.findViewById(R.id.faq_rv);
        // Waits for the three general questions; the first two are checked by text.
        TestBackend.waitFor(() -> {
            layout(rv);
            return rv.getChildCount() == 3;
        });
        assertEquals("How do I earn coins?", text(rv.getChildAt(0), R.id.question_tv));
        assertEquals("When are payouts made?", text(rv.getChildAt(1), R.id.question_tv));
    }

    // ---------------------------------------------------------------- helpers

    /** A new ticket of this customer, sent through the app's Api as the chat sends it. */
    private static void writeTicket(String text) {
        // Sends type "Support_Ticket" with the text as data, and null for the call's second
        // argument.
        ProfileTest.<ApplicationResponse>call((api, params, callback) -> api.createSupportTicketNew(params, null, callback),
                "type", "Support_Ticket", "data", text);
    }

    /** Dates the first message of the ticket today at 14:30 (the stand-in dates it now). */
    @SuppressWarnings("unchecked")
    private void dateAtTwoThirtyPm(int ticket) throws Exception {
        // Today at 14:30; seconds are kept from now, and the division below drops milliseconds.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 14);
        at.set(Calendar.MINUTE, 30);
        // Reads the server's private tickets list, then the private items list of one ticket, by
        // reflection.
        Field tickets = BackendServer.class.getDeclaredField("tickets");
        tickets.setAccessible(true);
        Object t = ((List<?>) tickets.get(backend)).get(ticket);
        Field items = t.getClass().getDeclaredField("items");
        // createdAt holds epoch seconds, so dividing the milliseconds by 1000 gives the value the
        // server stores.
        items.setAccessible(true);
        ((List<Map<String, Object>>) items.get(t)).get(0).put("createdAt", at.getTimeInMillis() / 1000);
    }

    private static List<Application> tickets() {
        // Reads this customer's tickets from the server through the app's Api, bypassing the
        // screens.
        return ProfileTest.<ApplicationsResponse>call(Api::getSupportTicketsList).getData().getSupportTickets();
    }

    /** Taps the ticket in the open tab of SupportActivity and opens its chat. */
    private static CreateApplicationActivity openTicket(int position) {
        SupportActivity a = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // Waits for five rows, so the ticket is listed before its row is tapped.
        list(fragment(a, SupportOpenedApplicationsFragment.class), 5).getChildAt(position)
                .findViewById(R.id.container).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The chosen ticket reaches the chat as a serializable extra.
        assertNotNull(intent.getSerializableExtra(CreateApplicationActivity.EXTRAS_KEY_APPLICATION));
        CreateApplicationActivity chat = Robolectric.buildActivity(CreateApplicationActivity.class, intent).setup().get();
        // For an existing ticket, the chat shows the attach button at once.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btn_attach).getVisibility());
        return chat;
    }

    private static RecyclerView rows(CreateApplicationActivity chat) {
        RecyclerView rv = chat.findViewById(R.id.applications_rv);
        // Lays out the list before returning it, so getChildAt returns the current rows.
        layout(rv);
        return rv;
    }

    private static int drawableOf(View ticket) {
        // getCreatedFromResId gives the drawable resource the icon was loaded from.
        return shadowOf(((android.widget.ImageView) ticket.findViewById(R.id.icon_iv)).getDrawable()).getCreatedFromResId();
    }

    /** The fragment's list once it shows at least that many rows (waits for them), laid out. */
    private static RecyclerView list(Fragment f, int rows) {
        RecyclerView rv = f.getView().findViewById(R.id.applications_rv);
        // Waits for at least this many rows, so callers can pass a lower bound when later rows are
        // irrelevant.
        TestBackend.waitFor(() -> {
            layout(rv);
            return rv.getChildCount() >= rows;
        });
        return rv;
    }
}
