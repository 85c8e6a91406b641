/*
 * Shows the payout gifts available for one method, lets the user pick a country to filter them,
 * and sends a payout request for a chosen gift. Creating the view fires two independent requests:
 * one fills the country spinner, the other fills the gift list. Choosing a country in the spinner
 * reloads the gifts for that country. Tapping a gift opens a dialog that collects a destination,
 * keeps a short history of typed destinations in Preferences, and posts the ticket. Every API call
 * signs its parameters with ApiUtils.addSign and retries itself once the session is renewed.
 */
package com.dalratro.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalratro.app.R;
import com.dalratro.app.api2.ApiCallback;
import com.dalratro.app.api2.ApiUtils;
import com.dalratro.app.api2.model.ApiError;
import com.dalratro.app.api2.model.CountriesList;
import com.dalratro.app.api2.model.Country;
import com.dalratro.app.api2.model.PayoutTicketMethodItem;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.GenericResponse;
import com.dalratro.app.api2.response.PayoutTicketMethodItemListResponse;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.pref.Preferences;
import com.dalratro.app.ui.adapter.GiftsAdapter;
import com.dalratro.app.ui.listener.GiftClickListener;
import com.dalratro.app.util.WrapContentLinearLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Acts as both the gift list's click listener and the country spinner's selection listener, so
 * both kinds of user input come back into this fragment.
 */
