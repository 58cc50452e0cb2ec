/*
 * Wraps an Android WebView behind the AppWebView interface, applying zoom and media settings at
 * construction and forwarding page events to one WebViewListener. Either setupWebViewClient or
 * setupWithJavascript stores that listener and installs an inner client that reports link clicks
 * and finished loads, while the view itself reports scrolls and content readiness. Only
 * setupWithJavascript creates the chrome client, so the allowFullScreen flag is kept in a field
 * and passed on whenever that client exists.
 */
package org.renvaren.app.android.common.components;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import webview.AppWebView;
import webview.BaseWebViewClient;
import webview.FullScreenChromeClient;
import webview.WebViewListener;

@SuppressLint("ViewConstructor")
public class CustomisedWebView extends WebView implements AppWebView {
    private FullScreenChromeClient chromeClient;
    private ZoomButtonsController zoomController = null;
    private WebViewListener listener = null;
    private boolean allowFullScreen = true;

    public CustomisedWebView(Context context) {
        super(context);
        // Both constructors apply the same zoom and media settings, so a view built in code and
        // one inflated from XML start alike.
        configureZoom();
        configureMedia();
    }

    public CustomisedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureZoom();
        configureMedia();
    }

    public void setDebugging(boolean useDebugging) {
        // The WebView debugging switch is static, so this turns debugging on or off for every
        // WebView in the process, not just this one.
        setWebContentsDebuggingEnabled(useDebugging);
    }

    // Passes link clicks to the listener when it asks for them and reports finished page loads
    private class PageWebViewClient extends BaseWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView not to load the URL itself because the listener
            // handles it. With no listener, or one that does not intercept, the base client
            // decides.
            if (listener != null && listener.interceptsUrls()) {
                listener.onUrlClicked(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != listener) {
                listener.onPageLoaded();
            }
        }
    }

    @Override
    public boolean hasContent() {
        // Content height stays 0 until a page has been laid out, so a blank or still-loading page
        // counts as having no content.
        return super.getContentHeight() > 0;
    }

    @Override
    public int getScrollYPosition() {
        return super.getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolled();
        }
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // This runs on every invalidate once content height is positive, so the listener can be
        // told content is ready many times for one page.
        if (getContentHeight() > 0) {
            if (listener != null) {
                listener.onContentReady();
            }
        }
    }

    @Override
    public void scrollToYPosition(int scrollY, boolean isAnimated) {
        if (isAnimated) {
            Log.i("WebView", "Animated scroll to Y position: " + scrollY);
            // Animates the scrollY property through setScrollY, from its current value to the
            // target over 800 ms. The horizontal position is left as it is, while the jump below
            // resets x to 0.
            ObjectAnimator anim = ObjectAnimator.ofInt(this, "scrollY", scrollY);
            anim.setDuration(800);
            anim.start();
        } else {
            Log.i("WebView", "Non-animated scroll to Y position: " + scrollY);
            this.scrollTo(0, scrollY);
        }
    }

    @Override
    public void setupWebViewClient(WebViewListener listener) {
        this.listener = listener;
        setWebViewClient(new PageWebViewClient());
    }

    /**
     * Displays the given HTML.
     */
    @Override
    public void loadHtml(String html) {
        // With the asset base URL, relative references in the HTML such as images or stylesheets
        // resolve against the app's assets folder. The final null gives no history URL.
        this.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }

    private void configureZoom() {
        // Pinch zoom stays on while the on-screen zoom buttons are hidden. disableZoom later turns
        // both zoom support and controls off.
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
    }

    /**
     * Set whether we should allow a video to be played full-screen in an HTML5
     * element.
     */
    @Override
    public void setAllowFullScreen(boolean allowFullScreen) {
        this.allowFullScreen = allowFullScreen;
        // Before setupWithJavascript runs there is no chrome client, so the flag is only stored
        // here and applied when the client is created.
        if (null != chromeClient) {
            chromeClient.setAllowFullScreen(allowFullScreen);
        }
    }

    /**
     * Consumes long clicks so that they have no further effect.
     */
    @Override
    public void disableLongClick() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Returning true marks the long click as handled, so the WebView's own long-press
                // handling, such as text selection, does not run.
                return true;
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void setupWithJavascript(WebViewListener listener, Activity activity, Object jsInterface, String interfaceName) {
        this.listener = listener;
        enableJavascript();
        // JavaScript is enabled and the interface registered before the client is set. The stored
        // allowFullScreen flag is then passed to the new chrome client.
        addJavascriptInterface(jsInterface, interfaceName);
        setWebViewClient(new PageWebViewClient());
        // Only this setup path creates the chrome client that setAllowFullScreen updates.
        chromeClient = new FullScreenChromeClient(activity);
        setWebChromeClient(chromeClient);
        chromeClient.setAllowFullScreen(allowFullScreen);
    }

    /**
     * Runs the given JavaScript in the current page.
     */
    @Override
    public void runJavascript(final String script) {
        // The script runs by loading it as a javascript: URL.
        this.loadUrl("javascript:" + script);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void enableJavascript() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void disableZoom() {
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);
    }

    @Override
    public void disableOverScroll() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private void configureMedia() {
        // Media may start without a user gesture and file URLs may be loaded, but pages loaded
        // from file URLs get no script access to other files or other origins.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        getSettings().setAllowFileAccess(true);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    public void setFullyZoomedOut(boolean zoomOut) {
        // Both switches move together, so the page is laid out at its own viewport width and then
        // shown scaled out to fit the view.
        getSettings().setLoadWithOverviewMode(zoomOut);
        getSettings().setUseWideViewPort(zoomOut);
    }

    @Override
    public void clear() {
        loadUrl("about:blank");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        if (null != zoomController) {
            zoomController.setVisible(false);
        }
        // Always reports the event as consumed.
        return true;
    }

    @Override
    public void release() {
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        super.setLayerType(layerType, paint);
    }
}
