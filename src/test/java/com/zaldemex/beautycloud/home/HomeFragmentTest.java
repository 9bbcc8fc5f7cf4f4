/*
 * Drives the Home tab through Robolectric against the server store, which each test reads and
 * edits. It checks the project list, its three drop-down menus, the banners, the activity pop-up,
 * the unread badge and the shortcut buttons. Each test opens the tab and acts on views by id. It
 * then either asserts on the intents the activity starts or waits with idleUntil for the list, a
 * pop-up or a store row to change. The private helpers reach views that exist only once the app
 * has built them: pick opens a drop-down and returns its list through find, banner waits for a
 * banner page by its tag, and tap follows a link found in the pop-up page's HTML.
 */
package com.zaldemex.beautycloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.home.HomeSearchActivity_;
import com.zaldemex.beautycloud.ui.home.SpecialProjectListActivity_;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.message.MessageListActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_project.QuickAppointmentActivity_;
import com.zaldemex.beautycloud.ui.view.loop.AutoScrollLoopViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Server;
import stubserver.routes.MessageRoutes;

/** The Home tab (ui/home/HomeFragment, MainActivity tab 1). */
public class HomeFragmentTest extends HomeBaseTest {

    @Test
    public void browseListsTheAreasProjectsAndPagesOnScroll() {
        Activity main = home();
        ListView list = main.findViewById(R.id.mListView);
        // The first page holds the 90-minute SPA row with its tag and prices, but not the nail
        // row, which only a later page brings.
        assertTrue(rows(list).containsAll(List.of("精油全身SPA【90分钟】", "新品", "下单立减100.00", "￥298.00")));
        assertFalse(rows(list).contains("日式美甲【60分钟】"));
        assertFalse(rows(list).contains("嫁接睫毛【90分钟】"));// in another city
        // Scrolling to the end asks for the next page; the frequency check then proves the second
        // page was appended without repeating the first page's hydrating row.
        scrollToEnd(list);
        idleUntil("the second page", () -> rows(list).contains("日式美甲【60分钟】"));
        assertEquals(1, Collections.frequency(rows(list), "深层补水面部护理【60分钟】"));
    }

    @Test
    public void dropDownsNarrowSortAndScreenTheList() {
        Activity main = home();
        ListView list = main.findViewById(R.id.mListView);
        pick(main, 0).performItemClick(null, 1, 0);// 面部护理
        idleUntil("one category", () -> !rows(list).contains("精油全身SPA【90分钟】"));
        assertTrue(rows(list).containsAll(List.of("深层补水面部护理【60分钟】", "美白嫩肤护理【75分钟】")));
        pick(main, 1).performItemClick(null, 4, 0);// 价格最高
        // With the highest-price sort the 75-minute whitening row must come before the 60-minute
        // hydrating row, so the condition compares their indexes in the rendered rows.
        idleUntil("sorted by price", () -> rows(list).indexOf("美白嫩肤护理【75分钟】") < rows(list).indexOf("深层补水面部护理【60分钟】"));
        ListView screening = pick(main, 2);
        // The screening menu's first row is built through its adapter to reach the price grid
        // inside it; the chosen cell only applies once the pop-up's sure button is pressed.
        View price = screening.getAdapter().getView(0, null, screening);
        ViewGroup grid = price.findViewById(R.id.mGridView);
        ((android.widget.GridView) grid).getAdapter().getView(2, null, grid).findViewById(R.id.mLayout).performClick();// 200-300元
        popup().getContentView().findViewById(R.id.mButtonSure).performClick();
        // The hydrating project costs 198.00, as ProjectDetailTest reads, which is below the
        // 200-300 band, so it must disappear while the whitening row stays.
        idleUntil("screened by price", () -> !rows(list).contains("深层补水面部护理【60分钟】"));
        assertTrue(rows(list).contains("美白嫩肤护理【75分钟】"));
    }

    @Test
    public void aScreeningWithNoMatchOffersToClearIt() {
        Activity main = home();
        ListView list = main.findViewById(R.id.mListView);
        pick(main, 0).performItemClick(null, 1, 0);// 面部护理
        idleUntil("one category", () -> !rows(list).contains("精油全身SPA【90分钟】"));
        ListView screening = pick(main, 2);
        // Index 3 of the price grid combined with the facial category leaves no project, so the
        // list shows its single no-match row, which holds the clear button.
        ViewGroup grid = screening.getAdapter().getView(0, null, screening).findViewById(R.id.mGridView);
        ((android.widget.GridView) grid).getAdapter().getView(3, null, grid).findViewById(R.id.mLayout).performClick();// 300元以上
        popup().getContentView().findViewById(R.id.mButtonSure).performClick();
        idleUntil("no project", () -> rows(list).contains("未找到符合筛选条件的项目"));
        row(list, "未找到符合筛选条件的项目").findViewById(R.id.mClearScening).performClick();
        idleUntil("every project again", () -> rows(list).contains("深层补水面部护理【60分钟】"));
    }

