/*
 * Robolectric tests that start the app from its manifest launcher entry and drive the reading
 * screen as a user and the page's script would. They cover start-up and analytics logging, the
 * first-run intro, position reports and the title, and verse navigation. They also cover page
 * requests, link routing, the image viewer, full-screen video, the verse box's clear icon and a
 * byte resource. Before each test, start keeps the launched activity, the intro intent it started,
 * the web view with its shadow, and the script interface object, which tests call directly in
 * place of page script. Background analytics work is awaited by polling the log.
 */
package org.renvaren.app.android.scripture;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.components.CustomisedWebView;
import org.renvaren.app.android.scripture.analytics.TrackScreenWorker;
import org.renvaren.palaso.Graphite;
import org.renvaren.pg.fag.finongan.reading.*;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import base.ImageViewerActivity;
import p.b_2;
import reader.ScriptureReader;
import scripture.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ReadingAppTest {
    private Activity activity;
    private Intent intro;
    private CustomisedWebView webView;
    private ShadowWebView web;
    private ReaderJsInterfaceBuilder.JsInterfaceForWebView page;

    // Starts the app as Android does: the manifest's launcher entry, through AppApplication.
    @Before
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.renvaren.pg.fag.finongan.reading");
        // The class is loaded by name, so the test runs whatever activity the manifest declares;
        // setup() takes it through create, start and resume.
        Class<?> screen = Class.forName(launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), launch).setup().get();
        // On a fresh install this is the intro intent; when the first-run flag is already saved,
        // nothing was started and this is null.
        intro = shadowOf(activity).getNextStartedActivity();
        webView = activity.findViewById(R.id.web_view);
        web = shadowOf(webView);
        // Cast so tests can reach the interface's reader field and call page methods directly.
        page = (ReaderJsInterfaceBuilder.JsInterfaceForWebView) web.getJavascriptInterface(MainActivity.JS_INTERFACE);
    }

    // Waits, bounded, for the analytics to write the screen view to the log.
    private static boolean logged(String screenView) throws InterruptedException {
        // Up to 200 tries 50 ms apart, about ten seconds, and each try first runs pending
        // main-looper tasks.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Requires an exact message match, so screen name, attribute order and values must all
            // agree.
            if (ShadowLog.getLogsForTag("Analytics").stream().anyMatch(item -> item.msg.equals(screenView))) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Queues the worker the way MainActivity does, with the given input.
     */
    private void track(Data.Builder input) {
        WorkManager.getInstance(activity).enqueue(
                new OneTimeWorkRequest.Builder(TrackScreenWorker.class).setInputData(input.build()).build());
    }

    // Stands in for the page's script: verses 1 and 2, then a heading above verse 3.
    private void reportPositions() {
        // Called on the main thread, so each runOnUiThread body runs at once; the three reports
        // become GEN 1:1 at 0, 1:2 at 100 and 1:3 at 200, with the heading at 180 between verses 2
        // and 3.
        page.addVersePosition("GEN", "1", "0");
        page.addVersePosition("GEN", "1", "100");
        page.addSectionHeadingPosition("GEN", "1", "180");
        page.addVersePosition("GEN", "1", "200");
        page.finishedUpdatingVersePositions();
    }

    /**
     * Types into the verse box, sends Go, then idles the looper for one second so an animated
     * scroll can finish, and returns the resulting scroll.
     */
    private int goToVerse(String verse) {
        TextView verseBox = activity.findViewById(R.id.verse);
        verseBox.setText(verse);
        verseBox.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return webView.getScrollY();
    }

    @Test
    public void startOpensTheReadingScreen() throws Exception {
        // Both the launcher activity and the application are the App subclasses of the scripture
        // base classes.
        assertTrue(activity instanceof AppMainActivity);
        assertTrue(activity.getApplication() instanceof AppApplication);
        Object font = new Object(); // the native font library was loaded when the app was created
        assertSame(font, Graphite.addFontResource(font, "font.ttf", "font", 0, "", ""));
        // The asset base lets relative links in the chapter resolve to asset URLs, which
        // ScriptureReader then recognises as images.
        assertEquals("file:///android_asset/", web.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("function reportPositions()"));
        assertNotNull(page);
        assertTrue(activity.findViewById(R.id.verse).isShown());
        // With no attributes the map prints as {} after the screen name.
        assertTrue(logged("Screen view: main {}"));
    }

    @Test
    public void workerAddsBookAttributesOnlyWithBookCol() throws Exception {
        // The worker is expected to add all five book attributes, null where not given, only when
        // bookCol is present; the second request's bookId is dropped.
        track(new Data.Builder().putString("screenName", "book").putString("bookCol", "OT").putString("damId", "D1"));
        track(new Data.Builder().putString("screenName", "other").putString("bookId", "GEN"));
        assertTrue(logged("Screen view: book {bookCol=OT, bookId=null, bookAbbrev=null, chapter=null, damId=D1}"));
        assertTrue(logged("Screen view: other {}"));
    }

    @Test
    public void introOpensOnTheFirstStartOnlyAndContinueClosesIt() throws Exception {
        assertEquals(AppIntroActivity.class.getName(), intro.getComponent().getClassName());
        // A second start in the same test finds the flag saved, so no intro is started.
        start();
        assertNull(intro);
        // The intro is built directly, since the recorded intent was only checked, not run.
        Activity introActivity = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        introActivity.findViewById(R.id.continue_button).performClick();
        assertTrue(introActivity.isFinishing());
    }

    @Test
    public void pageIsAskedOnceAndTheTitleFollowsTheScroll() {
        // The first call sends the request, which the test expects to appear as a javascript: URL.
        page.reader.onContentReady();
        assertEquals("javascript:reportPositions()", web.getLastLoadedUrl());
        // After clear the last URL is about:blank, so a second script load would show; none comes
        // because the request flag is still set.
        webView.clear();
        page.reader.onContentReady();
        assertEquals("about:blank", web.getLastLoadedUrl());
        // finishedUpdatingVersePositions sets the title for scroll 0, which is verse 1.
        reportPositions();
        assertEquals("GEN 1:1", activity.getTitle());
        // 150 lies between verse 2 at 100 and verse 3 at 200; the title changing shows that
        // scrolling reaches onScrolled.
        webView.scrollTo(0, 150);
        assertEquals("GEN 1:2", activity.getTitle());
    }

    @Test
    public void goToVerseScrollsToTheVerseOrItsHeading() {
        reportPositions();
        // No heading lies in (0, 100], so verse 2 scrolls to its own top.
        assertEquals(100, goToVerse("2"));
        // The heading at 180 lies in (100, 200], so verse 3 scrolls to it rather than to 200.
        assertEquals(180, goToVerse("3"));
        // An empty or unknown verse matches nothing and leaves the scroll at 180.
        assertEquals(180, goToVerse(""));
        assertEquals(180, goToVerse("9"));
        // A finished page load is expected to reach onPageLoaded and empty the positions, so verse
        // 2 is no longer found.
        web.getWebViewClient().onPageFinished(webView, "file:///android_asset/");
        assertEquals(180, goToVerse("2"));
    }

    @Test
    public void pageRequestsScrollToastAndCopy() {
        // Page-requested scrolls are not animated, so the scroll is set without idling.
        page.scrollToYPos("300", "v3");
        assertEquals(300, webView.getScrollY());
        page.showToast("Copied");
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        // Tags are stripped, and scroll 40 from the page is restored after copying.
        page.retrievedSelectedText("<b>In</b> the beginning", 40);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("In the beginning", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(40, webView.getScrollY());
    }

    @Test
    public void linksOpenTheViewerOrOutsideOnlyWhenIntercepted() {
        WebViewClient client = web.getWebViewClient();
        // The asset image link is handled rather than loaded, and starts the viewer with the path
        // after the asset base.
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/images/figure.png"));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("images/figure.png", viewer.getStringExtra(ImageViewerActivity.IMAGE_PATH));
        // Any other link starts an ACTION_VIEW intent with the URL as its data.
        client.shouldOverrideUrlLoading(webView, "https://example.org/");
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.org/", outside.getDataString());

        // With a listener that does not intercept, the new client returns false so the web view
        // loads the link itself, and no activity starts.
        webView.setupWebViewClient(new ScriptureReader(activity, webView) {
            @Override
            public boolean interceptsUrls() {
                return false;
            }
        });
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void viewerShowsTheImageAndClosesOnAMissingOne() {
        // images/figure.png must exist in the assets; a missing image makes open throw, and the
        // viewer finishes during create.
        Intent intent = new Intent().putExtra(ImageViewerActivity.IMAGE_PATH, "images/figure.png");
        Activity viewer = Robolectric.buildActivity(AppImageViewerActivity.class, intent).setup().get();
        assertNotNull(((ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getDrawable());
        intent.putExtra(ImageViewerActivity.IMAGE_PATH, "images/missing.png");
        // Only create is run, since the viewer finishes inside onCreate.
        assertTrue(Robolectric.buildActivity(AppImageViewerActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void fullScreenShownWhenAllowedRefusedWhenNotAndHidden() {
        int[] hidden = {0};
        // Counts callback calls: one for the refusal and one for the later hide.
        WebChromeClient.CustomViewCallback callback = () -> hidden[0]++;
        View video = new View(activity);
        CustomisedWebView refusing = new CustomisedWebView(activity);
        refusing.setAllowFullScreen(false); // before setupWithJavascript makes the chrome client
        refusing.setupWithJavascript(null, activity, page, "page");
        // Refused, so the callback runs at once and the view is never attached.
        shadowOf(refusing).getWebChromeClient().onShowCustomView(video, callback);
        assertEquals(1, hidden[0]);
        assertNull(video.getParent());
        // The main screen's client allows full screen, so the view goes into the content frame.
        web.getWebChromeClient().onShowCustomView(video, callback);
        assertSame(activity.findViewById(android.R.id.content), video.getParent());
        web.getWebChromeClient().onHideCustomView();
        assertNull(video.getParent());
        assertEquals(2, hidden[0]);
    }

    @Test
    public void clearIconShowsWithTextAndATapOnItClears() {
        TextView box = activity.findViewById(R.id.verse);
        // Index 2 is the right-hand drawable, absent while the box is empty.
        assertNull(box.getCompoundDrawables()[2]);
        box.setText("12");
        assertNotNull(box.getCompoundDrawables()[2]);
        // A tap at x 10 is far from the icon and keeps the text; a tap 5 px from the right edge
        // lands on the icon, clears the text and removes the icon again.
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("12", box.getText().toString());
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getWidth() - 5, 10, 0));
        assertEquals("", box.getText().toString());
        assertNull(box.getCompoundDrawables()[2]);
    }

    @Test
    public void bytesResourceKeepsItsBytesAndRefusesNull() {
        byte[] data = {1, 2, 3};
        assertSame(data, new b_2(data).get());
        assertEquals(3, new b_2(data).a());
        assertThrows(NullPointerException.class, () -> new b_2(null));
    }
}
