/*
 * Shows a support ticket as a chat and lets the user send messages, attach a picture, close the
 * ticket and view images full screen. onCreate reads an optional Application from the intent
 * extras: with one, the chat shows it and the attach button appears; without one, sends carry no
 * ticketId. Both text and picture sends go through sendApplicationNew, which signs the params,
 * posts them and, on success, replaces the held application with the server's copy and hands it to
 * ChatAdapter. Picking a picture runs openImageChooserWindow, then onActivityResult, then a
 * confirmation dialog, with imageUri carrying the chosen picture between these steps.
 */
package com.dalratro.app.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.Application;
import com.dalratro.app.api2.response.ApplicationResponse;
import com.dalratro.app.api2.response.CloseApplicationResponse;
import com.dalratro.app.ui.adapter.ChatAdapter;
import com.dalratro.app.util.Utils;
import com.dalratro.app.util.WrapContentLinearLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class CreateApplicationActivity extends ApiActivity implements ChatAdapter.OnApplicationChatInteractListener {

    /**
     * Extras key under which callers pass a serializable Application to open an existing ticket.
     */
    public static final String EXTRAS_KEY_APPLICATION = "extras_key_application";
    /**
     * Picture chosen in the gallery: set in onActivityResult, read by sendApplicationNew, and
     * cleared after a dialog choice or before a text-only send.
     */
    Uri imageUri;
    @Bind(R.id.applications_rv)
    RecyclerView applicationsRv;
    @Bind(R.id.application_et)
    EditText applicationEt;
    @Bind(R.id.rl_fullscreen_image)
    RelativeLayout rlFullscreen;
    @Bind(R.id.iv_fullscreen)
    ImageView ivFullscreeen;
    @Bind(R.id.btn_attach)
    View attachBtn;
    @Bind(R.id.progress_full_screen)
    ProgressBar progressFullScreen;
    @Bind(R.id.send_btn)
    Button sendBtn;
    @Bind(R.id.create_application_ll)
    LinearLayout createApplicationRl;
    /**
     * Ticket on screen; null until it is passed in extras or returned by a successful send, and
     * its id becomes the ticketId param.
     */
    private Application application;
    private ChatAdapter chatAdapter;
    /**
     * Request code for the gallery pick, matched again in onActivityResult.
     */
    int RESULT_LOAD_IMAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_application);
        // Must come before any use of the bound fields below, which stay null until then.
        ButterKnife.bind(this);

        // Tapping the full-screen overlay anywhere hides it again.
        rlFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlFullscreen.setVisibility(View.GONE);
            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        chatAdapter = new ChatAdapter(this);
        applicationsRv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        applicationsRv.setAdapter(chatAdapter);

        setupBaseViews(findViewById(R.id.container_rl));

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Attach is offered only for an existing ticket; a new ticket gets it after its first
            // successful send.
            if (extras != null && extras.containsKey(EXTRAS_KEY_APPLICATION)) {
                application = (Application) extras.getSerializable(EXTRAS_KEY_APPLICATION);
                attachBtn.setVisibility(View.VISIBLE);
            } else {
                attachBtn.setVisibility(View.GONE);
            }
        } else {
            attachBtn.setVisibility(View.GONE);
        }
        // Without an application, the title, button text and hint keep their initial values until
        // a send succeeds.
        if (application != null) {
            chatAdapter.setApplication(application);
            getSupportActionBar().setTitle(R.string.title_support);
            // The status is compared case-insensitively; a closed ticket hides the input row, so
            // no more messages can be sent.
            if ("closed".equalsIgnoreCase(application.getStatus())) {
                createApplicationRl.setVisibility(View.GONE);
            } else {
                createApplicationRl.setVisibility(View.VISIBLE);
                sendBtn.setText(R.string.action_send);
                applicationEt.setHint(R.string.hint_enter_text);
            }
        }
        attachBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageChooserWindow();
            }
        });
        initApi();

    }

    @OnClick(R.id.send_btn)
    protected void onSendBtnClick() {
        // Rejects empty text or text made only of spaces: "   " becomes "" after the spaces are
        // removed. Only the space character is stripped, so other whitespace counts as text.
        if (applicationEt.getText().toString().isEmpty() || applicationEt.getText().toString().replace(" ", "").length() == 0) {
            Toast.makeText(this, getString(R.string.hint_enter_application_text), Toast.LENGTH_SHORT).show();
        } else {
            // Cleared so a text send never carries a picture left over from an earlier pick.
            imageUri = null;
            // Stays disabled until one of the request callbacks turns it back on, which blocks a
            // second send while one is in flight.
            sendBtn.setEnabled(false);
            // A null text tells sendApplicationNew to read the input field itself.
            sendApplicationNew(null);
            Utils.trackEvent(this, "Отправка заявки в саппорт");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onRefresh() {
        // Only calls onOk, the same call each request callback makes when it finishes.
        onOk();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onCloseApplicationClick() {
        // Called from the chat list when the user asks to close the ticket.
        closeApplication();
    }

    @Override
    public void onReopenApplicationClick() {
    }

    @Override
    public void onOpenImageFullscreen(String imgUrl) {
        // The overlay and spinner appear at once; the spinner is hidden only in onLoadingComplete,
        // so it stays up if the load never completes.
        rlFullscreen.setVisibility(View.VISIBLE);
        progressFullScreen.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ivFullscreeen.setImageBitmap(loadedImage);
                progressFullScreen.setVisibility(View.GONE);
            }
        });
    }

    /**
     * text is the message to send, or null to use the input field; any picked picture goes as a
     * file part of the same request.
     */
    private void sendApplicationNew(String text) {
        onStartLoading();
        TypedFile photoTypedFile = null;
        if (text == null) {
            text = applicationEt.getText().toString();
        }
        if(imageUri != null) {
            // getPath falls back to the URI's own path when the media query gives no file path.
            File photoFile = new File(getPath(imageUri));
            // Uploads a downsampled JPEG copy of the picked file, or the picked file itself if the
            // copy cannot be made.
            photoFile = saveBitmapToFile(photoFile);
            photoTypedFile = new TypedFile("image/*", photoFile);
        }
        // Copied to a final local so the anonymous map initializer below can read it.
        final String finalText = text;
        // The map is filled in an instance initializer; ticketId is added only for an existing
        // ticket.
        Map<String, String> params = new TreeMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(CreateApplicationActivity.this));
            put("type", "Support_Ticket");
            put("data", finalText);
            if (application != null) {
                put("ticketId", String.valueOf(application.getId()));
            }
        }
        };
        // addSign returns the map that is actually sent, so its result replaces params.
        params = ApiUtils.addSign(params);
        api.createSupportTicketNew(params, photoTypedFile, new ApiCallback<ApplicationResponse>() {
            @Override
            public void onSuccess(ApplicationResponse response, Response rawResponse) {
                // The server's copy replaces the held ticket, so later sends carry its id and a
                // close request knows which ticket to close.
                CreateApplicationActivity.this.application = response.getData();
                chatAdapter.setApplication(CreateApplicationActivity.this.application);
                attachBtn.setVisibility(View.VISIBLE);
                applicationEt.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(applicationEt.getWindowToken(), 0);
                getSupportActionBar().setTitle(R.string.title_support);
                sendBtn.setText(R.string.action_send);
                applicationEt.setHint(R.string.hint_enter_text);
                sendBtn.setEnabled(true);
                // Scrolls to the newest message, for example to position 4 when there are 5 items;
                // the guards skip this for a null or empty list.
                if (CreateApplicationActivity.this.application!=null && CreateApplicationActivity.this.application.getItems()!=null
                        && CreateApplicationActivity.this.application.getItems().size()>0) {
                    applicationsRv.scrollToPosition(CreateApplicationActivity.this.application.getItems().size()-1);
                }
                onOk();
            }

            @Override
            public void onFailure(ApiError error) {
                // Each failure path turns the send button back on and ends loading before
                // reporting the error.
                sendBtn.setEnabled(true);
                onOk();
                onError(error);
            }

            @Override
            public void onNetworkError() {
                sendBtn.setEnabled(true);
                onOk();
                onError();
                // Unlike the other failure paths, a network error also shows a toast.
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                sendBtn.setEnabled(true);
                onOk();
                // onSessionRenewed does nothing, so the message is not resent; only a failed
                // renewal reports an error.
                ApiUtils.renewSession(CreateApplicationActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {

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
     * Text-only variant that posts with createSupportTicket and no file part. On success it does
     * not show the attach button or scroll the list, and a network error gets no toast.
     */
    private void sendApplication() {
        onStartLoading();
        Map<String, String> params = new TreeMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(CreateApplicationActivity.this));
            put("type", "Support_Ticket");
            put("data", applicationEt.getText().toString());
            if (application != null) {
                put("ticketId", String.valueOf(application.getId()));
            }
        }
        };
        params = ApiUtils.addSign(params);
        api.createSupportTicket(params, new ApiCallback<ApplicationResponse>() {
            @Override
            public void onSuccess(ApplicationResponse response, Response rawResponse) {
                CreateApplicationActivity.this.application = response.getData();
                chatAdapter.setApplication(CreateApplicationActivity.this.application);
                applicationEt.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(applicationEt.getWindowToken(), 0);
                getSupportActionBar().setTitle(R.string.title_support);
                sendBtn.setText(R.string.action_send);
                applicationEt.setHint(R.string.hint_enter_text);
                sendBtn.setEnabled(true);
                onOk();
            }

            @Override
            public void onFailure(ApiError error) {
                sendBtn.setEnabled(true);
                onOk();
                onError(error);
            }

            @Override
            public void onNetworkError() {
                sendBtn.setEnabled(true);
                onOk();
                onError();
            }

            @Override
            public void onSessionExpired() {
                sendBtn.setEnabled(true);
                onOk();
                ApiUtils.renewSession(CreateApplicationActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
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
     * Asks the server to close the current ticket, with no loading indicator and no onOk call. It
     * uses a HashMap, where the send methods use a TreeMap.
     */
    private void closeApplication() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(CreateApplicationActivity.this));
            if (application != null) {
                put("ticketId", String.valueOf(application.getId()));
            }
        }
        };
        params = ApiUtils.addSign(params);

        api.createCloseSupportTicket(params, new ApiCallback<CloseApplicationResponse>() {
            @Override
            public void onSuccess(CloseApplicationResponse response, Response rawResponse) {
                // A result of 1 means the ticket was closed; any other value leaves the screen as
                // it is and shows a toast.
                if (response.getData().getResult() == 1) {
                    // The status is set only locally, so the adapter and the hidden input row
                    // reflect the close without reloading the ticket.
                    application.setStatus("closed");
                    chatAdapter.setApplication(application);
                    createApplicationRl.setVisibility(View.GONE);
                } else {
                    Toast.makeText(CreateApplicationActivity.this, "Request hasn't been closed", Toast.LENGTH_SHORT).show();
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
                ApiUtils.renewSession(CreateApplicationActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                    }
                });
            }
        });
    }

    private void openImageChooserWindow() {
        // Opens the system picker for external images; the choice comes back in onActivityResult
        // under RESULT_LOAD_IMAGE.
        Intent photoLibraryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoLibraryIntent.setType("image/*");
         startActivityForResult(photoLibraryIntent, RESULT_LOAD_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code leaves imageUri unchanged and shows no dialog.
        if (resultCode == RESULT_OK && requestCode == RESULT_LOAD_IMAGE) {
            imageUri = data.getData();
            showAttachPictureConfirmationDialog();
        }
    }

    /**
     * Turns a MediaStore content URI into a file system path through the DATA column. If the query
     * returns no row or no value, the URI's own path is used.
     */
    public String getPath(Uri uri) {
        String realPath = null;
        if (uri != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // managedQuery hands the cursor to the activity to manage, so it is not closed here.
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                realPath = cursor.getString(column_index);
            }
            if (realPath == null) {
                realPath = uri.getPath();
            }
        }
        return realPath;
    }

    private void showAttachPictureConfirmationDialog() {
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_attach_picture, null);
        ImageView screenshotIv = (ImageView) dialogLayout.findViewById(R.id.iv_screenshot);
        final EditText descriptionEt = (EditText) dialogLayout.findViewById(R.id.et_description);
        // The dialog starts with the text already typed, and the edited description is what gets
        // sent with the picture.
        descriptionEt.setText(applicationEt.getText().toString());
        screenshotIv.setImageURI(imageUri);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        builder.setPositiveButton(getString(R.string.action_send), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // sendApplicationNew reads imageUri before it returns, so clearing it on the next
                // line does not drop the picture.
                sendApplicationNew(descriptionEt.getText().toString());
                imageUri = null;
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                imageUri = null;
            }
        });
        // Skips the dialog when the activity is already finishing, because showing it then would
        // have no live window.
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Writes a downsampled copy of the given file to the cache folder and returns the copy, or
     * returns the given file on any error. JPEG quality 100 keeps the size down only through
     * downsampling.
     */
    public File saveBitmapToFile(File file){
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight and
            // allocates no pixels.
            boundsOptions.inJustDecodeBounds = true;
            boundsOptions.inSampleSize = 4;

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, boundsOptions);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE=75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles scale while both halved sides stay at least 75. For bounds 1000 by 600:
            // scale 2 gives 500 by 300, 4 gives 250 by 150, 8 gives 125 by 75, and at 8 the next
            // half (62 by 37) is too small, so scale stays 8. Zero or negative bounds leave scale
            // at 1.
            while(boundsOptions.outWidth / scale /2>=REQUIRED_SIZE &&
                    boundsOptions.outHeight / scale /2>=REQUIRED_SIZE) {
                scale*=2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize=scale;
            // A fresh stream is opened because the first one was read to the end and closed.
            inputStream = new FileInputStream(file);

            // decodeStream returns null for data it cannot decode; compress then throws and the
            // catch returns the original file.
            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            inputStream.close();

            // The copy goes to the cache folder; the user's original file is left as it is.
            File scaledFile = new File(getCacheDir(), "attachment.jpg");
            FileOutputStream outputStream = new FileOutputStream(scaledFile);

            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100 , outputStream);
            outputStream.close();

            return scaledFile;
        } catch (Exception e) {
            return file;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open full-screen image and only leaves the screen when no image is
        // shown.
        if(rlFullscreen!=null && rlFullscreen.getVisibility()==View.VISIBLE) {
            rlFullscreen.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