    @Test
    public void bannersOpenTheScreenThePageOrTheBrowserTheServerNames() {
        Activity main = home();
        // Banner positions are tags on the pager's children, not child indexes; banner 0 opens the
        // special list inside the app, which next returns as a running activity whose title is
        // then read.
        banner(main, 0).performClick();
        Activity special = next(main);
        assertTrue(special instanceof SpecialProjectListActivity_);
        assertEquals(app.getString(R.string.preferential_project), ((TextView) special.findViewById(R.id.mTitle)).getText().toString());
        banner(main, 1).performClick();
        // Banner 1 goes to the in-app web screen with the page address in the url extra, while
        // banner 2 hands its address to the system as an ACTION_VIEW intent.
        Intent web = started(main);
        assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.salon.example/Wap/Activity?id=1", web.getStringExtra("url"));
        banner(main, 2).performClick();
        Intent browser = started(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.shareapp.example/Wap/Beauty/detail?uid=20001", browser.getDataString());
    }

    @Test
    public void aBannerNamingTheBookingScreenOpensItForItsProjectAndBeautician() {
        // Adds a fourth banner, reached as position 3, whose jump_location holds JSON with its
        // quotes written as &quot; entities, naming the booking screen's class, a project and a
        // beautician.
        Server.store().insert("banners", "activityId", "4", "picUrl", "http://media.example/img/banner_2.png", "jump_type", "1", "jump_class", "",
                "jump_location", "{&quot;className&quot;:&quot;" + QuickAppointmentActivity_.class.getName()
                        + "&quot;,&quot;itemId&quot;:&quot;30001&quot;,&quot;itemTitle&quot;:&quot;深层补水面部护理&quot;,&quot;beauticianUid&quot;:&quot;10003&quot;}");
        Activity main = home();
        banner(main, 3).performClick();
        Intent book = started(main);
        assertEquals(QuickAppointmentActivity_.class.getName(), book.getComponent().getClassName());
        // The extras carry type 5 and the JSON's three fields, and beauticianName is expected
        // empty because the JSON gives none.
        assertEquals(Arrays.asList("5", "30001", "深层补水面部护理", "10003", ""), Arrays.asList(book.getStringExtra("type"),
                book.getStringExtra("itemId"), book.getStringExtra("itemTitle"), book.getStringExtra("beauticianUid"), book.getStringExtra("beauticianName")));
    }

    @Test
    public void activityPopUpSharesItsPageAndReportsTheShare() throws Exception {
        loginAs("10001", "0");
        // Logging in first makes the pop-up page's address carry uid=10001, which the next
        // assertion checks on the WebView's last loaded URL.
        homeWithPopUp();
        WebView page = popup().getContentView().findViewById(R.id.mWebView);
        assertEquals("http://api.salon.example/Wap/Activity?id=1&uid=10001", shadowOf(page).getLastLoadedUrl());
        // Following the share link opens the share panel in the pop-up; choosing the friends
        // target must both show the dialog and later add a page_shares row for page 1 and user
        // 10001.
        tap(page, "jstoapp:share_url==");
        popup().getContentView().findViewById(R.id.mWeChartFriendsLayout).performClick();
        dialogShows("分享成功");
        idleUntil("the share reported", () -> !Server.store().find("page_shares", "id", "1", "uid", "10001").isEmpty());
    }

    @Test
    public void activityPopUpAsksAGuestToLogIn() throws Exception {
        Activity main = homeWithPopUp();
        // Without a login, the page's activityLogin link leads to a dialog whose sure button must
        // start the login screen and close the dialog.
        tap(popup().getContentView().findViewById(R.id.mWebView), "jstoapp:activityLogin");
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.mSure).performClick();
        assertEquals(LoginActivity_.class.getName(), started(main).getComponent().getClassName());
        assertFalse(ask.isShowing());
    }

    @Test
    public void noPopUpWhileNoActivityRuns() {
        // Every popups row gets the same endTime so that no activity is running when the tab
        // loads.
        for (Map<String, Object> p : Server.store().table("popups")) Server.store().update(p, "endTime", "2024-02-01 00:00");
        // MainActivity_ is started directly and the hydrating row is awaited, so the tab has
        // finished its first load before the check.
        Activity main = start(MainActivity_.class);
        idleUntil("the home projects", () -> row(main.findViewById(R.id.mListView), "深层补水面部护理【60分钟】") != null);
        // The condition is always false, so nothing ends the wait early and a late pop-up would
        // have time to appear.
        idleFor(500, () -> false);
        // A drop-down or other pop-up may still exist; only one holding a WebView counts as the
        // activity pop-up.
        assertTrue(popup() == null || popup().getContentView().findViewById(R.id.mWebView) == null);
    }

