/*
 * Base application: at start-up it hands the files directory to the font loader and loads
 * Graphite, holds one Analytics for the process, and gives WorkManager a default configuration.
 */
package scripture;

import android.app.Application;

import androidx.work.Configuration;

import org.renvaren.app.lib.common.analytics.Analytics;
import org.renvaren.app.lib.common.fontloader.FontManager;
import org.renvaren.palaso.Graphite;

public abstract class ScriptureApplication extends Application implements Configuration.Provider {
    private final Analytics analytics = new Analytics();

    public abstract int getThemeResId();

    @Override
    public void onCreate() {
        super.onCreate();
        // The path goes as bytes in the platform default charset, with the byte count passed
        // alongside.
        byte[] workDir = getFilesDir().getAbsolutePath().getBytes();
        FontManager.initialize(workDir, workDir.length);
        Graphite.loadGraphite();
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
