package org.renvaren.pg.fag.finongan.reading;

import scripture.MainActivity;

/**
 * App-specific subclass of <code>MainActivity</code>.
 */

public class AppMainActivity extends MainActivity {
}
