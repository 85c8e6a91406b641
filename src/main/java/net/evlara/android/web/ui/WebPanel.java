/*
 * Builds a RelativeLayout that stacks a web content view, a centred progress label and a full-size
 * error panel; the content view is optionally wrapped in a pull-to-refresh container. The panel
 * registers itself on WebViewOptions, so the content's page events come back to these callbacks. A
 * page start runs a 30 ms timer that drives the label; a finish or an error stops it, and an error
 * swaps the content view for the error panel. With flag 0x40, loads, posts and reloads asked for
 * before SettingsManager is ready are stored in a PendingAction. onSettingsLoaded later hands that
 * action's url to a DeferredLoadTask posted on TaskExecutor.
 */
package net.evlara.android.web.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.util.Timer;

import net.evlara.android.task.LoadResult;
import net.evlara.android.task.page.view.ViewConfig;
import net.evlara.android.task.page.web.LoadParams;
import net.evlara.android.task.page.web.WebViewListener;
import net.evlara.android.task.callback.PageCallback;
import net.evlara.android.res.TextResources;
import net.evlara.android.web.ui.config.WebViewOptions;
import net.evlara.android.web.ui.support.EventReporter;
import net.evlara.android.web.ui.support.Listener;
import net.evlara.android.web.ui.support.SettingsListener;
import net.evlara.android.web.ui.support.SettingsManager;
import net.evlara.android.web.ui.support.WebChromeListener;
import net.evlara.android.web.ui.support.WebClientListener;
import net.evlara.android.common.util.TextUtil;
import net.evlara.android.common.os.Navigator;
import net.evlara.android.common.os.TaskExecutor;
import net.evlara.android.task.config.DeviceInfo;
import net.evlara.android.widget.refresh.OnRefreshListener;

