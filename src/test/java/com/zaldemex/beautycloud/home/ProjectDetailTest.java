/*
 * Opens one project's detail screen, mostly from its Home row, and checks what it shows and what
 * its buttons do. Covered are the steps, salons, products and paged reviews, the salon list,
 * favouriting and sharing, and buying, booking or returning a selection. The intent helper builds
 * the launch intent for project 30001 directly. Tests add or replace extras on it to switch the
 * screen into beautician or select mode.
 */
package com.zaldemex.beautycloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.find.BaiDuMapActivity_;
import com.zaldemex.beautycloud.ui.home.buy.SubmitOrderActivity_;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailProductDetailActivity_;
import com.zaldemex.beautycloud.ui.home.project.ProjectOfBeautyActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_project.QuickAppointmentActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Server;

/** A project's detail (ui/home/project): introduction, products, reviews, favourite, share, buy, book, select. */
public class ProjectDetailTest extends HomeBaseTest {

    @Test
    public void readsTheProjectItsSalonsProductsAndPagedReviews() {
        Activity detail = open();
        assertEquals("198.00", text(detail, R.id.mProjectPrice));
        // The steps list renders each step as two rows, its name then its minutes, so four steps
        // give eight strings.
        assertEquals(List.of("卸妆清洁", "10", "深层补水", "20", "按摩导入", "15", "面膜修护", "15"), rows(detail.findViewById(R.id.mProjectOperationStepsListView)));
        assertEquals(2, ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        List<String> salons = rows(detail.findViewById(R.id.mServiceListView));
        // Each salon fills three rows with its name first, so salons start at indexes 0, 3 and 6,
        // and index 2 is the first salon's distance.
        assertEquals(List.of("悦美美容会所", "丽人坊", "水漾美容SPA"), List.of(salons.get(0), salons.get(3), salons.get(6)));
        assertEquals("0.00km", salons.get(2));

        GridView products = detail.findViewById(R.id.mGridView);
        // The grid's adapter wraps another one, and the wrapped count is checked so that any added
        // header or footer cells are not counted.
        idleUntil("the products", () -> ((WrapperListAdapter) products.getAdapter()).getWrappedAdapter().getCount() == 2);
        products.getAdapter().getView(0, null, products).findViewById(R.id.mImg).performClick();
        Activity product = next(detail);
        assertTrue(product instanceof ProjectDetailProductDetailActivity_);
        idleUntil("the product", () -> "玻尿酸补水精华".equals(text(product, R.id.mProductName)));
        assertEquals(List.of("品牌", "水漾", "规格", "30ml", "产地", "法国"), rows(product.findViewById(R.id.mAutoListView)));

        ListView reviews = detail.findViewById(R.id.mListView);
        // The first page of reviews holds the value comment but not the hydration one, which
        // arrives only after scrolling to the end.
        idleUntil("the reviews", () -> row(reviews, "性价比很高，推荐") != null);
        assertEquals("2条", text(detail, R.id.mCommentNum5));
        assertEquals("1条", text(detail, R.id.mCommentNum3));
        assertFalse(rows(reviews).contains("补水效果很好，皮肤水润了很多"));
        row(reviews, "性价比很高，推荐").findViewById(R.id.mUserImg).performClick();
        // Tapping a reviewer's picture starts a screen for that user with targetUid set.
        assertEquals("10002", started(detail).getStringExtra("targetUid"));
        scrollToEnd(reviews);
        idleUntil("the second page", () -> row(reviews, "补水效果很好，皮肤水润了很多") != null);
    }

    @Test
    public void salonsOfferingTheProjectByDistance() {
        Activity detail = open();
        detail.findViewById(R.id.mClickToLookMore).performClick();
        Activity salons = next(detail);
        assertTrue(salons instanceof ProjectOfBeautyActivity_);
        ListView list = salons.findViewById(R.id.mListView);
        idleUntil("the salons", () -> row(list, "水漾美容SPA") != null);
        List<String> rows = rows(list);
        // The three salons must appear nearest first, in the same order as on the detail screen.
        assertTrue(rows.indexOf("悦美美容会所") < rows.indexOf("丽人坊") && rows.indexOf("丽人坊") < rows.indexOf("水漾美容SPA"));
        row(list, "丽人坊").findViewById(R.id.mLayout).performClick();
        Intent map = started(salons);
        assertEquals(BaiDuMapActivity_.class.getName(), map.getComponent().getClassName());
        // A salon row opens the map screen with the salon's coordinates as string extras.
        assertEquals("22.5485", map.getStringExtra("latitude"));
    }

    @Test
    public void favouriteWhenLoggedInAndShare() {
        Activity guest = open();
        guest.findViewById(R.id.mMore).performClick();
        // A guest's more menu hides the favourite entry, while sharing still works and closes the
        // pop-up.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.mCollection).getVisibility());
        popup().getContentView().findViewById(R.id.mWeChartFriendsLayout).performClick();
        assertFalse(popup().isShowing());

        loginAs("10002", "0");
        Activity detail = open();
        detail.findViewById(R.id.mMore).performClick();
        TextView collect = popup().getContentView().findViewById(R.id.mCollection);
        // The same entry toggles: it offers 收藏 before and 取消收藏 after, and the collects table gains
        // and then loses its one row for user 10002 and item 30001.
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        dialogShows("收藏成功");
        assertEquals(1, Server.store().find("collects", "uid", "10002", "itemId", "30001").size());
        detail.findViewById(R.id.mMore).performClick();
        TextView uncollect = popup().getContentView().findViewById(R.id.mCollection);
        assertEquals("取消收藏", uncollect.getText().toString());
        uncollect.performClick();
        dialogShows("取消成功");
        assertTrue(Server.store().find("collects", "uid", "10002", "itemId", "30001").isEmpty());
    }

    @Test
    public void buyBookOrSelectTheProject() {
        Activity detail = open();
        detail.findViewById(R.id.mBuyBtn).performClick();
        Intent buy = started(detail);
        assertEquals(SubmitOrderActivity_.class.getName(), buy.getComponent().getClassName());
        assertEquals("30001", buy.getStringExtra("itemId"));
        detail.findViewById(R.id.mAppointmentBtn).performClick();
        Intent book = started(detail);
        assertEquals(QuickAppointmentActivity_.class.getName(), book.getComponent().getClassName());
        // Booking from the detail screen uses type 2, but the same button uses type 5 once a
        // beauticianUid is given.
        assertEquals("2", book.getStringExtra("type"));

        // putExtra on the same key replaces the empty beauticianUid from intent with 10003.
        Activity ofBeautician = start(ProjectDetailActivity.class, intent().putExtra("beauticianUid", "10003"));
        ofBeautician.findViewById(R.id.mAppointmentBtn).performClick();
        assertEquals("5", started(ofBeautician).getStringExtra("type"));

        Activity select = start(ProjectDetailActivity.class, intent().putExtra("mIsSelect", true));
        // In select mode the normal buttons are hidden, and the select button sets result code
        // 10033 with the item id.
        assertEquals(View.GONE, select.findViewById(R.id.mNormalLayout).getVisibility());
        select.findViewById(R.id.mSelectBtn).performClick();
        assertEquals(10033, shadowOf(select).getResultCode());
        assertEquals("30001", shadowOf(select).getResultIntent().getStringExtra("itemId"));
        Activity back = start(ProjectDetailActivity.class, intent().putExtra("mIsSelect", true));
        back.findViewById(R.id.mBack).performClick();
        // Going back from select mode still sets a result, with an empty itemId, and finishes the
        // screen.
        assertEquals("", shadowOf(back).getResultIntent().getStringExtra("itemId"));
        assertTrue(back.isFinishing());
    }

    @Test
    public void anUnknownProjectShowsTheServersMessage() {
        // Item 39999 is absent from the items data, so the detail request fails and the server's
        // message appears in a dialog.
        start(ProjectDetailActivity.class, intent().putExtra("itemId", "39999"));
        dialogShows("项目不存在");
    }

    /** The user leaves the project while the server is too slow: its pages' requests fail after they have gone, and nothing crashes. */
    @Test
    public void leavingBeforeTheRequestsFailLetsThemBe() throws InterruptedException {
        leaveBeforeTheRequestsFail(() -> launch(ProjectDetailActivity.class, "itemId", "30001", "itemTitle", "深层补水面部护理", "beauticianUid", ""));
    }

    /** Opens 深层补水面部护理 from the Home tab and waits for its introduction. */
    private Activity open() {
        Activity main = home();
        row(main.findViewById(R.id.mListView), "深层补水面部护理【60分钟】").findViewById(R.id.mLayout).performClick();
        Activity detail = next(main);
        // The project name is awaited last, so callers get a screen whose introduction has loaded.
        idleUntil("the introduction", () -> "深层补水面部护理【60分钟】".equals(text(detail, R.id.mProjectName)));
        return detail;
    }

    private static Intent intent() {
        // Base launch intent with an empty beauticianUid; tests add extras to it for the other
        // modes.
        return new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class)
                .putExtra("itemId", "30001").putExtra("itemTitle", "深层补水面部护理").putExtra("beauticianUid", "");
    }

}
