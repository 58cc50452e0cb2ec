/*
 * Loads a native library at most once, by its explicit path when one is set and otherwise by name,
 * then passes the working directory bytes and their length to the native initMobile.
 */
package org.renvaren.app.lib.common.fontloader;

import util.StringUtils;

public abstract class FontManager {
    private static boolean loaded = false;
    private static String libraryPath;

    public static native void initMobile(byte[] workDir, int workDirLen);

    public static void initialize(byte[] workDir, int workDirLen) {
        loadNativeLibrary();

        initMobile(workDir, workDirLen);
    }

    private static void loadNativeLibrary() {
        if (!loaded) {
            if (StringUtils.isNotEmpty(libraryPath)) {
                System.load(libraryPath);
            } else {
                System.loadLibrary("fntmangr");
            }
            loaded = true;
        }
    }
}
