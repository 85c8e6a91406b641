/*
 * Tests the profile screen and its level detail under Robolectric against a BackendServer started
 * for each test, and holds static helpers that PayoutTest imports. useDevice sets the device id
 * and drives the app's own device upsert and session renewal; call then sends signed requests on
 * that session through the app's Api, and profile and completeTask build on call. The screen
 * helpers lay views out on a 1080x6000 surface so every list row exists, and they read views from
 * the newest dialog showing. Each asynchronous step is awaited with TestBackend.waitFor, and
 * Answer fails the test on any callback other than success.
 */
package com.dalratro.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalratro.app.api2.Api;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiFactory;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.TokenStorage;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.User;
import com.dalratro.app.api2.response.GenericResponse;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.ui.activity.ApiActivity;
import com.dalratro.app.ui.activity.ProfileActivity;
import com.dalratro.app.ui.activity.ProfileActivityDetail;
import com.dalratro.app.util.Utils;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import retrofit.client.Response;
import server.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen and its level detail, against the backend stand-in. The static helpers
 * (a customer per device, a call through the app's Api, the dialogs on screen) serve PartnerTest too.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Started and stopped around each test; it also reports the SMS codes it sends, and one test
     * holds its monitor while it acts.
     */
    BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // The permission is granted to the application before useDevice and before any screen is
        // built.
        shadowOf(App.getApp()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Clears the statically cached balance, so a value from an earlier test does not carry
        // over.
        ApiActivity.clientBalance = -1;
        // Each test here starts as the customer of "device-a"; the social test switches devices
        // itself.
        useDevice("device-a");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void profileShowsLevelInstallsAndBalanceAsTheBackendComputesThem() {
        // A friend's promo code applied through the Api; together with the task below it makes up
        // the 65-coin balance.
        call(Api::createPromoCode, "promoCode", "FRIEND");
        completeTask("com.example.wordquest", "ctx-101");
        View v = openProfile().findViewById(android.R.id.content);

        // Reading the status line is safe here because openProfile waited until it had text.
        assertEquals("Novice", text(v, R.id.status_tv));
        assertEquals("1", text(v, R.id.installations_tv));
        assertEquals("2", text(v, R.id.installations_need_tv));
        assertEquals("+0%", text(v, R.id.bonus_tv));
        // The progress bar matches 1 of 3 installs: one done plus two still needed gives 1/3,
        // shown as 33.
        assertEquals(33, ((ProgressBar) v.findViewById(R.id.progress_bar)).getProgress());
        // 25 coins for the friend's code (a US customer) and 40 for the task.
        assertEquals("65", text(v, R.id.balance_tv));
        assertEquals("65", text(v, R.id.tasks_tv));
        // Nothing has come from the network or gone out in payouts, so both show zero.
        assertEquals("0", text(v, R.id.network_tv));
        assertEquals("0", text(v, R.id.payouts_tv));
    }

    @Test
    public void nicknameIsSavedOnceGreetsAndLocksTheField() {
        Activity a = openProfile();
        EditText nickname = a.findViewById(R.id.nickname_et);
        // An empty nickname is refused on the screen with the hint_nickname text as the field's
        // error.
        a.findViewById(R.id.save_nickname_btn).performClick();
        assertEquals(a.getString(R.string.hint_nickname), String.valueOf(nickname.getError()));

        nickname.setText("Alice");
        a.findViewById(R.id.save_nickname_btn).performClick();
        // Both the greeting dialog and the disabled save button are awaited, since they arrive in
        // the same asynchronous reply.
        TestBackend.waitFor(() -> dialogText(R.id.tv_main_content_cabinet_dialog) != null
                && !a.findViewById(R.id.save_nickname_btn).isEnabled());
        assertEquals(a.getString(R.string.message_name_saved_format, "Alice"), dialogText(R.id.tv_main_content_cabinet_dialog));
        assertEquals("Alice", profile().getName());
        // Once saved, the nickname cannot be edited: the field no longer takes focus.
        assertFalse(nickname.isFocusable());

        // Tapping the locked field shows the message that points to support for changes.
        nickname.performClick();
        assertEquals(a.getString(R.string.message_change_profile_support), dialogText(R.id.tv_content_cabinet_dialog));
    }

    @Test
    public void phoneIsConfirmedOnlyWithTheSmsCode() {
        Activity a = openProfile();
        EditText phone = a.findViewById(R.id.phone_et);
        // Six digits are too short, and the length error is set on the field.
        phone.setText("202555");
        a.findViewById(R.id.save_phone_btn).performClick();
        assertEquals(a.getString(R.string.error_phone_length), String.valueOf(phone.getError()));

        phone.setText("");
        phone.setText("+1 (202) 555-0123");
        a.findViewById(R.id.save_phone_btn).performClick();
        TestBackend.waitFor(() -> dialogView(R.id.code_et) != null);
        // The backend keeps the code it sent under the number +12025550123, with the spaces,
        // brackets and dash of the typed text gone.
        String code = backend.smsCode("+12025550123");
        assertNotNull(code);

        ((EditText) dialogView(R.id.code_et)).setText(code.equals("1111") ? "2222" : "1111");
        dialogView(R.id.btn_ok).performClick();
        TestBackend.waitFor(() -> a.getString(R.string.incorrect_code).equals(dialogText(R.id.tv_error)));
        // A wrong code leaves the profile without a phone.
        assertNull(profile().getPhone());

        ((EditText) dialogView(R.id.code_et)).setText(code);
        dialogView(R.id.btn_ok).performClick();
        TestBackend.waitFor(() -> a.getString(R.string.code_confirmed).equals(dialogText(R.id.tv_main_content_cabinet_dialog)));
        assertEquals("+12025550123", profile().getPhone());
        // After confirmation the save button turns off as well.
        TestBackend.waitFor(() -> !a.findViewById(R.id.save_phone_btn).isEnabled());
    }

    @Test
    @Config(qualifiers = "en-rAU")
    public void anAustralianPhoneIsSavedWithItsOwnDialCode() {
        // Under the en-AU locale, the local number 412345678 is sent with the 61 dial code, as
        // +61412345678.
        Activity a = openProfile();
        ((EditText) a.findViewById(R.id.phone_et)).setText("412345678");
        a.findViewById(R.id.save_phone_btn).performClick();
        TestBackend.waitFor(() -> backend.smsCode("+61412345678") != null);
    }

    @Test
    public void emailMustLookLikeOneAndIsSaved() {
        Activity a = openProfile();
        EditText email = a.findViewById(R.id.email_et);
        // "a@b" fails the screen's own format check, so the error is shown on the field.
        email.setText("a@b");
        a.findViewById(R.id.save_email_btn).performClick();
        assertEquals(a.getString(R.string.error_email_format), String.valueOf(email.getError()));

        // Long enough for the screen, refused by the backend: its text shows and nothing is kept.
        email.setText("alice@example");
        // The backend refuses "alice@example"; its text shows in the dialog, the field is emptied
        // and the profile keeps no e-mail.
        a.findViewById(R.id.save_email_btn).performClick();
        TestBackend.waitFor(() -> dialogText(R.id.tv_main_content_cabinet_dialog) != null);
        assertNull(profile().getEmail());
        assertEquals("", email.getText().toString());

        email.setText("alice@example.com");
        a.findViewById(R.id.save_email_btn).performClick();
        // A valid address is saved, shown with the saved message and then locked by disabling the
        // button.
        TestBackend.waitFor(() -> a.getString(R.string.message_email_saved).equals(dialogText(R.id.tv_main_content_cabinet_dialog)));
        assertEquals("alice@example.com", profile().getEmail());
        TestBackend.waitFor(() -> !a.findViewById(R.id.save_email_btn).isEnabled());
    }

    @Test
    public void facebookVkAndGoogleAreLinkedThroughTheirSignIn() {
        // Each row gives a network's button, its label and that network's name string.
        int[][] socials = {{R.id.btn_join_fb, R.id.tv_join_fb, R.string.join_facebook},
                {R.id.btn_join_vk, R.id.tv_join_vk, R.string.join_vk},
                {R.id.btn_join_gp, R.id.tv_join_gp, R.string.join_gp}};
        for (int i = 0; i < socials.length; i++) {
            // A new device id for each network, so each link is made on a customer that has none
            // yet.
            useDevice("device-social-" + i);
            Activity a = openProfile();
            a.findViewById(socials[i][0]).performClick();
            // When the tap starts a sign-in activity for a result, that result is fed back as OK
            // with the same intent as its data.
            ShadowActivity.IntentForResult signIn = shadowOf(a).getNextStartedActivityForResult();
            if (signIn != null) {
                shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
            }
            // Once linked, the label reads the network's name, a line break, then the joined text.
            String joined = a.getString(socials[i][2]) + "\n" + a.getString(R.string.joined);
            TextView label = a.findViewById(socials[i][1]);
            TestBackend.waitFor(() -> joined.equals(label.getText().toString()));
            assertFalse(a.findViewById(socials[i][0]).isEnabled());
            User user = profile();
            // Picks the user field that belongs to row i: Facebook, then VK, then Google.
            String link = i == 0 ? user.getFacebookUid() : i == 1 ? user.getVkId() : user.getGpId();
            assertNotNull(link);
        }
    }

    @Test
    public void avatarFromTheGalleryIsShownAndKept() throws Exception {
        // A 960x480 picture, larger than the 480x480 an avatar is shrunk to.
        File picture = new File(App.getApp().getCacheDir(), "picked.png");
        // A plain 960x480 image written as PNG into the cache directory.
        ImageIO.write(new BufferedImage(960, 480, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The bytes are kept to check later that picking the avatar leaves the file unchanged.
        byte[] original = Files.readAllBytes(picture.toPath());
        // The path must be set before the provider is created, since query reads it from this
        // static field.
        PickedImages.path = picture.getAbsolutePath();
        // Registers PickedImages under the authority "picked.images", which the Uri given back in
        // pickAvatar points to.
        Robolectric.buildContentProvider(PickedImages.class).create("picked.images");

        Activity a = openProfile();
        pickAvatar(a);
        // The avatar is a copy: the user's own picture stays as it was.
        assertArrayEquals(original, Files.readAllBytes(picture.toPath()));
        ImageView avatar = a.findViewById(R.id.avatar_iv);
        // The avatar shows at 120x60, the same 2:1 ratio as 960x480.
        TestBackend.waitFor(() -> showsPicked(avatar));

        // A new profile screen shows the picture again, so the avatar was kept beyond the first
        // screen.
        ImageView again = openProfile().findViewById(R.id.avatar_iv);
        TestBackend.waitFor(() -> showsPicked(again));

        // Likewise on the level detail.
        a.findViewById(R.id.btn_help).performClick();
        // The detail screen is built from the intent the help button recorded, so it gets the same
        // user.
        Activity d = Robolectric.buildActivity(ProfileActivityDetail.class, shadowOf(a).getNextStartedActivity()).setup().get();
        pickAvatar(d);
        assertArrayEquals(original, Files.readAllBytes(picture.toPath()));
        TestBackend.waitFor(() -> showsPicked(d.findViewById(R.id.avatar_iv)));
    }

    /** Picks the gallery's picture as the avatar on that screen. */
    private static void pickAvatar(Activity a) {
        // Tapping the avatar opens a list dialog; position 1 leads to a chooser intent for the
        // picture.
        a.findViewById(R.id.avatar_iv).performClick();
        ListView variants = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(variants).performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // The chooser's result carries a content Uri that PickedImages answers.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picked.images/1")));
    }

    @Test
    public void helpOpensTheLevelDetailOfTheSameUser() {
        Activity a = openProfile();
        // The help button records a start of ProfileActivityDetail.
        a.findViewById(R.id.btn_help).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileActivityDetail.class.getName(), detail.getComponent().getClassName());

        ActivityController<ProfileActivityDetail> c = Robolectric.buildActivity(ProfileActivityDetail.class, detail).setup();
        Activity d = c.get();
        // The detail fills its views asynchronously, so the test waits until the status view
        // exists.
        TestBackend.waitFor(() -> d.findViewById(R.id.status_tv) != null);
        assertEquals(text(a, R.id.status_tv), text(d, R.id.status_tv));
        assertEquals(text(a, R.id.installations_tv), text(d, R.id.installations_tv));
        assertEquals(text(a, R.id.installations_need_tv), text(d, R.id.installations_need_tv));
        // Brought back by the system, as after the app's process was ended in the background.
        c.recreate();
        // After recreate the rebuilt activity still shows the same status as the profile.
        assertEquals(text(a, R.id.status_tv), text(c.get(), R.id.status_tv));

        // Tapped before the profile arrived there is no user: the detail closes at once.
        assertTrue(Robolectric.buildActivity(ProfileActivityDetail.class).create().get().isFinishing());
    }

    @Test
    public void leavingBeforeTheProfileOfALinkedAccountArrivesIsQuiet() {
        // Links a Facebook token to the customer before the screen opens, so the profile it asks
        // for belongs to a linked account.
        call(Api::updateProfile, "facebookToken", "fb-token");
        // The backend answers only once the screen is closed.
        synchronized (backend) {
            // The whole screen lifecycle runs while the backend's monitor is held, so it ends
            // before any answer can come back.
            Robolectric.buildActivity(ProfileActivity.class).setup().pause().stop().destroy();
        }
        // Polls 25 times with 40 ms pauses, about a second, so the late answer reaches the
        // destroyed screen while this test still runs.
        for (int i = 0; i < 25; i++) {
            TestBackend.waitFor(() -> true);
            FeedTest.sleep(40);
        }
    }

    /** Answers the gallery's content Uri with the picked file's path, as the media store does. */
    public static class PickedImages extends ContentProvider {
        /**
         * Set by the test before the provider is created.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Whatever the Uri or projection, the answer is one DATA column with one row holding
            // the picture's path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The picked picture as the avatar view shows it (120x60), unlike the 48x48 level avatars. */
    private static boolean showsPicked(ImageView avatar) {
        // True only for a bitmap of exactly 120x60, the size the picked 960x480 picture is shown
        // at.
        return avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 120
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getHeight() == 60;
    }

    /** ProfileActivity once its fragment shows the profile. */
    static Activity openProfile() {
        // Polls until the status view exists and holds text, which means the profile has arrived.
        Activity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TestBackend.waitFor(() -> a.findViewById(R.id.status_tv) != null
                && ((TextView) a.findViewById(R.id.status_tv)).length() > 0);
        return a;
    }

    /** Measures and lays a view out on a tall screen, so that every row of its lists exists. */
    static void layout(View v) {
        // Measures with EXACTLY specs of 1080 by 6000 pixels, then lays out over the same bounds.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /**
     * Looks among the attached fragments; on a miss it lays the window out once and looks again,
     * then throws AssertionError after the second miss.
     */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (int pass = 0; pass < 2; pass++) {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f)) return type.cast(f);
            }
            layout(a.getWindow().getDecorView());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The first view of that type in the tree, or null. */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        // Fails with a ClassCastException when the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view of that id in the newest dialog on screen that has one. */
    static View dialogView(int id) {
        // The shown dialogs are copied, then reversed, so the newest is searched first.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog d : dialogs) {
            // Dialogs that are no longer showing, and views that are not VISIBLE, are passed over.
            View v = d.isShowing() ? d.findViewById(id) : null;
            if (v != null && v.getVisibility() == View.VISIBLE) return v;
        }
        return null;
    }

    static String dialogText(int id) {
        // Null when no showing dialog has a visible view of that id.
        View v = dialogView(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /**
     * The app as it runs on this device id, with its own customer: the device upsert and the
     * customer's session, both as the app sends them.
     */
    static void useDevice(String deviceId) {
        // Stores the id as the secure ANDROID_ID setting before anything below reads device
        // information.
        Settings.Secure.putString(App.getApp().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        // Without a stored token, renewSession opens a new session for this device instead of
        // reusing the previous device's.
        TokenStorage.getInstance().removeToken();
        // A one-element array lets the anonymous callbacks set a flag that the polling lambda
        // reads.
        final boolean[] done = new boolean[1];
        Utils.createOrUpdateDevice(App.getApp(), "", Utils.getAdvertisingId(App.getApp()), new Answer<GenericResponse<Object>>() {
            @Override
            public void onSuccess(GenericResponse<Object> result, Response response) {
                done[0] = true;
            }
        });
        TestBackend.waitFor(() -> done[0]);
        // Reset so that the second wait covers the session renewal alone.
        done[0] = false;
        ApiUtils.renewSession(App.getApp(), ApiFactory.newInstance(), new ApiUtils.SessionRenewListener() {
            @Override
            public void onSessionRenewed() {
                done[0] = true;
            }

            @Override
            public void onSessionRenewFailed() {
                fail("no session");
            }
        });
        TestBackend.waitFor(() -> done[0]);
    }

    /**
     * Shaped to fit method references such as Api::getProfile, which take the Api, the parameters
     * and a callback.
     */
    interface Call<T extends GenericResponse> {
        void send(Api api, Map<String, String> params, ApiCallback<T> callback);
    }

    /** Sends one signed request of this device through the app's Api and returns the reply. */
    @SuppressWarnings("unchecked")
    static <T extends GenericResponse> T call(Call<T> call, String... keyValues) {
        // udidLight comes first, so a key-value pair with that key would replace it; keyValues
        // must alternate keys and values, and an odd count runs past the array's end.
        Map<String, String> params = new HashMap<>();
        params.put("udidLight", ApiUtils.getDeviceId(App.getApp()));
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        final Object[] reply = new Object[1];
        // The parameters are signed with ApiUtils.addSign before sending, as the app does, and the
        // reply is delivered to the callback.
        call.send(ApiFactory.newInstance(), ApiUtils.addSign(params), new Answer<T>() {
            @Override
            public void onSuccess(T result, Response response) {
                reply[0] = result;
            }
        });
        // Waits for the reply; failure callbacks end the test through Answer instead.
        TestBackend.waitFor(() -> reply[0] != null);
        return (T) reply[0];
    }

    static User profile() {
        // The explicit type argument makes call's result a UserResponse, whose data is the User.
        return ProfileTest.<UserResponse>call(Api::getProfile).getData();
    }

    /** Installs, opens and cashes in one task, as the app reports them. */
    static void completeTask(String packageName, String context) {
        // Reports the install first, with the package as a one-element JSON array, then the open,
        // then asks for the coins under the given context.
        call(Api::noticeInstall, "applicationPackageNameList", "[\"" + packageName + "\"]");
        call(Api::noticeOpen, "processName", packageName);
        call(Api::requestMoney, "context", context);
    }

    /** A callback that fails the test on anything but success. */
    abstract static class Answer<T extends GenericResponse> extends ApiCallback<T> {
        /**
         * Subclasses override only onSuccess; every other outcome fails the test with its reason.
         */
        @Override
        public void onFailure(ApiError error) {
            fail("backend error " + error.getErrorText());
        }

        @Override
        public void onNetworkError() {
            fail("network error");
        }

        @Override
        public void onSessionExpired() {
            fail("session expired");
        }
    }
}
