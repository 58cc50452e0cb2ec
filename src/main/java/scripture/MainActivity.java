/*
 * Builds the reading screen. A ScriptureReader listens to the web view and is also exposed to the
 * page's script under the name reader, the chapter HTML is loaded from the assets, and the verse
 * box's Go action scrolls to the typed verse. On the first run only, it starts the intro. It then
 * queues one background job that records a view of the main screen.
 */
package scripture;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.renvaren.app.android.common.components.CustomisedWebView;
import org.renvaren.app.android.scripture.ReaderJsInterfaceBuilder;
import org.renvaren.app.android.scripture.analytics.TrackScreenWorker;
import org.renvaren.pg.fag.finongan.reading.R;

import reader.ScriptureReader;

public class MainActivity extends AppCompatActivity {
    public static final String JS_INTERFACE = "reader";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout inflates with the application's theme.
        setTheme(((ScriptureApplication) getApplication()).getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        CustomisedWebView webView = findViewById(R.id.web_view);
        final ScriptureReader reader = new ScriptureReader(this, webView);
        // The same reader is the web view listener and, through ReaderJsInterfaceBuilder, the
        // object behind the script name JS_INTERFACE, so page calls reach its methods.
        webView.setupWithJavascript(reader, this, new ReaderJsInterfaceBuilder().createInterface(this, reader), JS_INTERFACE);
        // readAsset throws if chapter.html is missing, which fails onCreate.
        webView.loadHtml(readAsset("chapter.html"));

        TextView verseBox = findViewById(R.id.verse);
        verseBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions leaves them to the text view's default
                // handling.
                if (actionId != EditorInfo.IME_ACTION_GO) {
                    return false;
                }
                reader.goToVerse(v.getText().toString());
                return true;
            }
        });

        // The intro is shown on the first run only.
        SharedPreferences preferences = getSharedPreferences("app", MODE_PRIVATE);
        if (!preferences.getBoolean("introShown", false)) {
            // The flag is saved before the intro starts, so any later onCreate reads it as set and
            // skips the intro.
            preferences.edit().putBoolean("introShown", true).apply();
            // Named by package name plus .AppIntroActivity, like the image viewer in
            // ScriptureReader.
            startActivity(new Intent().setClassName(this, getPackageName() + ".AppIntroActivity"));
        }

        // The worker gets the screen name as input data and runs in the background, so its log
        // entry appears some time later.
        WorkManager.getInstance(this).enqueue(new OneTimeWorkRequest.Builder(TrackScreenWorker.class)
                .setInputData(new Data.Builder().putString("screenName", "main").build()).build());
    }

    private String readAsset(String name) {
        try (InputStream in = getAssets().open(name)) {
            // \A matches only the start of input, so next() returns the whole stream as one token;
            // an empty asset makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
