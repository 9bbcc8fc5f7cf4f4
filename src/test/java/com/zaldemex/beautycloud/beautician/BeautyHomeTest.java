/*
 * Drives a salon's home screen, the map screen opened from its address, and a project's detail
 * screen, all fed by the stub server. Some tests edit the server's store before opening a screen.
 * open and project start an activity with its extras and wait until the server's name is shown, so
 * later asserts read loaded data. page reaches into a child fragment through the tag it was added
 * under. Tests assert on views, on the intents the screens start, and on rows written to the
 * store.
 */
package com.zaldemex.beautycloud.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.find.BaiDuMapActivity_;
import com.zaldemex.beautycloud.ui.find.beauty.BeautyHomeActivity;
import com.zaldemex.beautycloud.ui.find.beauty.BeautyProjectDetailActivity;
import com.zaldemex.beautycloud.ui.order.appointment.from_beauty.BeautyAppointmentActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.Server;

/** A salon's page (info, reviews, projects, follow, share, book), its address on the map, and a project of its own. */
public class BeautyHomeTest extends AreaTest {

    private BeautyHomeActivity open() {
        Intent i = new Intent(app, BeautyHomeActivity.class).putExtra("beautyUid", "20001").putExtra("beautyName", "悦美美容会所");
        BeautyHomeActivity a = start(BeautyHomeActivity.class, i);
        // The wait checks the name shown inside mLayout, not the extra, so open returns only after
        // the salon's data has loaded.
        idleUntil("salon", () -> text(a.findViewById(R.id.mLayout), R.id.mBeautyName).equals("悦美美容会所"));
        return a;
    }

