/*
 * Re-exports the clear icon's drawable resource id as a constant.
 */
package scripture;

import org.renvaren.pg.fag.finongan.reading.R;

public class Drawables {
    public static final int ic_clear = R.drawable.ic_clear;
}