public class GiftsFragment extends Api2Fragment
        implements GiftClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Maximum number of destinations kept in the autocomplete history once a new entry has been
     * added.
     */
    int HISTORY_LIMIT = 5;
    /**
     * Read from the "m_id" argument and sent as methodId on every gift request, so the list is
     * limited to one payout method.
     */
    private String methodId;
    private String groupName;

    private Spinner countriesSpinner;
    private GiftsAdapter giftsAdapter;
    private List<Country> countries = new ArrayList<>();
    /**
     * ISO-style country code used by the no-argument loadGifts, and matched against
     * Country.getCode when the spinner is filled; onItemSelected overwrites it.
     */
    private String selectedCountryCode;
    /**
     * In-memory copy of the saved destination history; setAutoCompleteSource reloads it from
     * Preferences before each use.
     */
    private List<String> historyList = new ArrayList<>();

    /**
     * Builds the fragment with a starting country, replacing a null or empty code with "RU", so
     * the first gift request always has a country.
     */
    public static GiftsFragment newInstance(String selectedCountryCode) {
        GiftsFragment giftsFragment = new GiftsFragment();
        giftsFragment.selectedCountryCode = selectedCountryCode;
        if (selectedCountryCode == null || selectedCountryCode.isEmpty())
            giftsFragment.selectedCountryCode = "RU";
        return giftsFragment;
    }

    /**
     * Inflates the layout, reads the method id from the arguments, and wires the spinner listener
     * and the gift RecyclerView to a GiftsAdapter that reports clicks back here.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gifts, container, false);

        groupName = getArguments().getString("groupName");
        methodId = getArguments().getString("m_id");

        countriesSpinner = (Spinner) view.findViewById(R.id.countries_spinner);
        countriesSpinner.setOnItemSelectedListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gifts_rv);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        giftsAdapter = new GiftsAdapter(getActivity(), this);
        recyclerView.setAdapter(giftsAdapter);

        // Hands the root view and list to the base class, which handles the shared loading and
        // error views.
        setupBaseViews(view, recyclerView);

        return view;
    }

    /**
     * Country and gift requests start together; the gifts load for the code set in newInstance and
     * are reloaded if the spinner later selects a different country.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadCountries();
        loadGifts();
    }

    private void loadProfile() {
        onStartLoading(false);

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getActivity()));
        }};

        params = ApiUtils.addSign(params);

        api.getProfile(params, new ApiCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse userResponse, Response response) {
                selectedCountryCode = userResponse.getData().getCountry();
                if (selectedCountryCode == null || selectedCountryCode.isEmpty())
                    selectedCountryCode = "RU";
                loadCountries();
                loadGifts();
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
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadProfile();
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
     * Caches the two child views of a country row in the view's tag so recycled rows skip
     * findViewById.
     */
    static class CountryHolder {
        TextView tvTitle;
        ImageView ivFlag;
    }

    /**
     * Binds the current countries list to the spinner through an adapter that draws each row,
     * closed or dropped down, as a flag image plus a name.
     */
    private void loadCountriesSpinner() {
        ArrayAdapter<Country> dataAdapter = new ArrayAdapter<Country>(
                getActivity(), android.R.layout.simple_spinner_item, countries) {

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // A null convertView means a fresh row is inflated and its holder stored as the
                // tag; otherwise the recycled row's holder is reused and only its text and image
                // change.
                CountryHolder holder;
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.country_list_item, parent, false);
                    holder = new CountryHolder();
                    holder.ivFlag = (ImageView) convertView.findViewById(R.id.flag);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(holder);
                } else {
                    holder = (CountryHolder) convertView.getTag();
                }

                Country country = getItem(position);
                holder.tvTitle.setText(country.getName());
                ImageLoader.getInstance().displayImage(country.getFlag(), holder.ivFlag);

                return convertView;
            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                // Same row binding as getView, so the open dropdown matches the closed spinner.
                CountryHolder holder;
                if (convertView == null) {
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.country_list_item, parent, false);
                    holder = new CountryHolder();
                    holder.ivFlag = (ImageView) convertView.findViewById(R.id.flag);
                    holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                    convertView.setTag(holder);
                } else {
                    holder = (CountryHolder) convertView.getTag();
                }

                Country country = getItem(position);
                holder.tvTitle.setText(country.getName());
                ImageLoader.getInstance().displayImage(country.getFlag(), holder.ivFlag);

                return convertView;
            }
        };
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countriesSpinner.setAdapter(dataAdapter);

        // Selects the first country whose code equals the stored code; if none matches, the
        // spinner keeps its default position. A selection change reaches onItemSelected, which
        // reloads the gifts.
        if (selectedCountryCode != null) {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).getCode().equals(selectedCountryCode)) {
                    countriesSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Fetches the payout countries and rebuilds the spinner; the list is replaced only when the
     * response has data, so a null payload leaves the old countries shown.
     */
    private void loadCountries() {
        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
        }};
        params = ApiUtils.addSign(params);

        api.getPayoutTicketCountry(params, new ApiCallback<GenericResponse<CountriesList>>() {
            @Override
            public void onSuccess(GenericResponse<CountriesList> data, Response response) {
                try {
                    if (data.getData() != null) {
                        countries.clear();
                        countries.addAll(data.getData());
                        loadCountriesSpinner();
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                onError(error);
            }

            @Override
            public void onNetworkError() {
                onError();
                showNetworkErrorToast();
            }

            // Renews the session and repeats the whole request; if renewal fails it is handled as
            // a network error, which also shows the toast.
            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadCountries();
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onNetworkError();
                    }
                });
            }
        });
    }

    /**
     * Loads gifts for the currently selected country.
     */
    private void loadGifts() {
        loadGifts(selectedCountryCode);
    }

    /**
     * Requests the gifts for one method and country, and on success replaces the adapter's items
     * and redraws the list.
     */
    private void loadGifts(final String countryCode) {
        onStartLoading();

        // A null code falls back to "RU"; an empty string is sent unchanged.
        final String countryParam = countryCode == null ? "RU" : countryCode;

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
            put("methodId", methodId);
            put("country", countryParam);
        }};
        params = ApiUtils.addSign(params);

        api.getPayoutTicketMethods(params, new ApiCallback<PayoutTicketMethodItemListResponse>() {
            @Override
            public void onSuccess(PayoutTicketMethodItemListResponse response, Response rawResponse) {
                // The response list is handed straight to the adapter, so an empty list clears the
                // screen.
                List<PayoutTicketMethodItem> gifts = response.getData();
                giftsAdapter.setGifts(gifts);
                giftsAdapter.notifyDataSetChanged();
                onOk();
            }

            @Override
            public void onFailure(ApiError error) {
                onError(error);
            }

            @Override
            public void onNetworkError() {
                onError();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                // The retry reuses countryParam captured for this call, not the current
                // selectedCountryCode, so a session renewal reloads the same country even if the
                // user changed it meanwhile.
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadGifts(countryParam);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onNetworkError();
                    }
                });
            }
        });
    }

    private List<PayoutTicketMethodItem> filterByGroupName(List<PayoutTicketMethodItem> list) {
        List<PayoutTicketMethodItem> newList = new ArrayList<>();
        for (PayoutTicketMethodItem item : list) {
            if (item.getGroupName().equals(groupName))
                newList.add(item);
        }
        return newList;
    }

    /**
     * Pull-to-refresh and the retry button both reload gifts for the selected country.
     */
    @Override
    public void onRefresh() {
        loadGifts();
    }

    @Override
    public void onRetry() {
        loadGifts();
    }

    @Override
    public void onGiftClick(PayoutTicketMethodItem gift) {
        showGiftDialog(gift);
    }

    /**
     * Builds the redeem dialog for one gift: a destination field shaped by the gift's destination
     * property, its icon, name and coin cost, then OK and Cancel handlers.
     */
    private void showGiftDialog(final PayoutTicketMethodItem gift) {
        final View giftView = LayoutInflater.from(getActivity()).inflate(R.layout.view_use_gift_dialog, null);

        AutoCompleteTextView destinationEt = (AutoCompleteTextView) giftView.findViewById(R.id.ac_email);
        ImageView iconIv = (ImageView) giftView.findViewById(R.id.icon_iv);
        TextView textTv = (TextView) giftView.findViewById(R.id.text_tv);
        TextView coinsTv = (TextView) giftView.findViewById(R.id.coins_tv);
        // Fills the destination field's suggestions from saved history before the dialog is shown.
        setAutoCompleteSource(giftView);

        // Gifts with no destination property get no input field at all.
        if (TextUtils.isEmpty(gift.getDestinationProperty())) {
            destinationEt.setVisibility(View.GONE);
        } else {
            // The property name picks the keyboard: email, phone or plain text. Any other value
            // keeps the input type from the layout, but still gets the placeholder hint.
            switch (gift.getDestinationProperty()) {
                case "destinationEmail":
                    destinationEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case "destinationPhone":
                    destinationEt.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case "destinationAccount":
                    destinationEt.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }
            destinationEt.setHint(gift.getDestinationPropertyPlaceholder());
        }

        ImageLoader.getInstance().displayImage(gift.getIconUrl(), iconIv);
        textTv.setText(gift.getName());
        // The gift's coin count is inserted into the gift_coins_value format string.
        coinsTv.setText(String.format(getString(R.string.gift_coins_value), gift.getCoins()));

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(giftView)
                .create();
        alertDialog.show();

        giftView.findViewById(R.id.btn_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The trimmed destination is first removed from history wherever it
                        // appears, so it is not stored twice when it is added again at the front.
                        String destination = destinationEt.getText().toString().trim();
                        Iterator<String> iter = historyList.iterator();
                        while (iter.hasNext()) {
                            String item = iter.next();
                            if (item.equals(destination)) {
                                iter.remove();
                            }
                        }

                        // A destination made only of spaces, or an empty one (always the case when
                        // the field is hidden), closes the dialog with no request.
                        if (destination.replace(" ", "").length() > 0) {
                            historyList.add(0, destination);

                            // Entries from index HISTORY_LIMIT on are removed: with 5 saved
                            // entries plus the new one, the list has 6 and index 5, the oldest, is
                            // dropped, leaving 5.
                            for (int i = HISTORY_LIMIT; i < historyList.size(); i++) {
                                historyList.remove(i);
                            }

                            // The history is saved and the suggestions rebuilt before the payout
                            // starts, so the destination is kept even if the request fails.
                            Preferences.getInstance().setPayoutFieldHistory(historyList);
                            setAutoCompleteSource(giftView);
                            payout(gift, destination, giftView, alertDialog);
                        } else {
                            alertDialog.dismiss();
                        }
                    }
                });

        giftView.findViewById(R.id.btn_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
    }

    /**
     * Reloads history from Preferences and uses it as the suggestion list of the dialog's
     * destination field.
     */
    private void setAutoCompleteSource(View giftView) {
        historyList.clear();
        historyList.addAll(Preferences.getInstance().getPayoutFieldHistory());

        final AutoCompleteTextView textView = (AutoCompleteTextView) giftView.findViewById(R.id.ac_email);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_autocomplete_list, historyList.toArray(new String[historyList.size()]));
        textView.setAdapter(adapter);

        // Opens the suggestion list as soon as the field gets focus or is touched, without waiting
        // for typed text.
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    textView.showDropDown();
                }
            }
        });

        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                textView.showDropDown();
                // Returning false lets the touch continue to the field, so the cursor and keyboard
                // still work.
                return false;
            }
        });
    }

    /**
     * Confirms a successful payout; it cannot be cancelled with back or an outside tap, so only
     * its OK button closes it.
     */
    private void showGiftSuccessDialog() {
        View giftView = LayoutInflater.from(getActivity()).inflate(R.layout.view_gift_success_dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(giftView)
                .setCancelable(false)
                .create();
        alertDialog.show();

        giftView.findViewById(R.id.btn_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
    }

    /**
     * Posts a payout ticket for the gift, sending the destination under the key named by the
     * gift's destination property, e.g. destinationEmail. While the request runs, the dialog's OK
     * button is swapped for a progress view.
     */
    private void payout(final PayoutTicketMethodItem gift, final String destination,
                        final View giftView, final AlertDialog dialog) {
        onStartLoading();

        Map<String, String> params = new HashMap<String, String>() {{
            put("udidLight", ApiUtils.getDeviceId(getContext()));
            put("payoutTicketMethodItemId", gift.getId());
            put(gift.getDestinationProperty(), destination);
        }};
        params = ApiUtils.addSign(params);

        // The isAdded check keeps the view changes off a fragment that is no longer attached to
        // its activity.
        if (isAdded() && giftView != null) {
            giftView.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
            giftView.findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
        }

        api.createCustomerPayoutTicketRequest(params, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse data, Response response) {
                onOk();
                // isAdded guards against touching the dialog, or building the success dialog, after
                // the fragment has been detached.
                if (isAdded() && dialog != null)
                    dialog.dismiss();
                if (isAdded())
                    showGiftSuccessDialog();
            }

            @Override
            public void onFailure(ApiError error) {
                // On an API error the dialog stays open, the button returns, and the localized
                // server message is shown in the dialog's error text so the user can fix the
                // destination and retry.
                onOk();
                if (isAdded() && giftView != null) {
                    giftView.findViewById(R.id.rl_progress).setVisibility(View.GONE);
                    giftView.findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);
                    ((TextView) giftView.findViewById(R.id.tv_error)).setText(error.getErrorTextLocalized());
                }
            }

            @Override
            public void onNetworkError() {
                // A network failure closes the dialog and only shows a toast; the destination is
                // already in history for the next try.
                if (isAdded() && dialog != null)
                    dialog.dismiss();
                onOk();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                // The dialog is hidden while the session renews, so the user cannot press OK again
                // during the renewal.
                if (isAdded() && dialog != null)
                    dialog.dismiss();
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // The same item, destination, view and dialog are reused after renewal.
                        // The dialog dismissed above is shown again, so the retry's error shows
                        // in it.
                        if (isAdded() && dialog != null)
                            dialog.show();
                        payout(gift, destination, giftView, dialog);
                    }

                    @Override
                    public void onSessionRenewFailed() {
                        onError();
                        showNetworkErrorToast();
                    }
                });
            }
        });
    }

    /**
     * Stores the chosen country's code and reloads gifts for it; the position indexes the same
     * countries list the adapter was built from.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedCountryCode = countries.get(position).getCode();
        loadGifts();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
