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

	public OfferListRequest(Context paramContext, int paramInt1, int paramInt2,
			int paramInt3, int paramInt4, int paramInt5, int paramInt6) {
		try {
			// This falls back to the given context if the application context cannot be obtained.
			this.context = paramContext.getApplicationContext();
		} catch (Exception localException) {
			this.context = paramContext;
		}
		this.pageIndex = paramInt1;
		this.count = paramInt2;
		this.requestType = paramInt3;
		this.nshow = paramInt4;
		this.dataType = paramInt5;
		this.sortParam = paramInt6;
	}

	private String requestOfferList(String paramString) {
		RequestParams localRequestParams = new RequestParams();
		localRequestParams.setType("wl");
		String str = "a_w_req";
		// Page 1 is sent as a first request and any later page as a next-page request, so the
		// action follows pageIndex.
		if (this.pageIndex > 1)
			str = "a_w_np";
		localRequestParams.setAction(str);
		localRequestParams.setSdkVersion(580);
		return RequestSender.send(this.context, paramString, localRequestParams);
	}

	/**
	 * Page and count must be at least 1, and each optional field must be -1 (left out) or one of
	 * its listed values.
	 */
	private boolean isParamsValid() {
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
			// The whole query string is encoded as one value before it goes into the request URL,
			// for example "p=1&n=20&rtype=1".
			String str = ParamEncoder.encode(sb.toString());
			return ApiRequester.buildRequestUrl(this.context, ServerUrls.getOfferListUrl(), str, 580);
		} catch (Throwable localThrowable) {
		}
		return null;
	}

	/**
	 * onStart always runs first and onFinish always runs last. In between, at most one of
	 * onUrlInvalid, onLoadFailed or onOffersLoaded runs. If an exception is thrown, none of those
	 * three may run, because it is swallowed.
	 */
	public void loadOffers() {
		long l1 = System.currentTimeMillis();
		try {
			onStart();
			String str1 = buildOfferListUrl();
			// Invalid parameters or a failure while building the URL both end up here as a null
			// URL.
			if (TextUtil.isEmpty(str1)) {
				Logger.error("request url invalid");
				onUrlInvalid();
				return;
			}
			long l2 = System.currentTimeMillis();
			String str2 = requestOfferList(str1);
			// An empty response is treated the same as a failed request.
			if (TextUtil.isEmpty(str2)) {
				Logger.error("request ow list failed");
				long l4 = System.currentTimeMillis();
				onLoadFailed();
				return;
			}
			Logger.info("request ow list success");
			long l3 = System.currentTimeMillis();
			onOffersLoaded(str2);
			return;
		} catch (Throwable localThrowable) {
		} finally {
			onFinish();
		}
	}

	protected abstract void onOffersLoaded(String paramString);

	protected abstract void onStart();

	protected abstract void onUrlInvalid();

	protected abstract void onLoadFailed();

	protected abstract void onFinish();
}
