package org.renvaren.pg.fag.finongan.reading;

import base.ImageViewerActivity;

/**
 * App-specific subclass of <code>ImageViewerActivity</code>.
 */

public class AppImageViewerActivity extends ImageViewerActivity {
}
