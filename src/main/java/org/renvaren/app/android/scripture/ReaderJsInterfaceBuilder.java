/*
 * Builds the object that a WebView exposes to page JavaScript, where each annotated method passes
 * its arguments unchanged to a ScriptureReader. Verse and heading positions arrive as strings.
 * showToast adds the Android context captured when the interface was created.
 */
package org.renvaren.app.android.scripture;

import android.content.Context;
import android.webkit.JavascriptInterface;

import base.JsInterfaceBuilder;

import reader.ScriptureReader;

public class ReaderJsInterfaceBuilder extends JsInterfaceBuilder {
    public Object createInterface(Context ctx, ScriptureReader listener) {
        return new JsInterfaceForWebView(ctx, listener);
    }

    public class JsInterfaceForWebView {
        Context context;
        ScriptureReader reader;

        JsInterfaceForWebView(Context context, ScriptureReader reader) {
            this.context = context;
            this.reader = reader;
        }

        @JavascriptInterface
        public void addSectionHeadingPosition(String bookId, String chapter, String yPos) {
            reader.addSectionHeadingPosition(bookId, chapter, yPos);
        }

        @JavascriptInterface
        public void addVersePosition(String bookId, String chapter, String yPos) {
            reader.addVersePosition(bookId, chapter, yPos);
        }

        @JavascriptInterface
        public void finishedUpdatingVersePositions() {
            reader.finishedUpdatingVersePositions();
        }

        @JavascriptInterface
        public void log(String message) {
            reader.log(message);
        }

        @JavascriptInterface
        public void receiveMessage(String message) {
            reader.receiveMessage(message);
        }

        @JavascriptInterface
        public void retrievedSelectedText(String html, int scroll) {
            reader.retrievedSelectedText(html, scroll);
        }

        @JavascriptInterface
        public void scrollToYPos(String yPos, String id) {
            reader.scrollToYPos(yPos, id);
        }

        @JavascriptInterface
        public void showToast(String toast) {
            // The page cannot pass a context, so the one stored at creation is supplied here.
            reader.showToast(context, toast);
        }
    }
}
