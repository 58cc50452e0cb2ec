/*
 * Declares what the reading code needs from a web view: content and scroll queries, scrolling with
 * or without animation, loading HTML, running script, attaching a listener and script interface,
 * display settings, clearing and release.
 */
package webview;

import android.app.Activity;

public interface AppWebView {
    boolean hasContent();

    int getScrollYPosition();

    void scrollToYPosition(int scrollY, boolean isAnimated);

    void setupWebViewClient(WebViewListener listener);

    void loadHtml(String html);

    void setAllowFullScreen(boolean allowFullScreen);

    void disableLongClick();

    void setupWithJavascript(WebViewListener listener, Activity activity, Object jsInterface, String interfaceName);

    void runJavascript(String script);

    void enableJavascript();

    void disableZoom();

    void disableOverScroll();

    void setFullyZoomedOut(boolean zoomOut);

    void clear();

    void release();
}
