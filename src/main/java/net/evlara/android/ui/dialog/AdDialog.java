/*
 * Shows an ad web page inside a dialog. The constructor sets up the window and builds a nested
 * layout: a root layout, a padded frame, an optional title bar and the WebPanel view. It then
 * starts loading the ad URL by GET or POST. Window placement comes from AdData through
 * setPosition, and updateSize reapplies it only when the content size has changed. Most callbacks
 * hand off to the WebPanel or the title bar, swallow any Throwable and report failure through a
 * boolean or ShowResult. A dialog with a title bar registers with the global PointsNotifier,
 * unregisters in onStop and registers again in onStart.
 */
package net.evlara.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.evlara.android.sdk.ad.core.ShowResult;
import net.evlara.android.sdk.ad.core.display.Showable;
import net.evlara.android.task.config.AdData;
import net.evlara.android.sdk.ad.core.view.config.ViewConfig;
import net.evlara.android.sdk.ad.core.view.listener.LoadParams;
import net.evlara.android.sdk.ad.core.view.listener.WebViewListener;
import net.evlara.android.web.ui.WebPanel;
import net.evlara.android.sdk.ad.ui.web.panel.PanelCallback;
import net.evlara.android.sdk.ad.widget.TitleBar;
import net.evlara.android.sdk.ad.widget.TitleBarHost;
import net.evlara.android.sdk.ad.widget.event.WebEvent;
import net.evlara.android.sdk.ad.widget.event.WebEventListener;
import net.evlara.android.sdk.ad.widget.points.PointsListener;
import net.evlara.android.sdk.ad.widget.points.PointsNotifier;
import net.evlara.android.sdk.base.util.DensityUtil;
import net.evlara.android.sdk.base.util.MainThreadHandler;

/**
 * 广告内容对话框类
 */
