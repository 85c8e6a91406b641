/*
 * Shows a prize wheel for a roulette passed in the intent and spins it to a result chosen by the
 * server. onCreate reads the Roulette, fills the move-count and win-amount texts, and builds two
 * matching pie charts with one equal slice per prize; only the first chart is visible at first.
 * Tapping the run button disables it, starts a long decoy spin unless the move count reads "0",
 * and sends a signed spin request. On success the counters are updated, the second chart spins to
 * the returned sector and is swapped in after 2 s, and after 5.5 s the button is re-enabled and a
 * win or lose dialog may appear. One Handler runs these delayed steps, and onDestroy clears it.
 */
package com.dalratro.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.Roulette;
import com.dalratro.app.api2.model.RouletteSpin;
import com.dalratro.app.api2.response.RouletteSpinResponse;
import com.dalratro.app.util.Utils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class RouletteActivity extends ApiActivity {

    PieChart pieChart;
    PieChart pieChartReal;
    Roulette roulette;
    Button btnRun;
    TextView tvStepAmount;
    TextView tvPrize;
    /**
     * Win-condition strings compared with the spin response: "win" opens the prize dialog and
     * "lose" opens the lose dialog.
     */
    private String CONDITION_WIN = "win";
    private String CONDITION_LOSE = "lose";
    private String CONDITION_SUPER_PRIZE = "super";
    /**
     * Created during construction on the main thread, so it runs the delayed chart swap and result
     * dialog there; onDestroy removes everything it still holds.
     */
    private final Handler handler = new Handler();

    /**
     * Slice colors, applied in prize order by init.
     */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(224, 148, 0), Color.rgb(50, 152, 110),Color.rgb(198, 9, 96), Color.rgb(86, 146, 197),
            Color.rgb(28, 21, 160), Color.rgb(187, 27, 31), Color.rgb(128, 136, 147), Color.rgb(142, 0, 53)
    };

    @Override
    public void onRetry() {}

    @Override
    public void onRefresh() { }

    /**
     * Wheel geometry in degrees, shared by init, runFake and runReal; init recomputes it for each
     * chart, so after onCreate it holds the values taken from pieChartReal.
     */
    float sectorAngle = 0;
    float fullAngle = 360;
    float startPosition = 0;
    float tempPosition = 0;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The info action opens the FAQ dialog, the toolbar's up arrow closes the screen, and any
        // other item goes to the base class.
        switch (id) {
            case R.id.action_info: {
                showInfoDialog();
                break;
            }
            case android.R.id.home: {
                finish();
                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }

        return true;
    }

    /**
     * Non-cancelable dialog naming the prize with the word that Utils.getDeclinedCentsString picks
     * for that number; only the OK button closes it.
     */
    private void showWinDialog(int prize) {
        final View view = getLayoutInflater().inflate(R.layout.dialog_fortune_win, null);
        final TextView tvPrize = ((TextView) view.findViewById(R.id.tv_prize_cent));
        final Button btn = (Button) view.findViewById(R.id.btn_ok);

        String txt = getString(R.string.fortune_you_get_cent, prize + " " + Utils.getDeclinedCentsString(this, prize));
        tvPrize.setText(txt);

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false).setView(view).create();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        if (alertDialog != null && !alertDialog.isShowing()) alertDialog.show();
    }

    /**
     * Follows the same non-cancelable pattern as showWinDialog, with a fixed layout and no prize
     * text.
     */
    private void showLoseDialog() {
        final View view = getLayoutInflater().inflate(R.layout.dialog_fortune_lose, null);
        final Button btn = (Button) view.findViewById(R.id.btn_ok);

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false).setView(view).create();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        if (alertDialog != null && !alertDialog.isShowing()) alertDialog.show();
    }

    /**
     * Non-cancelable FAQ dialog opened from the toolbar info action; OK is the only way to close
     * it.
     */
    private void showInfoDialog() {
        final View view = getLayoutInflater().inflate(R.layout.dialog_fortune_faq, null);
        final Button btn = (Button) view.findViewById(R.id.btn_ok);

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false).setView(view).create();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        if (alertDialog != null && !alertDialog.isShowing()) alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roulette);

        ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Order matters: the API is set up first, and the roulette must be read before initUi uses
        // it for the texts and slices.
        initApi();
        getRouletteFromIntent();
        initUi();
    }

    /**
     * When the intent or its "roulette" extra is missing, roulette keeps its current value, which
     * is null on first creation.
     */
    private void getRouletteFromIntent() {
        if (getIntent() != null && getIntent().getSerializableExtra("roulette") != null)
            roulette = ((Roulette) getIntent().getSerializableExtra("roulette"));
    }

    private void initUi() {
        btnRun = ((Button) findViewById(R.id.btn_run));
        tvStepAmount = ((TextView) findViewById(R.id.tv_step_amount));
        tvPrize = ((TextView) findViewById(R.id.tv_prize));


        tvStepAmount.setText(String.valueOf(roulette.getRouletteMoveCount()));
        tvPrize.setText(String.valueOf(roulette.getRouletteWinAmount()));

        pieChart = ((PieChart) findViewById(R.id.chart));
        pieChartReal = ((PieChart) findViewById(R.id.chart_real));

        // Both charts share one decoded bitmap.
        final Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icn_cent_white);

        pieChart.setBitmap(bitmap);
        pieChartReal.setBitmap(bitmap);

        init(pieChart);
        init(pieChartReal);


        // The real chart stays hidden until showReal swaps it in during a spin.
        pieChartReal.setVisibility(View.GONE);

        btnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinRoulette();
            }
        });
    }

    /**
     * Builds the slices for one chart and records its starting rotation; with no roulette or an
     * empty prize list it returns early and leaves the chart without data.
     */
    private void init(PieChart pieChart) {
        if (roulette == null || roulette.getRoulettePrizes() == null || roulette.getRoulettePrizes().size() == 0)
            return;

        List<String> prizes = roulette.getRoulettePrizes();
        // All slices have the same width; e.g. with 8 prizes and a chart angle of 270, sectorAngle
        // is 45 and startPosition is 270 - 360 - 22.5 = -112.5, a full turn back plus half a
        // slice.
        sectorAngle = fullAngle / prizes.size();
        startPosition = pieChart.getRotationAngle() - fullAngle - sectorAngle / 2;
        tempPosition = startPosition;
        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < prizes.size(); i++) {
            String rawPrize = prizes.get(i);
            try {
                // Numeric labels are reparsed, so "050" becomes "50"; text that does not parse is
                // kept as given.
                int prize = Integer.parseInt(rawPrize);
                // Equal weights of 10 make every slice the same size whatever the prize value.
                entries.add(new PieEntry(10f, "" + prize));
            } catch (Exception e) {
                entries.add(new PieEntry(10f, rawPrize));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");

        dataSet.setSliceSpace(5f);
        dataSet.setColors(COLORFUL_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(14);
        // Slice values are not drawn, so the percent formatter has no visible effect.
        data.setDrawValues(false);
        data.setValueTextColor(Color.WHITE);
        pieChart.getDescription().setEnabled(false);
        pieChart.setData(data);
        pieChart.setDrawHoleEnabled(false);
        // Touch rotation and tap highlighting are off, so only the spin calls move the wheel.
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setRotationAngle(startPosition);
        pieChart.getLegend().setEnabled(false);
        pieChart.highlightValues(null);
        pieChart.getLegend().setEnabled(false);

        pieChart.invalidate();
    }

    // Long decoy spin shown while the server picks the result
    private void runFake() {
        pieChart.setVisibility(View.VISIBLE);
        pieChartReal.setVisibility(View.GONE);
        // Spins from tempPosition toward 1,000,000 degrees over 70 s with ease-in-out, so it keeps
        // turning while the request is pending and until showReal hides this chart.
        pieChart.spin(70000, tempPosition, 1000000, Easing.EasingOption.EaseInOutQuad);
    }

    private void reinitTempPos() {
        tempPosition %= fullAngle;
    }

    /**
     * Converts a zero-based sector index to degrees; e.g. index 3 with 45-degree slices gives 135.
     */
    private float getAngleBySectorNum(int pos) {
        return pos * sectorAngle;
    }

    /**
     * Spins the hidden chart for 5 s from startPosition through ten full turns to the chosen
     * sector; e.g. with startPosition -112.5 and 45-degree slices, sector 2 gives tempPosition
     * -202.5 and an end angle of 3600 - 202.5 = 3397.5, the same angle mod 360, so the next decoy
     * spin starts where this one stopped.
     */
    private void runReal(int sector) {
        tempPosition = startPosition - getAngleBySectorNum(sector);

        float run = 10 * fullAngle + tempPosition;
        pieChartReal.spin(5000, startPosition, run, Easing.EasingOption.EaseInOutQuad);

        showReal();
    }

    /**
     * Swaps the charts 2 s into the 5 s real spin, while the wheel is still turning.
     */
    private void showReal() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pieChartReal.setVisibility(View.VISIBLE);
                pieChart.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Fires 5.5 s after the response, just after the 5 s real spin ends; the button is re-enabled
     * before the condition check, so any other condition, or an exception such as one from a null
     * condition, still frees the button but shows no dialog.
     */
    private void showConditionDialog(final RouletteSpin rouletteSpin) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                btnRun.setEnabled(true);
                try {
                    if (rouletteSpin.getWinCondition().equals(CONDITION_WIN)) {
                        showWinDialog(rouletteSpin.getPrize());
                    } else if (rouletteSpin.getWinCondition().equals(CONDITION_LOSE)) {
                        showLoseDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 5500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A spin left unfinished shows no result on the closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initRoulette(RouletteSpin rouletteSpin) {
        // The counters come from the spin response and replace the values taken from the intent.
        tvStepAmount.setText(String.valueOf(rouletteSpin.getRouletteMoveCount()));
        tvPrize.setText(String.valueOf(rouletteSpin.getRouletteWinAmount()));
        // The server's sector is one-based and runReal expects a zero-based index, so sector 1
        // lands on the first slice.
        runReal(rouletteSpin.getSector() - 1);
        showConditionDialog(rouletteSpin);
    }

    private void spinRoulette() {
        // Stays disabled until the result delay, an error or a failed session renewal re-enables
        // it, which keeps spins from overlapping.
        btnRun.setEnabled(false);
        // When the move count reads "0", no decoy spin starts, but the request is still sent.
        if(!tvStepAmount.getText().toString().trim().equals("0"))
            runFake();

        // Anonymous HashMap subclass whose instance initializer adds the device id.
        Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(RouletteActivity.this));
            }
        };

        // The request uses the map returned by ApiUtils.addSign, not the original.
        params = ApiUtils.addSign(params);

        api.getRouletteSpin(params, new ApiCallback<RouletteSpinResponse>() {

            @Override
            public void onSuccess(RouletteSpinResponse response, Response rawResponse) {
                // If the response data is missing or malformed the exception is logged, the button
                // is enabled again and an error is shown.
                try {
                    RouletteSpin rouletteSpin = response.getData();
                    initRoulette(rouletteSpin);
                } catch (Exception e) {
                    e.printStackTrace();
                    btnRun.setEnabled(true);
                    showErrorToast(R.string.inner_error);
                }


            }

            @Override
            public void onFailure(ApiError error) {
                // API failures and network errors re-enable the button before the base error
                // handling runs.
                btnRun.setEnabled(true);
                onError(error);
            }

            @Override
            public void onNetworkError() {
                btnRun.setEnabled(true);
                onError();
            }

            @Override
            public void onSessionExpired() {
                // After the session is renewed the whole spin is retried, which disables the
                // button again and may start another decoy spin; if renewal fails, the button is
                // re-enabled and the error is shown.
                ApiUtils.renewSession(RouletteActivity.this, api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        spinRoulette();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        btnRun.setEnabled(true);
                        onError();
                    }
                });
            }
        });
    }


}
