/*
 * Fetches one page of an offer list over HTTP and hands the raw response text to subclass
 * callbacks. loadOffers drives it: it calls onStart, builds a query URL from the constructor's
 * fields through buildOfferListUrl (which validates them first), sends it through
 * requestOfferList, and then calls onUrlInvalid, onLoadFailed or onOffersLoaded. onFinish runs in
 * a finally block after every path. A thrown error is swallowed, so in that case no result
 * callback runs, only onFinish.
 */
package net.evlara.android.os.offerwall;

import android.content.Context;

import net.evlara.android.core.common.log.Logger;
import net.evlara.android.core.common.net.http.sender.RequestSender;
import net.evlara.android.core.module.api.request.ApiRequester;
import net.evlara.android.core.util.encode.ParamEncoder;
import net.evlara.android.core.util.net.http.params.RequestParams;
import net.evlara.android.core.util.text.TextUtil;
import net.evlara.android.os.server.ServerUrls;

public abstract class OfferListRequest {
	protected Context context;
	int pageIndex;
	int count;
	int requestType;
	int nshow;
	int dataType;
	int sortParam;

	public OfferListRequest(Context context, int pageIndex, int count,
			int requestType, int nshow, int dataType, int sortParam) {
		try {
			// If getApplicationContext throws, the passed context is kept as it is.
			this.context = context.getApplicationContext();
		} catch (Exception localException) {
			this.context = context;
		}
		this.pageIndex = pageIndex;
		this.count = count;
		this.requestType = requestType;
		this.nshow = nshow;
		this.dataType = dataType;
		this.sortParam = sortParam;
	}

	private String requestOfferList(String url) {
		RequestParams params = new RequestParams();
		params.setType("wl");
		String action = "a_w_req";
		// Page 1 sends a_w_req, and any later page (pageIndex 2 or more) sends a_w_np.
		if (this.pageIndex > 1)
			action = "a_w_np";
		params.setAction(action);
		params.setSdkVersion(580);
		return RequestSender.send(this.context, url, params);
	}

	private boolean isParamsValid() {
		// An optional field equal to -1 counts as unset. Any out-of-range value, for example
		// requestType 5 or nshow 2, rejects the whole request.
		return (this.pageIndex >= 1) && (this.count >= 1)
				&& ((this.requestType <= 4) && (this.requestType >= 1))
				&& ((this.nshow == -1) || (this.nshow == 0) || (this.nshow == 1))
				&& ((this.dataType == -1) || (this.dataType == 1) || (this.dataType == 2))
				&& ((this.sortParam == -1) || (this.sortParam == 1) || (this.sortParam == 2));
	}

	private String buildOfferListUrl() {
		try {
			if (!isParamsValid()) {
				Logger.error("request ow's lists params error!");
				return null;
			}
			 StringBuffer sb = new StringBuffer(512);
			sb.append("p=");
			sb.append(this.pageIndex);
			sb.append("&n=");
			sb.append(this.count);
			sb.append("&rtype=");
			sb.append(this.requestType);
			// optional parameters are left out when set to -1
			if (this.nshow != -1) {
				sb.append("&nshw=");
				sb.append(this.nshow);
			}
			if (this.dataType != -1) {
				sb.append("&dtype=");
				sb.append(this.dataType);
			}
			if (this.sortParam != -1) {
				sb.append("&sp=");
				sb.append(this.sortParam);
			}
			// The whole query is encoded as one string. With all optional fields at -1 it is, for
			// example, p=1&n=20&rtype=2.
			String query = ParamEncoder.encode(sb.toString());
			return ApiRequester.buildRequestUrl(this.context, ServerUrls.getOfferListUrl(), query, 580);
		} catch (Throwable localThrowable) {
		}
		// This is reached only when building throws. A null result makes loadOffers call
		// onUrlInvalid, just as failed validation does.
		return null;
	}

	public void loadOffers() {
		try {
			onStart();
			String url = buildOfferListUrl();
			// An empty or null URL ends the load before any network call is made.
			if (TextUtil.isEmpty(url)) {
				Logger.error("request url invalid");
				onUrlInvalid();
				return;
			}
			String response = requestOfferList(url);
			// An empty or null response counts as a failed load, not as an empty offer list.
			if (TextUtil.isEmpty(response)) {
				Logger.error("request ow list failed");
				onLoadFailed();
				return;
			}
			Logger.info("request ow list success");
			onOffersLoaded(response);
			return;
		} catch (Throwable localThrowable) {
		} finally {
			onFinish();
		}
	}

	protected abstract void onOffersLoaded(String response);

	protected abstract void onStart();

	protected abstract void onUrlInvalid();

	protected abstract void onLoadFailed();

	protected abstract void onFinish();
}