    private static View page(FragmentActivity a, String tag) {
        // A tag that was never added gives a null fragment, and the getView call then throws.
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private BeautyProjectDetailActivity project(Intent i) {
        BeautyProjectDetailActivity d = start(BeautyProjectDetailActivity.class, i);
        // The wait ends on the project name, so callers can read the price and the fragments
        // without waiting again.
        idleUntil("project", () -> text(d.findViewById(R.id.mLayout), R.id.mProjectName).equals("玻尿酸补水导入"));
        return d;
    }

    @Test
    public void infoReviewsAndProjectsOfASalon() {
        BeautyHomeActivity a = open();
        View info = page(a, "tag.BeautyInfoFragment");
        ListView reviews = info.findViewById(R.id.mListView);
        idleUntil("reviews", () -> count(reviews) == 3);
        // The count, rating and grids sit in the list's header, so the test climbs to the root
        // view from a header child and searches from there.
        View head = info.findViewById(R.id.mBeautyIntroduce).getRootView();
        assertEquals("12", text(head, R.id.mNum));
        assertEquals("3条评价", text(head, R.id.mCommentNum));
        assertEquals(2, count(head.findViewById(R.id.mGridView)));
        // The expected cell count is written as 4 + 11 * 4, which is 48 cells.
        assertEquals(4 + 11 * 4, count(head.findViewById(R.id.mTimeGridView)));
        ListView projects = page(a, "tag.BeautyProjectFragment").findViewById(R.id.mListView);
        idleUntil("projects", () -> count(projects) == 2);
        View first = row(projects, 0);
        assertEquals("168.00", text(first, R.id.mProjectPrice));
        assertEquals("238.00", text(first, R.id.mProjectOldPrice));
        // A project row opens its detail screen, and the intent must carry that project's itemId.
        first.findViewById(R.id.mLayout).performClick();
        Intent detail = started(a, BeautyProjectDetailActivity.class);
        assertEquals("50001", detail.getStringExtra("itemId"));
    }

    @Test
    public void theAddressOpensTheMapWithTheSalonMarked() throws Exception {
        BeautyHomeActivity a = open();
        View info = page(a, "tag.BeautyInfoFragment");
        // The address arrives with the salon data, so the test waits for its prefix before
        // clicking it.
        idleUntil("address", () -> text(info, R.id.mBeautyAddress).startsWith("深圳市福田区"));
        info.findViewById(R.id.mBeautyAddress).performClick();
        Activity map = next(a);
        assertEquals(BaiDuMapActivity_.class, map.getClass());
        assertEquals("悦美美容会所", text(map.findViewById(R.id.mBeautyName).getRootView(), R.id.mBeautyName));
        assertEquals("深圳市福田区深南大道1001号", text(map.findViewById(R.id.mAddress).getRootView(), R.id.mAddress));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapView)).getMap();
        // The markers sit in a private field of BaiduMap, so reflection reads the first marker's
        // position. getDeclaredField throws if a field is absent, which is why the test declares
        // throws Exception.
        Field markers = BaiduMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        Object marker = ((List<?>) markers.get(baiduMap)).get(0);
        Field position = marker.getClass().getDeclaredField("position");
        position.setAccessible(true);
        LatLng at = (LatLng) position.get(marker);
        // Coordinates are doubles, so they are compared within a tolerance of 1e-6 degrees.
        assertEquals(22.5431, at.latitude, 1e-6);
        assertEquals(114.0579, at.longitude, 1e-6);
    }

    @Test
    public void followShareAndBookAtTheSalon() {
        loginAs("10002", "0");
        // Deleting any earlier follow row makes the click a new follow, whatever earlier tests
        // left in the store.
        Server.store().delete("follows", "uid", "10002", "followUid", "20001");
        BeautyHomeActivity a = open();
        a.findViewById(R.id.mFocusImg).performClick();
        awaitSuccess("关注成功");
        // The click must have written a follow row to the store, with userType "1".
        assertEquals("1", Server.store().findOne("follows", "uid", "10002", "followUid", "20001").get("userType"));
        a.findViewById(R.id.mMore).performClick();
        // The popup is read through Robolectric's shadow of the application. After the follow, its
        // follow entry shows the unfollow label.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertEquals("取消关注", text(pop.getContentView(), R.id.mFocusLayout));
        pop.getContentView().findViewById(R.id.mQQFriendsLayout).performClick();
        // Choosing a share target must close the popup.
        assertFalse(pop.isShowing());
        a.findViewById(R.id.mCurrentAppointmentBtn).performClick();
        Intent book = started(a, BeautyAppointmentActivity_.class);
        assertEquals("20001", book.getStringExtra("beautyUid"));
        assertEquals("悦美美容会所", book.getStringExtra("beautyName"));
    }

    @Test
    public void projectShowsItsServicesAndNotesAndCallsTheSalon() {
        BeautyProjectDetailActivity d = project(new Intent(app, BeautyProjectDetailActivity.class).putExtra("itemId", "50001"));
        assertEquals("168.00", text(d.findViewById(R.id.mLayout), R.id.mSpecialPrice));
        View service = page(d, "tag.BeautyProjectDetailServiceFragment");
        assertEquals(3, count(service.findViewById(R.id.mListView)));
        View notes = page(d, "tag.BeautyProjectShopKnowFragment");
        assertEquals("2024-01-01~2030-12-31", text(notes, R.id.mYouXiaoQi));
        assertEquals("春节", text(notes, R.id.mBuKeYong));
        // The first click only reveals the phone layout. The click on the image inside it starts
        // the call.
        d.findViewById(R.id.mTelBtn).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.mTelLayout).getVisibility());
        d.findViewById(R.id.mTelImg).performClick();
        // With no class given, started returns the intent that was started, whatever its target.
        Intent call = started(d);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI is built from the salon's phone number.
        assertEquals("tel:075583000001", call.getDataString());
    }

    @Test
    public void aSalonWithoutAPhoneCannotBeCalled() {
        // Blanking beautyTel in the store before the screen opens leaves the project with no phone
        // number.
        Server.store().update(Server.store().findOne("beauty", "beautyUid", "20001"), "beautyTel", "");
        // This screen is opened from a web URL whose key query names the project, not from an
        // itemId extra. project() still waits on the same name, so both ways resolve to the same
        // project.
        BeautyProjectDetailActivity d = project(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.beautyshop.example/Wap/ProjectOfBeautyItem/detail?key=50001"), app, BeautyProjectDetailActivity.class));
        d.findViewById(R.id.mTelBtn).performClick();
        // With no phone, the phone layout stays hidden and a fail dialog shows the message
        // instead.
        assertEquals(View.GONE, d.findViewById(R.id.mTelLayout).getVisibility());
        assertEquals("美容院电话获取失败!", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mLoadingFail));
    }

    /** The user leaves the salon's page while the server is too slow: the requests fail after the pages have gone, and nothing crashes. */
    @Test
    public void leavingBeforeTheRequestsFailLetsThemBe() throws InterruptedException {
        // launch takes the activity class followed by key and value pairs for the extras.
        leaveBeforeTheRequestsFail(() -> launch(BeautyHomeActivity.class, "beautyUid", "20001", "beautyName", "悦美美容会所"));
    }
}
