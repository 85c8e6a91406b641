/*
 * Shows the payout gift catalog for one country and lets the user request a payout through a
 * dialog. Loading starts with the profile, whose country (or "RU" when it has none) becomes
 * selectedCountryCode. That triggers the country list for the spinner and two gift requests, the
 * method groups and the popular items, which both fill the same GiftsRootAdapter. Picking a
 * country in the spinner stores its code and reloads both gift lists. Each request signs its
 * parameters with ApiUtils.addSign and, on session expiry, renews the session and repeats itself
 * with the same arguments. Tapping an item opens a destination dialog whose input is saved to a
 * short history in Preferences before the payout ticket is created.
 */
package com.dalratro.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Button;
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
import com.dalratro.app.api2.model.PayoutTicketMethodListItem;
import com.dalratro.app.api2.response.EmptyResponse;
import com.dalratro.app.api2.response.GenericResponse;
import com.dalratro.app.api2.response.PayoutTicketMethodItemListResponse;
import com.dalratro.app.api2.response.PayoutTicketMethodListResponse;
import com.dalratro.app.api2.response.UserResponse;
import com.dalratro.app.pref.Preferences;
import com.dalratro.app.ui.activity.PayoutGiftsActivity;
import com.dalratro.app.ui.adapter.GiftsRootAdapter;
import com.dalratro.app.ui.listener.GiftClickListener;
import com.dalratro.app.ui.listener.GiftRootClickListener;
import com.dalratro.app.util.WrapContentLinearLayoutManager;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

public class GiftsGroupFragment extends Api2Fragment implements GiftRootClickListener, GiftClickListener, AdapterView.OnItemSelectedListener {

    private Spinner countriesSpinner;

    /**
     * Backing list of the spinner adapter; loadCountries clears and refills it in place, and
     * onItemSelected indexes it by spinner position, so both must stay in the same order.
     */
    private List<Country> countries = new ArrayList<>();
    private GiftsRootAdapter giftsAdapter;

    /**
     * Country whose gifts are shown, set from the profile and then by the spinner, and passed on
     * to PayoutGiftsActivity; it is null until the profile has loaded.
     */
    private String selectedCountryCode;
    /**
     * In-memory copy of the saved destination history, newest first; setAutoCompleteSource reloads
     * it from Preferences each time, so it is rebuilt for each dialog rather than kept between
     * them.
     */
    private List<String> historyList = new ArrayList<>();

    public static GiftsGroupFragment newInstance() {
        return new GiftsGroupFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gifts, container, false);

        countriesSpinner = (Spinner) view.findViewById(R.id.countries_spinner);
        // The listener is registered before the spinner has any adapter; loadCountriesSpinner
        // supplies the adapter once the countries arrive.
        countriesSpinner.setOnItemSelectedListener(this);

        RecyclerView rv = (RecyclerView) view.findViewById(R.id.gifts_rv);
        rv.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The fragment is given as both click listeners the adapter takes, and the two onGiftClick
        // overloads are told apart by the type of item passed.
        giftsAdapter = new GiftsRootAdapter(getActivity(), this, this);
        rv.setAdapter(giftsAdapter);

