package org.renvaren.app.lib.common.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service: none is connected, so each screen view is only written to
 * the log.
 */
public class Analytics {
    public void trackScreenView(AnalyticsEventScreenView event) {
        Log.i("Analytics", "Screen view: " + event.screenName + " " + event.attributes);
    }
}
