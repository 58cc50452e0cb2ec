/*
 * Supplies the theme resource Styles.appTheme through the getThemeResId override.
 */
package org.renvaren.pg.fag.finongan.reading;

import res.Styles;

import scripture.ScriptureApplication;

public class AppApplication extends ScriptureApplication {
	@Override
	public int getThemeResId() {
		return Styles.appTheme;
	}
}
