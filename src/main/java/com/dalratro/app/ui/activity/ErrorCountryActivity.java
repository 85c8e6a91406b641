/*
 * Shows a warning text passed in the "error_text" extra, rendered as HTML, with a toolbar and a
 * button that opens SupportActivity. openSupport starts that activity with isFromError set to
 * true, and the toolbar's home item closes this screen. The refresh and retry hooks do nothing
 * here.
 */
package com.dalratro.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalratro.app.R;

public class ErrorCountryActivity extends ApiActivity {

    @Bind(R.id.warn_text)
    TextView tvWarning;
    @Bind(R.id.btn_support)
    Button btnSupport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read before the layout is set, and only used after the views are bound.
        String errorDescription = getIntent().getStringExtra("error_text");
        setContentView(R.layout.error_country_activity);
        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // HTML markup in the extra is shown as formatted text rather than as raw tags.
        tvWarning.setText(Html.fromHtml(errorDescription));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Called through the debouncing listener set up by ErrorCountryActivity$$ViewBinder.
     */
    @OnClick(R.id.btn_support)
    protected void openSupport() {
        Intent intent = new Intent(this, SupportActivity.class);
        // The flag tells the support screen that it was opened from this error screen.
        intent.putExtra("isFromError", true);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Selecting the home item simply finishes this screen.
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
}
