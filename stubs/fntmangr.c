/*
 * Stand-in for the native font library fntmangr, which can't be had here. It accepts
 * FontManager.initMobile and Graphite.loadGraphite, and addFontResource hands back the font object
 * that it was given, unshaped: no Graphite engine is there.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_org_renvaren_app_lib_common_fontloader_FontManager_initMobile(
        JNIEnv *env, jclass cls, jbyteArray workDir, jint workDirLen) {
}

JNIEXPORT void JNICALL Java_org_renvaren_palaso_Graphite_loadGraphite(JNIEnv *env, jclass cls) {
}

JNIEXPORT jobject JNICALL Java_org_renvaren_palaso_Graphite_addFontResource(
        JNIEnv *env, jclass cls, jobject font, jstring path, jstring id, jint setting,
        jstring settingValue, jstring feature) {
    return font;
}