    @Test
    public void unreadBadgeAndMessageIcon() {
        Activity main = home();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mMessageToast).getVisibility());
        main.findViewById(R.id.mMessage).performClick();
        assertEquals(LoginActivity_.class.getName(), started(main).getComponent().getClassName());

        loginAs("10001", "0");
        // The expected badge text comes from MessageRoutes' own count for user 10001, so the test
        // follows whatever the seed data holds.
        int unread = MessageRoutes.unreadNum(Server.store().findOne("users", "uid", "10001"));
        TextView badge = home().findViewById(R.id.mMessageToast);
        idleUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread), badge.getText().toString());
        // Tops the notices up with ids "9" plus i: with 3 unread it inserts 7 rows, "93" to "99",
        // after which the badge must show 9+ rather than a number; with 10 or more unread it
        // inserts nothing.
        for (int i = unread; i < 10; i++) Server.store().insert("notices", "noticeId", "9" + i, "uid", "10001", "isRead", "1");
        Activity again = home();
        TextView many = again.findViewById(R.id.mMessageToast);
        idleUntil("the badge", () -> "9+".contentEquals(many.getText()));
        again.findViewById(R.id.mMessage).performClick();
        assertEquals(MessageListActivity_.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void anExpiredLoginSendsToLogin() {
        loginAs("10001", "0");
        // Deleting the session row while the app still holds the login must make the tab send the
        // user to login with the out-of-date toast.
        Server.store().delete("sessions", "uid", "10001");
        Activity main = home();
        assertEquals(LoginActivity_.class.getName(), started(main).getComponent().getClassName());
        assertEquals(app.getString(R.string.login_out_of_date), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortcutsOpenSearchSpecialListsBookingAndAProject() {
        Activity main = home();
        main.findViewById(R.id.mSearch).performClick();
        assertEquals(HomeSearchActivity_.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.mNewUserExclusive).performClick();
        // Both special lists start the same screen and differ only in the value extra: 1 for new
        // users and 2 for the preferential list.
        assertEquals("1", started(main).getStringExtra("value"));
        main.findViewById(R.id.mPreferentialProject).performClick();
        assertEquals("2", started(main).getStringExtra("value"));
        main.findViewById(R.id.mReservationBtn).performClick();
        Intent book = started(main);
        assertEquals(QuickAppointmentActivity_.class.getName(), book.getComponent().getClassName());
        // The quick booking from Home uses type 1, while the detail screen uses 2 and a
        // beautician's project uses 5.
        assertEquals("1", book.getStringExtra("type"));
        row(main.findViewById(R.id.mListView), "肩颈舒缓按摩【45分钟】").findViewById(R.id.mLayout).performClick();
        Intent project = started(main);
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("30003", project.getStringExtra("itemId"));
        main.findViewById(R.id.mLuckyDraw).performClick();
        dialogShows("敬请期待");
        // Passes only if no intent is queued after the lucky-draw tap, so that tap must start
        // nothing and only show its dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Opens drop-down tab (0 category, 1 sort, 2 filters) from the list's header row; its list. */
    private ListView pick(Activity main, int tab) {
        // Menu tabs sit at even child indexes of the header row, so tab 2 is child 4 and odd
        // children are never clicked.
        ViewGroup head = main.findViewById(R.id.dropDownMenuHead);
        head.getChildAt(tab * 2).performClick();
        // The shared popup is polled until it shows and its content holds a ListView; the list is
        // then looked up once more for the return.
        idleUntil("the drop-down", () -> popup() != null && popup().isShowing() && popup().getContentView() instanceof ViewGroup
                && find(popup().getContentView()) != null);
        return find(popup().getContentView());
    }

    /**
     * Depth-first search that returns the first ListView it meets, checking the view itself before
     * its children, or null if the tree holds none.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Taps the link of the pop-up's page (as the server serves it) that starts with prefix. */
    private static void tap(WebView page, String prefix) throws Exception {
        String html;
        // Reopens the page's last loaded address to read the same HTML the WebView received.
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The prefix is quoted so it matches literally, and the link runs up to the closing quote,
        // so group 1 is the whole href value without its quotes.
        Matcher link = Pattern.compile("href=\"(" + Pattern.quote(prefix) + "[^\"]*)\"").matcher(html);
        assertTrue(link.find());
        // Hands the link straight to the WebView's client, as a followed link would be.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
    }

    private static View banner(Activity main, int position) {
        AutoScrollLoopViewPager pager = main.findViewById(R.id.mBannerViewPager);
        // A one-element array lets the lambda store the found page, since a captured local
        // variable cannot be assigned.
        View[] page = new View[1];
        idleUntil("banner " + position, () -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Tags are compared as Integer objects, so an untagged child never matches; when
                // several children carry the tag, the last one wins.
                if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) page[0] = pager.getChildAt(i);
            }
            return page[0] != null;
        });
        return page[0];
    }
}

