/*
 * Lets web content such as video go full screen when allowed: the custom view is added to the
 * activity's content frame and removed on hide, and a refused request is ended at once through its
 * callback.
 */
package webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public class FullScreenChromeClient extends WebChromeClient {
    private final Activity activity;
    /**
     * False by default, so full screen is refused until setAllowFullScreen(true) is called.
     */
    private boolean allowFullScreen;
    private View customView;
    private CustomViewCallback customViewCallback;

    public FullScreenChromeClient(Activity activity) {
        this.activity = activity;
    }

    public void setAllowFullScreen(boolean allowFullScreen) {
        this.allowFullScreen = allowFullScreen;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (!allowFullScreen) {
            // Reporting the view as hidden at once ends the request without ever attaching the
            // view.
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }

    @Override
    public void onHideCustomView() {
        // Removes the view from whatever parent holds it, then clears customView before reporting
        // the hide, so a second hide does nothing.
        if (customView != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
            customView = null;
            customViewCallback.onCustomViewHidden();
        }
    }
}
