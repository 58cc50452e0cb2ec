/*
 * Runs as a WorkManager job that turns its input data into one screen-view analytics event and
 * hands it to the application's analytics. The screen name is always set. Book attributes are
 * added as a group only when bookCol is present, and damId is added on its own when present.
 */
package org.renvaren.app.android.scripture.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.renvaren.app.lib.common.analytics.AnalyticsEventScreenView;

import scripture.ScriptureApplication;

public class TrackScreenWorker extends Worker {
    private ScriptureApplication getScriptureApp(Context context) {
        // The application context must be a ScriptureApplication, or this cast throws.
        return (ScriptureApplication) context.getApplicationContext();
    }

    public TrackScreenWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        AnalyticsEventScreenView trackScreenView = new AnalyticsEventScreenView();
        trackScreenView.withScreenName(getInputData().getString("screenName"));

        String collection = getInputData().getString("bookCol");
        if (collection != null) {
            // Each of these three keys may be missing, and a missing one is passed on as null.
            String bookId = getInputData().getString("bookId");
            String bookAbbrev = getInputData().getString("bookAbbrev");
            String chapter = getInputData().getString("chapter");
            trackScreenView.withAttribute("bookCol", collection).withAttribute("bookId", bookId)
                    .withAttribute("bookAbbrev", bookAbbrev).withAttribute("chapter", chapter);
        }

        String damId = getInputData().getString("damId");
        if (damId != null) {
            trackScreenView.withAttribute("damId", damId);
        }

        getScriptureApp(getApplicationContext()).getAnalytics().trackScreenView(trackScreenView);
        // Success is reported once tracking returns, so WorkManager does not retry.
        return Result.success();
    }
}
