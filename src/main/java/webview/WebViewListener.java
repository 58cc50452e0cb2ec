/*
 * Events a web view passes to its screen: whether links are intercepted, link clicks, page load,
 * content being ready, and scrolling.
 */
package webview;

public interface WebViewListener {
    boolean interceptsUrls();

    void onUrlClicked(String url);

    void onPageLoaded();

    void onScrolled();

    void onContentReady();
}