public abstract class AdDialog extends Dialog implements WebViewListener,
        Showable, PanelCallback, PointsListener, WebEventListener, TitleBarHost {
    /**
     * 上下文对象
     */
    protected Context context;

    /**
     * 广告参数加载对象
     */
    protected LoadParams host;

    /**
     * 广告内容处理顶级对象
     */
    WebPanel controller;

    /**
     * 对话框标题栏对象
     */
    TitleBar titleBar;

    /**
     * 根布局（内容边框和widget布局）
     */
    private RelativeLayout rootLayout;

    /**
     * 边框布局（标题栏与浏览器组件布局）
     */
    private RelativeLayout frameLayout;

    /**
     * 广告资源配置参数对象
     */
    private AdData adData;

    /**
     * 上一次设置的内容宽度
     */
    private int lastWidth = 0;

    /**
     * 上一次设置的内容高度
     */
    private int lastHeight = 0;

    /**
     * 关闭时已注销积分回调，再次显示时需重新注册
     */
    private boolean pointsRemoved = false;

    /**
     * 对话框构造函数
     * 
     * @param context
     * @param adData
     * @param host
     * @param theme
     */
    public AdDialog(Context context, AdData adData,
            LoadParams host, int theme) {
        super(context, theme);
        // adData must be non-null here, since isFullScreen is read from it before initialize runs.
        initialize(context, adData, host, adData.isFullScreen());
    }

    /**
     * 初始化对话框组件处理
     * 
     * @param c
     * @param adData
     * @param host
     * @param isFullScreen
     */
    private void initialize(Context c, AdData adData,
            LoadParams host, boolean isFullScreen) {
        // Window features must be requested before setContentView, which buildLayout calls later
        // in this method.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (!isFullScreen) {
            // Only windowed ads dim what lies behind them; buildLayout sets the dim amount for the
            // same case.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        this.adData = adData;
        context = c;
        setCanceledOnTouchOutside(true);

        this.host = host;
        // host may be null; then no listener is registered, but the dialog is still built and
        // still loads its URL.
        if (host != null) {
            // 广告监听回调处理
            this.host.setListener(this);
        }

        // buildLayout must run before the load below, because it is what creates controller.
        buildLayout(adData);
        if (!isFullScreen) {
            try {
                // A failure to paint the white background is ignored so that loading still goes
                // ahead.
                controller.getView().setBackgroundColor(Color.WHITE);
            } catch (Throwable t) {
            }
        }
        // A POST is sent only for request method 2 with both post data and a URL present; any
        // other combination, including a null URL, falls through to a GET of getUrl().
        if (adData.getRequestMethod() == 2
                && adData.getPostData() != null
                && adData.getUrl() != null) {
            // The whole post string is URL-encoded as one value and sent as UTF-8 bytes, so for
            // example "a=1&b=2" goes out as "a%3D1%26b%3D2".
            try {
                // 提交数据先做URL编码
                byte[] postData = URLEncoder
                        .encode(adData.getPostData(), "UTF-8")
                        .getBytes("UTF-8");
                // 加载URL并同时使用 "POST"提交数据.
                controller.postUrl(adData.getUrl(), postData);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // 默认加载url.
            controller.loadUrl(adData.getUrl());
        }
    }

    /**
     * 构建对话框组件（标题栏与浏览器组件）
     * 
     * @param ad
     */
    private void buildLayout(AdData ad) {
        ViewConfig config = null;
        rootLayout = new RelativeLayout(context);
        frameLayout = new DialogFrame(context, this);
        try {
            // config stays null when adData is null or getViewConfig throws, and it is passed on
            // to WebPanel as it is.
            config = (adData != null) ? adData.getViewConfig() : null;
        } catch (Throwable t) {
        }

        RelativeLayout.LayoutParams fillParent = new RelativeLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // 0x10：显示标题栏
        if ((ad.getFlags() & 0x10) != 0) {
            try {
                // Flag bit 0x20 is passed to TitleBar as its isCenter argument; it only matters
                // when bit 0x10 has added a title bar.
                boolean isCenter = (ad.getFlags() & 0x20) != 0;
                titleBar = new TitleBar(
                    context, ad.getTitle(), this, isCenter);
                // The BELOW rule added at the end of this block refers to the title bar by this
                // id.
                titleBar.setId(1);
                //点击标题栏积分回调处理
                PointsNotifier.getInstance().addListener(this);
                LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                barParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                frameLayout.addView(titleBar, barParams);
                fillParent.addRule(RelativeLayout.BELOW, titleBar.getId());
            } catch (Throwable t) {
            }
        }
        // 建立Web控制器加载广告内容
        controller = new WebPanel(context, host,
            ad.getFlags(), this, adData.getPanelMode(),
            adData.getPanelOptions(), 0, config, this);
        fillParent.addRule(RelativeLayout.CENTER_IN_PARENT);

        try {
            DensityUtil metrics = DensityUtil.getInstance(context);
            // The root layout and the frame each get 8 dip of padding on every side.
            int pad = metrics.dipToPx(8);
            frameLayout.setPadding(pad, pad, pad, pad);
            rootLayout.setPadding(pad, pad, pad, pad);
            //非全屏时使用圆角半透明边框，并设置背景变暗程度
            if (!adData.isFullScreen()) {
                // The same 6 dip radius is given as x and y for all four corners, and there is no
                // inner rectangle, so the shape is a filled rounded rectangle.
                float rad = metrics.dipToPxFloat(6.0F);
                float[] outerR = new float[] { rad, rad, rad, rad, rad, rad,
                        rad, rad };
                RoundRectShape rr = new RoundRectShape(outerR, null, null);
                ShapeDrawable drawable = new ShapeDrawable(rr);
                drawable.getPaint().setColor(Color.parseColor("#cc999999"));
                frameLayout.setBackgroundDrawable(drawable);
                Window window = getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                // dimAmount is on a 0 to 1 scale, and it takes effect because initialize added
                // FLAG_DIM_BEHIND in the same windowed case.
                wl.dimAmount = 0.7f;
                window.setAttributes(wl);
            }
        } catch (Throwable t) {
        }

        frameLayout.addView(controller.getView(), fillParent);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(frameLayout, layoutParams);
        setContentView(
            rootLayout, new ViewGroup.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // setPosition is called only when both sizes are positive; otherwise the window attributes
        // are left as they are.
        int width = adData.getWidth(context);
        int height = adData.getHeight(context);
        if (width > 0 && height > 0) {
            setPosition(
                adData.getX(), adData.getY(), width, height);
        }
    }

    /**
     * 关闭处理：有刷新视图时停止它，否则重新加载页面
     */
    private void closeAd() {
        try {
            // A refresh view, when there is one, is stopped; otherwise the page is reloaded.
            if (controller != null) {
                if (controller.getRefreshView() != null) {
                    controller.getRefreshView().stop();
                } else {
                    controller.reloadPage();
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 显示广告
     */
    @Override
    public ShowResult display() {
        try {
            // Showing only clears the web history; ShowResult.Exception is returned when
            // controller is null or the call throws.
            if (controller != null) {
                controller.clearHistory();
                return ShowResult.Success;
            }
        } catch (Throwable t) {
        }
        return ShowResult.Exception;
    }

    /**
     * 设置顶部标题栏背景色
     */
    @Override
    public void setTitleBackgroundColor(int color) {
        if (titleBar != null) {
            titleBar.setTitleBackgroundColor(color);
        }
    }

    /**
     * 设置广告对话框位置和尺寸处理
     * 
     * @param x（屏幕坐标，-9999 表示水平居中）
     * @param y（屏幕坐标，-9999 表示垂直居中）
     * @param w
     * @param h
     */
    public void setPosition(int x, int y, int w, int h) {
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            int gravity = Gravity.LEFT;

            // With -9999, the default LEFT gravity is replaced by horizontal centring and lp.x is
            // left untouched; any other x keeps LEFT and becomes the window offset.
            if (x == -9999) {
                gravity = (Gravity.CENTER_HORIZONTAL);
            } else {
                lp.x = x;
            }
            // Vertical placement works the same way, except that a real y adds TOP to the gravity
            // chosen for x.
            if (y == -9999) {
                gravity |= Gravity.CENTER_VERTICAL;
            } else {
                gravity |= Gravity.TOP;
                lp.y = y;
            }
            lp.width = w;
            lp.height = h;
            DensityUtil metrics = DensityUtil.getInstance(context);
            // The window is made 16 dip larger than the content size, then clamped to the screen.
            // For example, w=300 on a screen where 16 dip is 32 px gives 332, or the screen width
            // if that is smaller.
            lp.width += metrics.dipToPx(16);
            lp.height += metrics.dipToPx(16);

            if (lp.width > metrics.getScreenWidth()) {
                lp.width = metrics.getScreenWidth();
            }
            if (lp.height > metrics.getScreenHeight()) {
                lp.height = metrics.getScreenHeight();
            }

            // The content sizes are stored before padding, and these are what updateSize compares
            // against.
            lastWidth = w;
            lastHeight = h;
            window.setGravity(gravity);
            window.setAttributes(lp);
        } catch (Throwable t) {
        }
    }

    /**
     * 设置对话框标题文字 参数：文字
     */
    @Override
    public void setDialogTitle(CharSequence text) {
        if (titleBar != null) {
            titleBar.setTitle(text);
        }
    }

    /**
     * 设置状态栏文字（空实现）
     * 
     * @param text
     */
    @Override
    public void setStatusText(String text) {

    }

    /**
     * 广告事件处理
     */
    @Override
    public void onAdEvent(WebEvent event) {
        try {
            if (controller != null) {
                controller.reloadPage();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 提交UI主线程
     */
    @Override
    public boolean post(Runnable action) {
        boolean isSucc = false;
        try {
            // Returns false when the main-thread handler refuses the action or the call throws.
            isSucc = MainThreadHandler.getInstance().post(action);
        } catch (Throwable t) {
        }
        return isSucc;
    }

    /**
     * 加载数据内容
     * 
     * @param url
     *            地址
     * @param postData
     *            提交参数
     */
    @Override
    public boolean loadData(String url, byte[] postData) {
        boolean succ = false;
        try {
            // postData is passed on as it is, even when null; true means only that the request was
            // issued, not that the page loaded.
            if (url != null && controller != null) {
                controller.postUrl(url, postData);
                succ = true;
            }
        } catch (Throwable t) {
        }
        return succ;
    }

    /**
     * 更新尺寸处理
     */
    void updateSize() {
        try {
            int width = adData.getWidth(context);
            int height = adData.getHeight(context);
            if (width > 0 && height > 0) {
                // setPosition is skipped when the size matches the last one applied, so a change
                // to x or y alone does not move the window.
                if (width != lastWidth || height != lastHeight) {
                    setPosition(
                        adData.getX(), adData.getY(), width, height);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 设置广告积分值
     * 
     * @param points
     */
    @Override
    public void setPoints(int points) {
        if (titleBar != null) {
            titleBar.setPoints(points);
        }
    }

    /**
     * 设置广告积分的计量单位
     * 
     * @param pointsUnit
     */
    @Override
    public void setPointsUnit(CharSequence pointsUnit) {
        if (titleBar != null) {
            titleBar.setPointsUnit(pointsUnit);
        }
    }

    /**
     * 广告加载Url地址，执行默认GET方式.
     */
    @Override
    public boolean loadUrl(String url) {
        boolean succ = false;
        try {
            if (controller != null && url != null) {
                controller.loadUrl(url);
                succ = true;
            }
        } catch (Throwable t) {
        }
        return succ;
    }

    /**
     * 设置积分显示
     * 
     * @param visibility
     */
    @Override
    public void setPointsVisibility(int visibility) {
        if (titleBar != null) {
            titleBar.setPointsLayoutVisibility(visibility);
        }
    }

    /**
     * 后退处理：可后退时后退，否则关闭对话框
     */
    @Override
    public void goBack() {
        try {
            if (controller != null && controller.canGoBack()) {
                // The page goes back while it has history; the dialog is cancelled only when
                // there is none.
                controller.goBack();
            } else {
                cancel();
            }
        } catch (Throwable t) {
        }

    }

    @Override
    public void onPause() {
    }

    /**
     * 关闭对话框回调处理
     */
    @Override
    public void onClose() {
        // Closing runs the same stop-or-reload step as a dismiss.
        closeAd();
    }

    @Override
    public void onResume() {
    }

    /**
     * 对话框关闭回调监听处理
     */
    @Override
    public void onDismiss() {
        closeAd();
    }

    /**
     * 关闭对话框处理
     */
    @Override
    public boolean close() {
        boolean succ = false;
        try {
            // cancel() dismisses the dialog; succ stays false only if it throws.
            cancel();
            succ = true;
        } catch (Throwable t) {
        }
        return succ;
    }

    /**
     * 启动回调处理
     */
    @Override
    public boolean start() {
        boolean isSucc = false;
        try {
            // Has the same effect as display(), but reports the result as a boolean.
            if (controller != null) {
                controller.clearHistory();
                isSucc = true;
            }
        } catch (Throwable t) {
        }
        return isSucc;
    }

    /**
     * 再次显示时重新注册关闭时注销的积分回调
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The listener is registered again only if onStop removed it, so the first show does not
        // add a second registration to the one made in buildLayout.
        if (pointsRemoved) {
            PointsNotifier.getInstance().addListener(this);
            pointsRemoved = false;
        }
    }

    /**
     * 关闭时注销积分回调，使全局通知对象不再持有已关闭的对话框
     */
    @Override
    protected void onStop() {
        // A non-null titleBar means buildLayout registered this dialog with PointsNotifier, so
        // only then is there a registration to remove.
        if (titleBar != null) {
            PointsNotifier.getInstance().removeListener(this);
            pointsRemoved = true;
        }
        super.onStop();
    }

    /**
     * 重写广告对话框后退键事件处理
     */
    @Override
    public void onBackPressed() {
        // With no controller, or when canGoBackInView is false, the back key cancels the dialog;
        // otherwise this method does nothing with the press.
        if (controller == null || !controller.canGoBackInView()) {
            cancel();
        }
    }
}
