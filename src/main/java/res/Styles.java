/*
 * Re-exports the app theme's style resource id as a constant.
 */
package res;

import org.renvaren.pg.fag.finongan.reading.R;

public class Styles {
    public static final int appTheme = R.style.appTheme;
}