public class WebPanel implements View.OnClickListener,
                                 WebViewListener, SettingsListener,
                                 WebClientListener, WebChromeListener {
	
	/*
	 * 进度
	 */
    private Timer progressTimer;

    /**
     * True while a progress timer is scheduled; it stops startProgress from stacking a second
     * timer.
     */
    boolean progressRunning = false;
    
    /*
     * 错误
     */
    boolean hasError = false;
    /*
     * 加载中
     */
    boolean loading = false;
    
    /*
     * Url
     */
    String url;

    /*
     * 等待设置
     */
    private boolean waitForSettings = false;
    
    /**
     * Context given to child views and to Navigator.open when the action button is pressed.
     */
    private Context context;
    
    /**
     * Receives page titles; it may be null, which onReceivedTitle checks.
     */
    private PageCallback pageCallback;
    /*
     * 等待设置就绪后执行的加载操作
     */
    PendingAction pendingAction;

    /**
     * Optional outside observer, told about page start, finish and error after this panel has
     * updated its own views.
     */
    private Listener listener;

    /**
     * Bit 0x20 selects the pull-to-refresh wrapper, and bit 0x40 makes loads wait for settings and
     * turns on button event reporting.
     */
    private int flags;

    /*
     * 容器
     */
    private RelativeLayout container;
    
    /*
     * 下拉刷新容器
     */
    private PullRefreshView refreshView;

    /**
     * Kept only when one was passed in and the refresh wrapper exists.
     */
    private OnRefreshListener refreshListener;

    /**
     * The web content used by every load and navigation method. It comes from the refresh wrapper
     * when 0x20 is set and is created directly otherwise.
     */
    private WebContent content;

    /*
     * 进度展示
     */
    ProgressLabel progressLabel;
    
    /**
     * Hidden at construction; shown by onReceivedError and hidden again by load, post, reload and
     * retry.
     */
    private ErrorPanel errorPanel;
    
    /**
     * 构造方法
     */
    public WebPanel(Context context, LoadParams loadParams,
                    int flags, PageCallback pageCallback, String primaryValue,
                    String secondaryValue, int paramInt2, ViewConfig viewConfig,
                    OnRefreshListener onRefreshListener) {
    	
    	this.context = context;
    	this.pageCallback = pageCallback;
    	this.flags = flags;
    	
    	/*
    	 * 容器
    	 */
    	container = new RelativeLayout(context);
    	container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    	
    	/*
    	 * WebView 配置
    	 */
        WebViewOptions options = new WebViewOptions();
        options.setFlags(flags);
        
        /*
         * 设置WebView的监听
         */
        options.setWebViewListener(WebPanel.this);
        // One object takes all three listener roles, so the content's callbacks all land in this
        // class.
        options.setWebClientListener(WebPanel.this);
        options.setWebChromeListener(WebPanel.this);

        options.setPrimaryValue(primaryValue);
        options.setSecondaryValue(secondaryValue);
        options.setLoadParams(loadParams);

        RelativeLayout.LayoutParams wv_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        
        /*
         * 标志 0x40：加载前等待设置就绪
         */
        if ((flags & 0x40) != 0) {
        	waitForSettings = true;
        	// Registration lets onSettingsLoaded run the pending action once settings are ready.
        	SettingsManager.getInstance().addListener(WebPanel.this);
        } else {
        	waitForSettings = false;
        }
        
        if ((flags & 0x20) != 0) {
        	
        	refreshView = new PullRefreshView(WebPanel.this.context, options, viewConfig);
        	
        	if (onRefreshListener != null) {
        		refreshListener = onRefreshListener;
        		refreshView.setOnRefreshListener(refreshListener);
        	}
        	content = refreshView.getRefreshableView();
        	// Added to the layout but hidden until the first load, post or reload makes it
        	// visible.
        	container.addView(refreshView, wv_layoutParams);
        	/*
        	 * 保证刷新容器初始化时不会显示
        	 */
        	refreshView.setVisibility(View.GONE);
        } else {
        	
        	content = new WebContent(WebPanel.this.context, options, viewConfig);
        	
            // Cookie acceptance is switched on only in this branch.
            CookieManager.getInstance().setAcceptCookie(true);
            
            container.addView(content.getCurrentView(), wv_layoutParams);
        }

        progressLabel = new ProgressLabel(context);
        progressLabel.setLabel(TextResources.loadingText() + " 0%");
		RelativeLayout.LayoutParams pg_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		pg_layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added after the content view and then brought to front, so the label draws above the
		// page.
		container.addView(progressLabel, pg_layoutParams);
		// 置顶
		progressLabel.bringToFront();

        errorPanel = new ErrorPanel(context);
        // Added last, full size, and brought to front, so when shown it covers both the page and
        // the label.
        container.addView(errorPanel,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        
        // Both buttons route to onClick, which tells them apart by reference.
        errorPanel.getRetryButton().setOnClickListener(WebPanel.this);
        errorPanel.getActionButton().setOnClickListener(WebPanel.this);
		// 置顶
        errorPanel.bringToFront();
        /*
         * 错误页面重置
         */
        errorPanel.setVisibility(View.GONE);
    }

    private void startProgress() {
        // Does nothing while progressRunning is true, so repeated page starts do not stack timers.
        if ((progressLabel != null) && (!progressRunning) ) {
        	progressLabel.setVisibility(View.VISIBLE);
        	if (progressTimer != null) {
        		progressTimer.cancel();
        		progressTimer.purge();
        		progressTimer = null;
        	}
            
            // Always true after the block above, so each start gets a fresh Timer with its task
            // running first at once and then every 30 ms.
            if (progressTimer == null) {
            	progressTimer = new Timer();
            	
            }
            progressRunning = true;
            progressTimer.schedule(new ProgressTimerTask(this), 0L, 30L);
            
        }
    }
    
    private void stopProgress() {
        if (progressLabel != null) {
        	// A cancelled Timer cannot be scheduled again, so it is dropped and startProgress
        	// creates a new one.
        	if (progressTimer != null) {
        		progressTimer.cancel();
        		progressTimer.purge();
        		progressTimer = null;
        	}
        	progressLabel.setVisibility(View.GONE);
        	progressRunning = false;
        }
    }

    @Override
    public LoadResult resetHistory() {
        // Returns Success after clearing history. It returns null when content is null or the
        // clear throws, so callers must handle null.
        try {
            if (content != null) {
                content.clearHistory();
                return LoadResult.Success;
            }
        } catch (Throwable localThrowable) {

        }
        return null;
    }

    public void handleActivityResult(int requestCode, int resultCode,
                                     Intent data) {
        // No null check here, unlike canGoBackInView.
        content.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Progress reports from the page are ignored; the label is driven only by the timer.
     */
    @Override
    public void onProgressChanged(WebView view, int progress) {
    }

    /**
     * WebView 加载失败方法
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                  String failingUrl) {
        // The refresh spinner is stopped here only for panels that wait for settings;
        // onPageFinished stops it whenever the wrapper exists.
        if ((waitForSettings) && (refreshView != null)) {
            refreshView.onRefreshComplete();
        }
        
        try {
            stopProgress();
            loading = false;
            // Stays true until the next load, post or reload resets it.
            hasError = true;
        } catch (Throwable localThrowable1) {

        }
        
        // Separate try blocks let a failure in showing the error panel still reach the listener
        // notification below.
        try {
        	/*
        	 * 错误页面显示，WebView 隐藏
        	 */
        	errorPanel.setMessage(TextResources.errorText());
            content.getCurrentView().setVisibility(View.GONE);
            errorPanel.setVisibility(View.VISIBLE);
        } catch (Throwable localThrowable2) {

        }
        try {
            if (listener != null) {
                listener.onReceivedError(view, errorCode,description, failingUrl);
            }
        } catch (Throwable localThrowable3) {

        }
    }

    /**
     * WebView加载完成方法
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
        try {
            // hasError and the error panel are left alone, so a finish that follows an error keeps
            // the error panel shown.
            stopProgress();
            loading = false;
        } catch (Throwable localThrowable1) {

        }
        try {
            if (listener != null) {
                listener.onPageFinished(view, url);
            }
        } catch (Throwable localThrowable2) {

        }
    }

    /**
     * WebView 开始加载url
     */
    @Override
    public void onPageStarted(WebView view, String url,
                  Bitmap favicon) {
        try {
            // Panels that wait for settings do not start progress here; for them it starts only in
            // loadUrl or postUrl while settings are not ready.
            if (!waitForSettings) {
                startProgress();
            }
            loading = true;
        } catch (Throwable localThrowable1) {

        }
        try {
            if (listener != null) {
                listener.onPageStarted(view, url, favicon);
            }
        } catch (Throwable localThrowable2) {

        }
    }

    /**
     * WebView 加载url
     */
    public void loadUrl(String url) {
        // While settings are not ready, only the latest request is kept. For example, loadUrl(a)
        // followed by postUrl(b, d) leaves action 2 with url b and data d.
        if (waitForSettings) {
            if (!SettingsManager.getInstance().isReady()) {
                startProgress();
                if (pendingAction == null) {
                	pendingAction = new PendingAction(this);
                }
                pendingAction.action = 1;
                pendingAction.url = url;
                return;
            }
        }
        try {
            // The refresh wrapper first becomes visible on an actual load.
            if (refreshView != null) {
                refreshView.setVisibility(View.VISIBLE);
            }
            // A null url is ignored, after the wrapper has already been made visible.
            if ((url != null) && (content != null)) {
                // 重设加载状态
                loading = false;
                // 重设错误状态
                hasError = false;
                errorPanel.setVisibility(View.GONE);
                // Restores the content view in case an earlier error hid it.
                content.getCurrentView().setVisibility(View.VISIBLE);
                // Remembered as the last requested url.
                this.url = url;
                content.loadUrl(url);
            }
        } catch (Throwable localThrowable) {

        }
    }

    /**
     * WebView 加载Post url
     */
    public void postUrl(String url, byte[] data) {
        // Same waiting rule as loadUrl, but it stores action 2 together with the request body.
        if (waitForSettings) {
            if (!SettingsManager.getInstance().isReady()) {
                startProgress();
                if (pendingAction == null) {
                	pendingAction = new PendingAction(this);
                }
                pendingAction.url = url;
                pendingAction.action = 2;
                pendingAction.data = data;
                return;
            }
        }
        try {
            if (refreshView != null) {
                refreshView.setVisibility(View.VISIBLE);
            }
            if ((url != null) && (content != null)) {
                // 重设加载状态
                loading = false;
                // 重设错误状态
                hasError = false;
                errorPanel.setVisibility(View.GONE);
                content.getCurrentView().setVisibility(View.VISIBLE);
                this.url = url;
                content.postUrl(url, data);
            }
        } catch (Throwable localThrowable) {

        }
    }

    public void setListener(Listener listener) {
    	this.listener = listener;
    }

    @Override
    public boolean post(Runnable task) {
        // Returns false for a null task or when posting throws; otherwise it returns the
        // executor's result.
        boolean bool = false;
        if (task != null) {
            try {
            	bool = TaskExecutor.getInstance().post(task);
            } catch (Throwable localThrowable) {
            	bool = false;
            }
        }
        return bool;
    }

    /**
    * 把收到的字符串转交给页面回调
    */
    @Override
    public void onReceivedTitle(WebView view, String title) {
    	if ( pageCallback != null) {
    		pageCallback.onReceivedTitle(title);
    	}
    }

    /**
     * Unlike hasBackHistory, this returns false when content is null or the call throws.
     */
    public boolean canGoBackInView() {
        try {
            if (content != null) {
                return content.hasBackHistory();
            }
        } catch (Throwable localThrowable) {

        }
        return false;
    }

    public void reloadPage() {
        // A reload asked for while waiting keeps any stored url and data, only sets action 3, and
        // does not start progress.
        if (waitForSettings) {
            if (!SettingsManager.getInstance().isReady()) {
                if (pendingAction == null) {
                	pendingAction = new PendingAction(this);
                }
                pendingAction.action = 3;
                return;
            }
        }
        try {
            if (refreshView != null) {
                refreshView.setVisibility(View.VISIBLE);
            }
            if (content != null) {
                // 重设加载状态
                loading = false;
                // 重设错误状态
                hasError = false;
                errorPanel.setVisibility(View.GONE);
                content.getCurrentView().setVisibility(View.VISIBLE);
                content.reload();
            }
        } catch (Throwable localThrowable) {

        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns false for every url, leaving the navigation to the content view.
        return false;
    }

    public PullRefreshView getRefreshView() {
        return refreshView;
    }

    public boolean hasBackHistory() {
        // No null guard here or in the other pass-through methods that follow.
        return content.hasBackHistory();
    }

    public boolean hasForwardHistory() {
        return content.hasForwardHistory();
    }

    public boolean canGoBack() {
        return content.canGoBack();
    }

    public boolean canGoForward() {
        return content.canGoForward();
    }

    public void goBack() {
        content.goBack();
    }

    public void clearHistory() {
        content.clearHistory();
    }

    public void pauseWebView() {
        content.pauseContent();
    }

    public void resumeWebView() {
        content.resumeContent();
    }

    public void destroyWebView() {
        content.destroyContent();
    }

    /**
     * This container is the view that callers place in their layout.
     */
    public View getView() {
        return container;
    }

    @Override
    public void onSettingsStart() {
        // Has no effect in either branch.
        if ((waitForSettings)) {
            return;
        }
    }

    /**
     * 设置就绪后，执行等待中的加载操作
     */
    @Override
    public void onSettingsLoaded() {
        // Acts only for panels that wait for settings and already have a stored action.
        if ((waitForSettings)) {
        } else {
            return;
        }
        if (pendingAction == null) {
            return;
        }
        String pendingUrl = pendingAction.url;
        // Replaces every occurrence of "null" in the url. For example, "…?id=null" becomes "…?id="
        // followed by DeviceInfo.getIdentifier().
        if ((!TextUtil.isEmpty(pendingAction.url))
                && (pendingAction.url.contains("null"))) {
            pendingUrl = pendingAction.url.replace("null", DeviceInfo.getIdentifier());
        }
        // pendingAction is not cleared, so another settings-loaded event would post it again.
        TaskExecutor.getInstance().post(new DeferredLoadTask(this, pendingUrl));
    }

	@Override
	public void onClick(View v) {
		
		try {
			
			// The buttons are told apart by reference comparison against the error panel's own
			// buttons.
			if(v == errorPanel.getRetryButton()) {
				// Events are reported only for panels created with flag 0x40.
				if ((flags & 0x40) != 0) {
					EventReporter.getInstance().reportRetry();
				}
				// Reloads the content directly, which skips the settings wait and leaves hasError
				// and loading unchanged.
				content.reload();
				// 隐藏错误页面
				errorPanel.setVisibility(View.GONE);
				// 显示 WebContent
				content.getCurrentView().setVisibility(View.VISIBLE);

			} else if (v == errorPanel.getActionButton()) {
				if ((flags & 0x40) != 0) {
					EventReporter.getInstance().reportAction();
				}
				// The action button passes the panel's context to Navigator.open.
				Navigator.open(context);
			}
			
		} catch (Throwable t) {
			
		}
		
	}
}
