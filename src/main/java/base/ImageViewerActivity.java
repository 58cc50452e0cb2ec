/*
 * Shows one image from the app's assets: the launching intent's IMAGE_PATH extra names the asset,
 * which is decoded into a bitmap and set as the screen's only view.
 */
package base;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImageViewerActivity extends Activity {
    public static final String IMAGE_PATH = "imagePath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Try-with-resources closes the stream after decoding, and an asset that cannot be opened
        // throws IOException, which reaches the catch below.
        try (InputStream in = getAssets().open(getIntent().getStringExtra(IMAGE_PATH))) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            setContentView(imageView);
        } catch (IOException e) {
            // An image that can't be read closes the viewer.
            finish();
        }
    }
}
