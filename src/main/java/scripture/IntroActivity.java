/*
 * Shows the intro page from the app's assets in a web view, under the application's theme, and
 * closes when the continue button is tapped.
 */
package scripture;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.renvaren.app.android.common.components.CustomisedWebView;
import org.renvaren.pg.fag.finongan.reading.R;

public class IntroActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the views inflate with
        // it; the cast requires the application to be a ScriptureApplication.
        setTheme(((ScriptureApplication) getApplication()).getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);

        CustomisedWebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/intro.html");
        findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
