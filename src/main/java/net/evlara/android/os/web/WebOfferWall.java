/*
 * Builds a web offer wall. The constructor composes a page URL from a fixed type id and the
 * default locale's country, stores it in a TaskConfig, and creates a WebContent. That WebContent
 * is wired to this object both as the page client's listener and as its web listener, and is then
 * registered. loadConfigUrl loads the stored URL. loadUrl, postUrl and clearHistory forward to the
 * WebContent and return false when it or the argument is null, or when the call throws.
 */
package net.evlara.android.os.web;

import android.content.Context;

import java.util.Locale;

import net.evlara.android.core.module.web.LoadResult;
import net.evlara.android.task.config.TaskConfig;
import net.evlara.android.core.module.web.page.handler.WebPageClient;
import net.evlara.android.core.module.web.page.handler.WebViewListener;
import net.evlara.android.core.module.web.registry.WebContentRegistry;
import net.evlara.android.web.ui.WebContent;
import net.evlara.android.core.module.widget.webview.listener.AdWebListener;
import net.evlara.android.core.module.widget.webview.settings.WebContentOptions;
import net.evlara.android.core.util.task.TaskExecutor;
import net.evlara.android.os.server.ServerUrls;

public class WebOfferWall implements WebViewListener, AdWebListener {
	private TaskConfig config;
	private WebContent webView;
	public WebOfferWall(Context context) {
		TaskConfig taskConfig = new TaskConfig(3, 580);
		taskConfig.setCount(1);
		// For a US locale the URL becomes the base plus ?type=33&model=0&lang=us.
		String url = ServerUrls.getWebWallUrl() + "?type=" + getTypeId() + "&model=0";
		// When the locale has no country, the lang parameter is left out.
		if (Locale.getDefault().getCountry().length() > 0)
			url = url + "&lang=" + Locale.getDefault().getCountry().toLowerCase();
		taskConfig.setUrl(url);
		this.config = taskConfig;
		WebPageClient client = new WebPageClient(context, this, this.config);
		WebContentOptions options = new WebContentOptions();
		options.setAdType(1);
		options.setWebClient(client);
		options.setListener(this);
		this.webView = new WebContent(context, options);
		WebContentRegistry.getInstance().register(this.webView);
	}
	  private static int getTypeId() {
		return 33;
	}
	
	@Override
	public LoadResult getLoadResult() {
		return null;
	}

	@Override
	public boolean onPositionChanged(int x, int y, float scale) {
		return false;
	}

	@Override
	public boolean postTask(Runnable task) {
		boolean flag = false;
		try {
			// If the executor throws, false is returned.
			flag = TaskExecutor.getInstance().post(task);
		} catch (Throwable ex) {
		}
		return flag;
	}

	@Override
	public boolean postUrl(String url, byte[] data) {
		try {
			if ((this.webView != null) && (url != null)) {
				this.webView.postUrl(url, data);
				return true;
			}
		} catch (Throwable ex) {
		}
		return false;
	}

	public void loadConfigUrl() {
		try {
			// No null check is made here, so a failure is swallowed by the catch.
			this.webView.loadUrl(this.config.getUrl());
		} catch (Throwable localThrowable) {
		}
	}

	@Override
	public boolean loadUrl(String url) {
		try {
			if ((this.webView != null) && (url != null)) {
				this.webView.loadUrl(url);
				return true;
			}
		} catch (Throwable localThrowable) {
		}
		return false;
	}

	@Override
	public boolean onCloseRequested() {
		// Closing is delegated to WebWallCloser, and the request is always reported as handled.
		WebWallCloser.close();
		return true;
	}

	@Override
	public boolean clearHistory() {
		try {
			if (this.webView != null) {
				this.webView.clearHistory();
				return true;
			}
		} catch (Throwable localThrowable) {
		}
		return false;
	}
}
