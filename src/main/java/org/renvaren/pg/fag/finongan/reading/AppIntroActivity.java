package org.renvaren.pg.fag.finongan.reading;

import scripture.IntroActivity;

/**
 * App-specific subclass of <code>IntroActivity</code>.
 */

public class AppIntroActivity extends IntroActivity {
}
