/*
 * Drives the alerts screens under Robolectric against the server's store. A helper walks from the
 * host's find tab to the alert list and into one alert. Each test then checks what that detail
 * screen shows and what its praise, comment, branch-store and picture controls do. Server-side
 * effects are checked by looking up rows in the store's praises table by uid, sourceType 2 and the
 * alert's sourceId. The counts asserted here (127 reads, one praise) rely on the store's seeded
 * data being the same at the start of every test.
 */
package com.zaldemex.beautycloud.old.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AlertsDetailsActivity;
import com.zaldemex.beautycloud.activity.AllAlertsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonLocationActivity;
import com.zaldemex.beautycloud.activity.CommentActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.activity.SalesBranchActivity;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Server;

/** Alerts: AllAlertsActivity from the find tab, AlertsDetailsActivity, its branch stores (SalesBranchActivity) and pictures. */
public class AlertsTest extends OldHomeTest {

    /**
     * Shared path to one alert's detail screen for uid, where null logs in nobody. It waits until
     * the last expected row has rendered, because the list fills asynchronously. It then pins the
     * full row order, so a change in the seed data fails here rather than in a later tap. The
     * detail counts as loaded once its title field shows the salon name.
     */
    private AlertsDetailsActivity detail(String uid) {
        MainActivity main = host(uid);
        AllAlertsActivity all = fromFind(main, R.id.alertsLayout, AllAlertsActivity.class);
        // The pull-to-refresh widget wraps the real ListView, and rows and contents must be given
        // the inner one from getRefreshableView.
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.alertsList)).getRefreshableView();
        idleUntil("the alerts", () -> shown(rows(list)).contains("夏季防晒小课堂开课啦"));
        assertEquals(Arrays.asList("科技园店新增海盐SPA", "五一焕颜季：全场面部护理八折", "夏季防晒小课堂开课啦"), contents(list));
        // Taps the row's content text rather than the row itself. The chosen alert is the one the
        // praise and comment checks below address as sourceId 1.
        AlertsDetailsActivity d = opens(all, row(list, "五一焕颜季：全场面部护理八折").findViewById(R.id.alertsContant), AlertsDetailsActivity.class);
        idleUntil("the alert", () -> text(d, R.id.alertsTitleName).equals("悦美美容会所"));
        return d;
    }

    /**
     * The praise control is a toggle, so the count goes 1 → 2 → 1. The store row for uid 10002,
     * type 2, id 1 appears and then disappears. The comment intent must carry the same sourceType
     * 2 and sourceId 1 that praises use.
     */
    @Test
    public void aReadIsCountedAndTheUserPraisesAndTakesThePraiseBack() {
        AlertsDetailsActivity d = detail("10002");
        assertEquals("悦美小编", text(d, R.id.alertsAddTime));
        assertEquals("127", text(d, R.id.alertsLooked));
        assertEquals("1", text(d, R.id.alertsPraiseNumber));
        tap(d, R.id.praiseLayout);
        // Waits on the shown count rather than the store because the request completes
        // asynchronously; once the count has changed, the store check after it sees the row.
        idleUntil("praised", () -> text(d, R.id.alertsPraiseNumber).equals("2"));
        assertNotNull(Server.store().findOne("praises", "uid", "10002", "sourceType", "2", "sourceId", "1"));
        tap(d, R.id.praiseLayout);
        idleUntil("praise taken back", () -> text(d, R.id.alertsPraiseNumber).equals("1"));
        assertNull(Server.store().findOne("praises", "uid", "10002", "sourceType", "2", "sourceId", "1"));
        Intent comment = tapped(d, R.id.alertsComment);
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("2", comment.getStringExtra("sourceType"));
        assertEquals("1", comment.getStringExtra("sourceId"));
    }

    /**
     * Alert id 9 is not in the store, so loading ends in the net-error toast. The praise tap that
     * follows must send nothing. idleFor is given a condition that never holds, so it simply runs
     * the looper for 500 ms before the store is checked for a praise on id 9.
     */
    @Test
    public void aPraiseTappedOnAnAlertThatFailedToLoadSendsNothing() {
        host("10002");
        AlertsDetailsActivity d = open(AlertsDetailsActivity.class, "ids", "9");
        idleUntilToast(d.getString(R.string.net_error));
        tap(d, R.id.praiseLayout);
        idleFor(500, () -> false);
        assertNull(Server.store().findOne("praises", "uid", "10002", "sourceType", "2", "sourceId", "9"));
    }

    /**
     * A guest's praise and comment taps both start LoginActivity. The store still holds exactly
     * one praise for alert 1, the seeded one, so neither tap posted anything.
     */
    @Test
    public void aGuestIsSentToLoginToPraiseOrComment() {
        AlertsDetailsActivity d = detail(null);
        assertEquals(LoginActivity.class.getName(), tapped(d, R.id.praiseLayout).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tapped(d, R.id.alertsComment).getComponent().getClassName());
        assertEquals(1, Server.store().find("praises", "sourceType", "2", "sourceId", "1").size());
    }

    /**
     * The branch list is expected nearest first: the 0m store, then the 6.2km one. The map screen
     * opens from a row's location area, showing that row's address. It also opens from the
     * screen's locationImage view, which here shows the first, nearest store.
     */
    @Test
    public void theCompanysStoresListNearestFirstAndOpenOnTheMap() {
        AlertsDetailsActivity d = detail(null);
        SalesBranchActivity stores = opens(d, R.id.otherShopBtn, SalesBranchActivity.class);
        ListView list = ((PullToRefreshListView) stores.findViewById(R.id.salesBranchListView)).getRefreshableView();
        idleUntil("the stores", () -> shown(rows(list)).contains("悦美美容会所（罗湖店）"));
        assertEquals(Arrays.asList("悦美美容会所（福田店）", "0m", "深圳市福田区深南大道1001号", "悦美美容会所（罗湖店）", "6.2km",
                "深圳市罗湖区人民南路3008号"), shown(rows(list)));
        BeautySalonLocationActivity map = opens(stores, row(list, "6.2km").findViewById(R.id.locationLayout), BeautySalonLocationActivity.class);
        assertEquals("深圳市罗湖区人民南路3008号", text(map, R.id.beautyAddress));
        map = opens(stores, R.id.locationImage, BeautySalonLocationActivity.class);
        assertEquals("悦美美容会所（福田店）", text(map, R.id.beautyName));
    }

    /**
     * The detail's image area opens the photo viewer on the alert's two pictures, starting at page
     * 0.
     */
    @Test
    public void thePicturesOpenInThePhotoViewer() {
        AlertsDetailsActivity d = detail(null);
        NetPhotoDisplayActivity photos = opens(d, R.id.alertsImageLayout, NetPhotoDisplayActivity.class);
        ViewPager pager = photos.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Collects only each row's alertsContant text and skips rows without that view, such as the
     * headers and footers that rows includes. The result is the alert titles in display order.
     */
    private static java.util.List<String> contents(ListView list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (android.view.View r : rows(list)) {
            TextView t = r.findViewById(R.id.alertsContant);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }
}
