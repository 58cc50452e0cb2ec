/*
 * Declares two static native methods whose native code must be loaded before either is called.
 */
package org.renvaren.palaso;

public abstract class Graphite {
	public static native void loadGraphite();
	public static native Object addFontResource(Object FontOrTypeface, String path, String id, int setting, String setting_value, String feature);
}