        setupBaseViews(view, rv);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The gifts and countries are loaded only from the success of this profile request, so
        // everything on the screen depends on it.
        loadProfile();
    }

    /**
     * Builds a new adapter over countries on each call and, when a country code is known, moves
     * the spinner to the first country with that code; if none matches, the spinner keeps its
     * default position.
     */
    private void loadCountriesSpinner() {

        // getView draws the closed spinner and getDropDownView draws each open row, both with the
        // same flag-and-name layout.
        ArrayAdapter<Country> countryAdapter = new ArrayAdapter<Country>(getActivity(), android.R.layout.simple_spinner_item, countries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                CountryHolder holder;
                // Inflate only when no recycled view is given, because a recycled row already
                // carries its CountryHolder in the tag.
                if (convertView == null) {
                    view = getActivity().getLayoutInflater().inflate(R.layout.country_list_item, parent,
                            false);
                    holder = new CountryHolder();
                    holder.ivFlag = (ImageView) view.findViewById(R.id.flag);
                    holder.tvTitle = (TextView) view.findViewById(R.id.title);

                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (CountryHolder) view.getTag();
                }

                Country item = getItem(position);
                holder.tvTitle.setText(item.getName());
                ImageLoader.getInstance().displayImage(item.getFlag(), holder.ivFlag);

                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view;
                CountryHolder holder;
                if (convertView == null) {
                    view = getActivity().getLayoutInflater().inflate(R.layout.country_list_item, parent,
                            false);
                    holder = new CountryHolder();
                    holder.ivFlag = (ImageView) view.findViewById(R.id.flag);
                    holder.tvTitle = (TextView) view.findViewById(R.id.title);

                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (CountryHolder) view.getTag();
                }

                Country item = getItem(position);
                holder.tvTitle.setText(item.getName());
                ImageLoader.getInstance().displayImage(item.getFlag(), holder.ivFlag);

                return view;
            }
        };
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countriesSpinner.setAdapter(countryAdapter);

        if (selectedCountryCode != null) {
            for (int i = 0; i < countries.size(); i++) {
                Country item = countries.get(i);
                // Each country must have a non-null code here, since equals is called on it.
                if (item.getCode().equals(selectedCountryCode)) {
                    // A changed selection is reported to onItemSelected, which stores the code
                    // again and reloads the gifts for it.
                    countriesSpinner.setSelection(i);
                    return;
                }
            }
        }
    }

    @Override
    public void onGiftClick(PayoutTicketMethodListItem gift) {

        // Available groups open PayoutGiftsActivity with the group's name, its id and the current
        // country code as extras; the others show the server-supplied reason instead.
        if (gift.isAvailable()) {
            Intent intent = new Intent(getActivity(), PayoutGiftsActivity.class);
            intent.putExtra("groupName", gift.getName());
            intent.putExtra("m_id", gift.getId());
            intent.putExtra("countryCode", selectedCountryCode);
            startActivity(intent);
        } else {
            showUnavailablePaymentDialog(gift.getNotAvailableMessage());
        }
    }

    /**
     * Built as non-cancelable, so only its OK button closes it, and shown only while the fragment
     * is attached.
     */
    private void showUnavailablePaymentDialog(String errorText) {
        View unavailablePaymentError = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_unavailable_payment, null);
        final Button btn = (Button) unavailablePaymentError.findViewById(R.id.btn_ok);
        final TextView tv = (TextView) unavailablePaymentError.findViewById(R.id.tv_unavailable_error);
        tv.setText(errorText);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(unavailablePaymentError).create();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        if (isAdded() && alertDialog != null && !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    private void loadCountries() {

        // The request carries only the device id, signed by addSign; every request map in this
        // class is built and signed the same way.
        final Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
            }
        };
        final Map<String, String> sParams = ApiUtils.addSign(params);

        api.getPayoutTicketCountry(sParams, new ApiCallback<GenericResponse<CountriesList>>() {
            @Override
            public void onSuccess(GenericResponse<CountriesList> genericResponse, Response response) {

                // A response without data leaves the country list as it was; errors while filling
                // the spinner are logged rather than thrown.
                try {
                    if (genericResponse.getData() != null) {
                        countries.clear();
                        countries.addAll(genericResponse.getData());
                        loadCountriesSpinner();
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                onError(apiError);
            }

            @Override
            public void onNetworkError() {
                // Network failures report the error and also show a toast.
                GiftsGroupFragment.this.onError();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                // A successful renewal repeats the whole country request, and a failed renewal is
                // handled as a network error through this callback's onNetworkError.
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
     * Fires the group request and the popular-items request together for the current country;
     * their answers may arrive in either order, and each one updates only its own part of the
     * adapter.
     */
    private void loadGifts() {
        loadGifts(selectedCountryCode);
        loadPopularGifts(selectedCountryCode);
    }

    private void loadProfile() {
        onStartLoading(false);
        final Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
            }
        };
        final Map<String, String> sParams = ApiUtils.addSign(params);

        api.getProfile(sParams, new ApiCallback<UserResponse>() {
            @Override
            public void onSuccess(UserResponse user, Response response) {
                // A profile country that is null or empty falls back to "RU"; for example, a
                // country of "" gives selectedCountryCode "RU".
                selectedCountryCode = user.getData().getCountry();
                if (selectedCountryCode == null || selectedCountryCode.isEmpty()) {
                    selectedCountryCode = "RU";
                }
                // Both loads start only after the code is set, since the spinner's initial
                // selection and the gift requests rely on it.
                loadCountries();
                loadGifts();
            }

            @Override
            public void onFailure(ApiError apiError) {
                onError(apiError);
            }

            @Override
            public void onNetworkError() {
                GiftsGroupFragment.this.onError();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        // After renewal the whole chain restarts from the profile.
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
     * Requests the payout method groups for one country and hands the list to the adapter's
     * setGifts; a null country is sent as "RU".
     */
    private void loadGifts(String countryCode) {

        onStartLoading();

        // Kept final so that the retry after session renewal reuses the same country, even if the
        // selection changes in the meantime.
        final String countryParam;

        if (countryCode == null) {
            countryParam = "RU";
        } else {
            countryParam = countryCode;
        }

        final Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
                put("country", countryParam);
            }
        };
        final Map<String, String> sParams = ApiUtils.addSign(params);

        api.getPayoutTicketMethodList(sParams, new ApiCallback<PayoutTicketMethodListResponse>() {
            @Override
            public void onSuccess(PayoutTicketMethodListResponse payoutTicketMethodResponse, Response response) {

                // The whole list is redrawn, since notifyDataSetChanged gives no finer set of
                // changes.
                giftsAdapter.setGifts(payoutTicketMethodResponse.getData());
                giftsAdapter.notifyDataSetChanged();

                onOk();
            }

            @Override
            public void onFailure(ApiError apiError) {
                onError(apiError);
            }

            @Override
            public void onNetworkError() {
                GiftsGroupFragment.this.onError();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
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

    /**
     * Same request shape as loadGifts plus onlyPopular=true, sent to the method-items endpoint;
     * the result goes to setPopularGifts.
     */
    private void loadPopularGifts(String countryCode) {

        onStartLoading();

        final String countryParam;

        if (countryCode == null) {
            countryParam = "RU";
        } else {
            countryParam = countryCode;
        }

        final Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
                put("country", countryParam);
                put("onlyPopular", "true");

            }
        };
        final Map<String, String> sParams = ApiUtils.addSign(params);

        api.getPayoutTicketMethods(sParams, new ApiCallback<PayoutTicketMethodItemListResponse>() {
            @Override
            public void onSuccess(PayoutTicketMethodItemListResponse payoutTicketMethodItemListResponse, Response response) {

                List<PayoutTicketMethodItem> popularGifts = payoutTicketMethodItemListResponse.getData();

                giftsAdapter.setPopularGifts(popularGifts);
                giftsAdapter.notifyDataSetChanged();

                onOk();
            }

            @Override
            public void onFailure(ApiError apiError) {
                onError(apiError);
            }

            @Override
            public void onNetworkError() {
                GiftsGroupFragment.this.onError();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        loadPopularGifts(countryParam);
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
     * Walks the list once and keeps the first item of each run of equal group names.
     */
    private List<PayoutTicketMethodItem> groupGifts(List<PayoutTicketMethodItem> list) {
        List<PayoutTicketMethodItem> rootGroupedList = new ArrayList<>();
        String groupName = null;
        for (PayoutTicketMethodItem item : list) {
            if (!item.getGroupName().equals(groupName)) {
                rootGroupedList.add(item);
                groupName = item.getGroupName();
            }
        }
        return rootGroupedList;
    }

    @Override
    public void onRefresh() {
        loadProfile();
    }

    @Override
    public void onRetry() {
        loadProfile();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes countries, the same list the spinner adapter was built on.
        selectedCountryCode = countries.get(position).getCode();
        loadGifts();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onGiftClick(PayoutTicketMethodItem gift) {
        showGiftDialog(gift);
    }

    /**
     * Builds the payout dialog for one item: a destination field set up from the item's
     * destination property, its icon, name and coin price, with OK starting the payout and Cancel
     * closing the dialog.
     */
    private void showGiftDialog(final PayoutTicketMethodItem gift) {
        View giftView = LayoutInflater.from(getActivity()).inflate(R.layout.view_use_gift_dialog, null);

        final AutoCompleteTextView destinationEt = (AutoCompleteTextView) giftView.findViewById(R.id.ac_email);
        ImageView iconIv = (ImageView) giftView.findViewById(R.id.icon_iv);
        TextView textTv = (TextView) giftView.findViewById(R.id.text_tv);
        TextView coinsTv = (TextView) giftView.findViewById(R.id.coins_tv);

        // Loads the saved history into historyList and into the field's suggestions before the
        // dialog is shown.
        setAutoCompleteSource(giftView);
        // An item with no destination property hides the field; its text then stays empty, so OK
        // only dismisses the dialog.
        if (TextUtils.isEmpty(gift.getDestinationProperty())) {
            destinationEt.setVisibility(View.GONE);
        } else {
            // The input type picks the kind of keyboard shown for the destination.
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
                // Any other property keeps the layout's input type but still receives the
                // placeholder hint.
                default:
                    break;
            }
            destinationEt.setHint(gift.getDestinationPropertyPlaceholder());
        }

        ImageLoader.getInstance().displayImage(gift.getIconUrl(), iconIv);
        textTv.setText(gift.getName());
        // gift_coins_value is a format string that is filled with the coin amount.
        coinsTv.setText(String.format(getString(R.string.gift_coins_value), gift.getCoins()));

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(giftView)
                .create();

        alertDialog.show();

        giftView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Existing copies of the destination are removed first, so a repeated entry moves
                // to the front instead of appearing twice.
                String destination = destinationEt.getText().toString().trim();
                for (Iterator<String> iter = historyList.iterator(); iter.hasNext(); ) {
                    String item = iter.next();
                    if (item.equals(destination)) {
                        iter.remove();
                    }
                }
                // A blank destination only closes the dialog, without saving or paying. Otherwise,
                // with history [a,b,c,d,e], destination c gives [c,a,b,d,e]; destination f gives
                // [f,a,b,c,d,e], then index 5 is removed, leaving [f,a,b,c,d].
                if (destination.replace(" ", "").length() > 0) {
                    historyList.add(0, destination);
                    for (int i = 5; i < historyList.size(); i++) {
                        historyList.remove(i);
                    }
                    // Saved before the request, so the destination stays in the history even if
                    // the payout fails.
                    Preferences.getInstance().setPayoutFieldHistory(historyList);
                    setAutoCompleteSource(giftView);
                    // The dialog stays open during the request; payout then either closes it or
                    // shows an error inside it.
                    payout(gift, destination, giftView, alertDialog);
                } else
                    alertDialog.dismiss();
            }
        });

        giftView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Replaces historyList with the saved history and gives the destination field an adapter over
     * a snapshot array of it, so later edits to historyList reach the suggestions only when this
     * runs again.
     */
    private void setAutoCompleteSource(View view) {
        historyList.clear();
        historyList.addAll(Preferences.getInstance().getPayoutFieldHistory());
        final AutoCompleteTextView textView = (AutoCompleteTextView) view.findViewById(R.id.ac_email);
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_autocomplete_list, historyList.toArray(new String[historyList.size()]));
        textView.setAdapter(adapter);
        // Suggestions open on focus and on every touch, not only after typing.
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                              @Override
                                              public void onFocusChange(final View v, boolean hasFocus) {
                                                  if (hasFocus)
                                                      textView.showDropDown();
                                              }
                                          }
        );
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                textView.showDropDown();
                // Returning false lets the field still handle the touch as usual, such as moving
                // the cursor.
                return false;
            }
        });
    }

    /**
     * Non-cancelable confirmation that only its OK button closes.
     */
    private void showGiftSuccessDialog() {
        View giftSuccessView = LayoutInflater.from(getActivity()).inflate(R.layout.view_gift_success_dialog, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setView(giftSuccessView)
                .setCancelable(false)
                .create();

        alertDialog.show();

        giftSuccessView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Sends the ticket request with the item id and the destination under the key named by the
     * item's destination property; for example, the property destinationEmail sends
     * destinationEmail mapped to the typed address.
     */
    private void payout(final PayoutTicketMethodItem gift, final String destination, final View giftView, final AlertDialog dialog) {
        onStartLoading();

        final Map<String, String> params = new HashMap<String, String>() {
            {
                put("udidLight", ApiUtils.getDeviceId(getContext()));
                put("payoutTicketMethodItemId", gift.getId());
                put(gift.getDestinationProperty(), destination);
            }
        };
        final Map<String, String> sParams = ApiUtils.addSign(params);

        // While the request runs, a progress view replaces the OK button so it cannot be pressed
        // again.
        if (isAdded() && giftView != null) {
            giftView.findViewById(R.id.rl_progress).setVisibility(View.VISIBLE);
            giftView.findViewById(R.id.btn_ok).setVisibility(View.INVISIBLE);
        }

        api.createCustomerPayoutTicketRequest(sParams, new ApiCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse emptyResponse, Response response) {
                // Every outcome ends the loading begun by onStartLoading with onOk, except a
                // failed session renewal, which uses onError.
                onOk();
                if (isAdded() && dialog != null) {
                    dialog.dismiss();
                }

                // The success dialog is shown only while the fragment is attached, since it needs
                // getActivity.
                if (isAdded()) {
                    showGiftSuccessDialog();
                }
            }

            @Override
            public void onFailure(ApiError apiError) {
                // A server error keeps the dialog open: the button returns and the localized
                // message shows in tv_error, so the user can send again.
                onOk();
                if (isAdded() && giftView != null) {
                    giftView.findViewById(R.id.rl_progress).setVisibility(View.GONE);
                    giftView.findViewById(R.id.btn_ok).setVisibility(View.VISIBLE);

                    ((TextView) giftView.findViewById(R.id.tv_error)).setText(apiError.getErrorTextLocalized());
                }
            }

            @Override
            public void onNetworkError() {

                // A network failure closes the dialog and reports the problem with a toast
                // instead.
                if (isAdded() && dialog != null) {
                    dialog.dismiss();
                }

                onOk();
                showNetworkErrorToast();
            }

            @Override
            public void onSessionExpired() {
                // The dialog is dismissed before renewal and shown again for the retry, so a
                // failed retry shows its error in it.
                if (isAdded() && dialog != null) {
                    dialog.dismiss();
                }
                ApiUtils.renewSession(getContext(), api, new ApiUtils.SessionRenewListener() {
                    @Override
                    public void onSessionRenewed() {
                        if (isAdded() && dialog != null) {
                            dialog.show();
                        }
                        // Retries with the same arguments, which shows the progress view in the
                        // reshown dialog again.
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
     * Row view cache stored in each row's tag, so recycled rows skip findViewById.
     */
    static class CountryHolder {
        ImageView ivFlag;
        TextView tvTitle;
    }
}
