/*
 * Connects a reading web view to its activity. Link clicks go to the image viewer or to another
 * app. The page's script reports the vertical position of each verse and section heading, so the
 * title can show the reference at the scroll position and a typed verse number can be scrolled to.
 * onPageLoaded empties the position lists, onContentReady then asks the page once for positions,
 * and finishedUpdatingVersePositions sets the first title. Page calls that change state are posted
 * with runOnUiThread.
 */
package reader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import base.ImageViewerActivity;
import webview.AppWebView;
import webview.WebViewListener;

/**
 * The reading screen's web view listener. The page's script calls are done on the UI thread.
 */
public class ScriptureReader implements WebViewListener {
    private static final String TAG = "ScriptureReader";
    private static final String ASSET_BASE = "file:///android_asset/";

    private final Activity activity;
    private final AppWebView webView;
    /**
     * Verse tops in report order; verse numbers are derived from this order, so a chapter's verses
     * must be reported top to bottom.
     */
    private final List<VersePosition> verses = new ArrayList<>();
    /**
     * Heading tops only, in report order; their book and chapter are not kept.
     */
    private final List<Integer> headings = new ArrayList<>();
    /**
     * Cleared on every page load, so the next onContentReady asks the page again.
     */
    private boolean positionsRequested = false;

    // A verse's top, in the web view's scroll units
    private static class VersePosition {
        final String bookId;
        final String chapter;
        /**
         * Counted rather than reported: the nth position reported for a book and chapter becomes
         * verse n.
         */
        final int verse;
        final int y;

        VersePosition(String bookId, String chapter, int verse, int y) {
            this.bookId = bookId;
            this.chapter = chapter;
            this.verse = verse;
            this.y = y;
        }
    }

    public ScriptureReader(Activity activity, AppWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean interceptsUrls() {
        return true;
    }

    // An image in the app's assets opens in the image viewer, any other link outside the app.
    @Override
    public void onUrlClicked(String url) {
        if (url.startsWith(ASSET_BASE) && (url.endsWith(".png") || url.endsWith(".jpg"))) {
            // The viewer class is the package name plus .AppImageViewerActivity, so startActivity
            // throws ActivityNotFoundException if the app declares no such activity.
            Intent intent = new Intent().setClassName(activity, activity.getPackageName() + ".AppImageViewerActivity");
            intent.putExtra(ImageViewerActivity.IMAGE_PATH, url.substring(ASSET_BASE.length()));
            activity.startActivity(intent);
        } else {
            // Any other URL goes to whatever app handles ACTION_VIEW for it; with none installed,
            // startActivity throws.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * A new page makes all stored positions stale and allows a fresh request.
     */
    @Override
    public void onPageLoaded() {
        verses.clear();
        headings.clear();
        positionsRequested = false;
    }

    @Override
    public void onContentReady() {
        // Called on every redraw: the page is asked once.
        if (!positionsRequested) {
            positionsRequested = true;
            // The page answers with addVersePosition and addSectionHeadingPosition calls, then
            // finishedUpdatingVersePositions.
            webView.runJavascript("reportPositions()");
        }
    }

    @Override
    public void onScrolled() {
        // Does nothing until at least one verse has been reported.
        showReference();
    }

    /**
     * bookId and chapter are ignored, and yPos must be a decimal integer string or parseInt
     * throws.
     */
    public void addSectionHeadingPosition(String bookId, String chapter, final String yPos) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                headings.add(Integer.parseInt(yPos));
            }
        });
    }

    public void addVersePosition(final String bookId, final String chapter, final String yPos) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Verse number is 1 plus the count of earlier reports for the same book and
                // chapter; GEN 1 reported at 0, 100 and 200 gives verses 1, 2 and 3.
                int verse = 1;
                for (VersePosition position : verses) {
                    if (position.bookId.equals(bookId) && position.chapter.equals(chapter)) {
                        verse++;
                    }
                }
                verses.add(new VersePosition(bookId, chapter, verse, Integer.parseInt(yPos)));
            }
        });
    }

    /**
     * Called by the page after its last report, to set the title for the current scroll.
     */
    public void finishedUpdatingVersePositions() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showReference();
            }
        });
    }

    // The title: the last verse that starts at or above the scroll position, else the first.
    private void showReference() {
        if (verses.isEmpty()) {
            return;
        }
        // Every qualifying position overwrites top, so the last one in list order wins; with tops
        // 0, 100 and 200 and scrollY 150, the title is GEN 1:2.
        int scrollY = webView.getScrollYPosition();
        VersePosition top = verses.get(0);
        for (VersePosition position : verses) {
            if (position.y <= scrollY) {
                top = position;
            }
        }
        // The title takes the form book, space, chapter, colon, verse, as in GEN 1:2.
        activity.setTitle(top.bookId + " " + top.chapter + ":" + top.verse);
    }

    // Scrolls to the verse, or to a section heading between it and the verse before.
    public void goToVerse(String verseText) {
        // Matches the verse number as text, so "02" or " 2" finds nothing; the first match wins
        // whatever its book or chapter, and no match leaves the scroll unchanged.
        for (int i = 0; i < verses.size(); i++) {
            if (String.valueOf(verses.get(i).verse).equals(verseText)) {
                int y = verses.get(i).y;
                // For the first verse every heading above it qualifies, since the lower bound is
                // Integer.MIN_VALUE.
                int previousY = i > 0 ? verses.get(i - 1).y : Integer.MIN_VALUE;
                // The first heading in report order inside (previousY, y] wins; verse 3 at 200
                // after verse 2 at 100, with a heading at 180, scrolls to 180.
                for (int heading : headings) {
                    if (heading > previousY && heading <= y) {
                        y = heading;
                        break;
                    }
                }
                // Animated here, while scrolls the page asks for jump at once.
                webView.scrollToYPosition(y, true);
                return;
            }
        }
    }

    /**
     * id is ignored, and the scroll is not animated.
     */
    public void scrollToYPos(final String yPos, String id) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.scrollToYPosition(Integer.parseInt(yPos), false);
            }
        });
    }

    /**
     * The toast uses the context passed in, not the reader's activity.
     */
    public void showToast(final Context context, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void receiveMessage(String message) {
        Log.d(TAG, "Message from page: " + message);
    }

    /**
     * Copies the selection as plain text with tags stripped and whitespace trimmed, so "<b>In</b>
     * the beginning" becomes "In the beginning", then restores the scroll the page passed.
     */
    public void retrievedSelectedText(final String html, final int scroll) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                String text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
                clipboard.setPrimaryClip(ClipData.newPlainText("selection", text));
                webView.scrollToYPosition(scroll, false);
            }
        });
    }
}
