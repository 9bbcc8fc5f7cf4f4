/*
 * Drives the in-app web page screen under Robolectric, which runs no real engine. load fetches the
 * last loaded URL from the stub server and feeds the page title to the screen's chrome client. tap
 * finds an anchor by its text in that HTML and hands its href to the screen's web client, as a
 * user's tap would. Tests start the screen from the find tab, a deep link or the banner extras,
 * then check the loaded URL, the title bar, and the screens or popup the page's links open. Call
 * load before tap, since tap searches the HTML that load returns.
 */
package com.zaldemex.beautycloud.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.MainActivity;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.login.BindMobileActivity_;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Server;

/** ui/WebViewActivity: pages by URL or deep link, and the page's jstoapp: bridge back into the app. */
public class WebViewTest extends AppTest {
    /**
     * Already holds a query, so the tests expect the uid to follow as &uid= plus the user, e.g.
     * ACTIVITY + "&uid=10001" once 10001 is logged in.
     */
    private static final String ACTIVITY = "http://api.salon.example/Wap/Activity?id=1";

    /** As the home banner (jump type 2) opens an activity page. */
    private static Activity banner() {
        // With isNeedUid set, the tests expect the loaded URL to be ACTIVITY followed by &uid= and
        // the current uid.
        return start(WebViewActivity_.class, new Intent().putExtra("url", ACTIVITY).putExtra("isNeedUid", true));
    }

    private static ShadowWebView web(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView));
    }

    /** What the WebView engine does here: fetches the page it was asked to load and reports its title. */
    private static String load(Activity screen) throws Exception {
        // If nothing was loaded yet there is no URL to parse, and the constructor throws, failing
        // the test here.
        URL url = new URL(web(screen).getLastLoadedUrl());
        String html;
        try (InputStream in = url.openStream()) {
            html = new String(in.readAllBytes(), UTF_8);
        }
        // With the page's single title element, the greedy group on one line captures exactly the
        // title text; the assert fails the test when the page has none.
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(title.find());
        // Reports the title the way the engine would; findTabOpensAPageByUrl then reads it back
        // from mTitle.
        web(screen).getWebChromeClient().onReceivedTitle((WebView) screen.findViewById(R.id.webView), title.group(1));
        return html;
    }

    /** Taps the page's link showing text: the WebView hands its URL to the screen's client. */
    private static void tap(Activity screen, String html, String text) {
        // text goes into the pattern unquoted, so it must hold no regex metacharacters; the tests
        // pass plain link labels.
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(html);
        assertTrue(text, link.find());
        // The client's return value is ignored; a tap is judged only by the activity or popup it
        // starts.
        web(screen).getWebViewClient().shouldOverrideUrlLoading((WebView) screen.findViewById(R.id.webView), link.group(1));
    }

    private static String started(Activity from) {
        // Throws NullPointerException when the tap started nothing, so a missing navigation fails
        // the test at this point.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void findTabOpensAPageByUrl() throws Exception {
        MainActivity main = start(MainActivity_.class);
        main.findViewById(R.id.mFind).performClick();
        main.findViewById(R.id.mHardWareLayout).performClick();
        Activity page = next(main);
        // The hardware entry opens a fixed page URL with no uid appended.
        assertEquals("http://api.salon.example/v3/Single/hardware", web(page).getLastLoadedUrl());
        load(page);
        assertEquals("智能美容仪", ((TextView) page.findViewById(R.id.mTitle)).getText().toString());
        page.onBackPressed();
        // With only one page loaded, back finishes the screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void deepLinkPageCarriesTheUserAndBooksFromHome() throws Exception {
        loginAs("10001", "0");
        // The page address is encoded into jump_location, so its own ? and = survive as one query
        // value.
        Uri link = Uri.parse("beautycloud://web?jump_location=" + Uri.encode(ACTIVITY));
        Activity page = start(WebViewActivity_.class, new Intent(Intent.ACTION_VIEW, link));
        // startsWith leaves room for anything the screen adds after the uid.
        assertTrue(web(page).getLastLoadedUrl().startsWith(ACTIVITY + "&uid=10001"));
        String html = load(page);
        assertTrue(html.contains("小美，欢迎参与"));
        tap(page, html, "立即预约");
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings an existing home screen forward; the test then starts it with that
        // intent and checks tab 0 and that mIsToHome is false.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        start(MainActivity_.class, home);
        assertEquals(0, MainActivity.mViewPager.getCurrentItem());
        assertFalse(AppContext.mIsToHome);
    }

    @Test
    public void comingBackToThePageKeepsItsAddress() {
        loginAs("10001", "0");
        ActivityController<WebViewActivity_> page = Robolectric.buildActivity(WebViewActivity_.class,
                new Intent(app, WebViewActivity_.class).putExtra("url", ACTIVITY).putExtra("isNeedUid", true)).setup();
        // A full pause-to-resume round trip. The exact equality below fails if the uid is appended
        // again, e.g. ...&uid=10001&uid=10001.
        page.pause().stop().restart().start().resume();
        assertEquals(ACTIVITY + "&uid=10001", web(page.get()).getLastLoadedUrl());
    }

    @Test
    public void pageAsksToLogInOrBindAMobileAndOpensItsImages() throws Exception {
        Activity page = banner();
        // The first ACTIVITY.length() + 5 characters are the address plus the five characters of
        // &uid=, so whatever follows while logged out is not checked.
        assertEquals(ACTIVITY + "&uid=", web(page).getLastLoadedUrl().substring(0, ACTIVITY.length() + 5));
        tap(page, load(page), "登录参与活动");
        assertEquals(LoginActivity_.class.getName(), started(page));

        loginAs("10002", "0");
        // An empty mobile makes the page offer binding instead of login for 10002.
        Server.store().update(Server.store().findOne("users", "uid", "10002"), "mobile", "");
        page = banner();
        String html = load(page);
        tap(page, html, "绑定手机参与活动");
        assertEquals(BindMobileActivity_.class.getName(), started(page));

        // an image tap reaches the page's script handler with every image and the tapped one
        Object handler = web(page).getJavascriptInterface("handler");
        Method open = handler.getClass().getMethod("openImage", String.class, String.class);
        // Needed so invoke can call openImage even when the handler's class is not public.
        open.setAccessible(true);
        List<String> images = new ArrayList<>();
        // Collects img src values in page order, which is the list the page's own script would
        // pass.
        for (Matcher img = Pattern.compile("<img src=\"([^\"]*)\"").matcher(html); img.find(); ) images.add(img.group(1));
        // Passes all sources comma-joined, with the second one as the tapped image, so the pager
        // must get every URL back and position 1.
        open.invoke(handler, String.join(",", images), images.get(1));
        Intent pager = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePagerActivity_.class.getName(), pager.getComponent().getClassName());
        assertEquals(images, pager.getStringArrayListExtra("imageUrls"));
        assertEquals(1, pager.getIntExtra("position", -1));
    }

    @Test
    public void sharingThePageReportsTheShare() throws Exception {
        loginAs("10001", "0");
        Activity page = banner();
        tap(page, load(page), "分享给好友");
        // The share link opens a popup rather than a screen; the app's latest popup window is the
        // one checked.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.mWeChartFriendsLayout).performClick();
        assertFalse(pop.isShowing());
        // The share is stored against the page's id=1 and the sharer's uid; reloading the page
        // then shows the count of one.
        idleUntil("share reported", () -> !Server.store().find("page_shares", "id", "1", "uid", "10001").isEmpty());
        assertTrue(load(page).contains("已有1人分享"));
    }
}
