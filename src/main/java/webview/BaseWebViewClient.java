/*
 * A WebViewClient subclass that overrides nothing, so all its behaviour is the platform default.
 */
package webview;

import android.webkit.WebViewClient;

public class BaseWebViewClient extends WebViewClient {
}
