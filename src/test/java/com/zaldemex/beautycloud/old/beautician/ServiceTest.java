/*
 * Covers her service screens: the project list with consumable requests, applying for new
 * projects, and setting service time slots. Each step is checked against stub server tables. Both
 * tests also check a deposit shortfall: lowDeposit sets her balance to 100.00, and the test
 * expects the wallet screen to open instead of the action. The slot test moves the JVM default
 * time zone to Asia/Shanghai so "today" and the booked order's time agree with the screen.
 * deviceZoneBack restores the zone after each test.
 */
package com.zaldemex.beautycloud.old.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeauticanServiceProjectActivity;
import com.zaldemex.beautycloud.activity.BeauticanServiceTimeSetActivity;
import com.zaldemex.beautycloud.activity.ProfileWalletInfoActivity;
import com.zaldemex.beautycloud.fragment.BeauticanApplyNewProjectFragment;
import com.zaldemex.beautycloud.fragment.BeauticanSelfServiceProjectFragment;

import org.junit.After;
import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.TimeZone;

import stubserver.Server;

/** What she serves: her projects and their consumables, projects she applies for, her service times; the deposit they need. */
public class ServiceTest extends OldBeauticianTest {
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    /**
     * Read when the test instance is made, before any test changes it, so deviceZoneBack can
     * restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void deviceZoneBack() {
        TimeZone.setDefault(zone);
    }

    private static void lowDeposit() {
        // 100.00 is below the 500.00 deposit that the toast in the first test names.
        Server.store().update(Server.store().findOne("finance", "uid", ME), "remain", "100.00");
    }

    @Test
    public void sheAsksForConsumablesOfHerProjectsAndForANewProject() {
        BeauticanServiceProjectActivity screen = fromProfile(R.id.serviceProjectLayout, BeauticanServiceProjectActivity.class);
        ListView own = list(fragment(screen, BeauticanSelfServiceProjectFragment.class, null), R.id.mListView, "精油全身SPA");
        assertEquals(3, count(own));
        View row = row(own, "深层补水面部护理");
        tap(row.findViewById(R.id.addBtn));
        // After one tap the count reads 2, the number the request then stores.
        assertEquals("2", text(row, R.id.projectConsumableNumberTv));
        tap(row.findViewById(R.id.applyBtn));
        idleUntilDialog("您申请的2\"份深层补水面部护理项目耗材\"已提交,24小时内会有工作人员联系你");
        assertEquals("2", Server.store().findOne("consumableApplies", "uid", ME, "itemId", "30001").get("num"));
        assertEquals("已申请", text(row, R.id.applyBtn));

        // The second tab shows the new-project fragment; fragment() waits until that fragment's
        // view exists.
        tap(screen, R.id.mTab2);
        ListView more = list(fragment(screen, BeauticanApplyNewProjectFragment.class, null), R.id.mListView, "肩颈舒缓按摩");
        assertEquals(3, count(more));
        assertTrue(shown(rows(more)).containsAll(List.of("日式美甲", "嫁接睫毛", "158.00RMB")));
        tap(row(more, "肩颈舒缓按摩").findViewById(R.id.applyBtn));
        // The label changes only after the server answers, so the test waits rather than reading
        // it at once.
        idleUntil("applied", () -> text(row(more, "肩颈舒缓按摩"), R.id.applyBtn).equals("已申请"));
        assertNotNull(Server.store().findOne("itemApplies", "uid", ME, "itemId", "30003"));
        lowDeposit();
        tap(row(more, "日式美甲").findViewById(R.id.applyBtn));
        assertEquals(ProfileWalletInfoActivity.class.getName(), started(screen).getComponent().getClassName());
        assertEquals("账户余额不足500.00元保证金，请先充值", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // With the low balance, applying opens the wallet screen, shows the shortfall toast and
        // finishes this screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sheSetsTheSlotsSheServesBookedOnesStayLocked() {
        TimeZone.setDefault(TimeZone.getTimeZone(CHINA));
        LocalDate today = LocalDate.now(CHINA);
        // Order 50005 is moved to 13:30 tomorrow, China time, stored as epoch seconds in a string.
        Server.store().update(order("50005"), "timeMark", String.valueOf(today.plusDays(1).atTime(13, 30).atZone(CHINA).toEpochSecond()));
        Server.store().insert("serviceTimes", "uid", ME, "day", today.toString(), "type", "4");
        Activity screen = fromProfile(R.id.serviceTimeLayout, BeauticanServiceTimeSetActivity.class);
        GridView grid = screen.findViewById(R.id.mGridView);
        idleUntil("her slots", () -> grid.getAdapter().getCount() == 20);
        assertEquals("10：00~12:00", text(grid.getAdapter().getView(0, null, grid), R.id.timeBucket));
        // The indices here follow cell 4 + 4 × day + (type − 1). Tomorrow's type 2 is cell 9,
        // locked by the booked order. Today's seeded type 4 is cell 7, checked. Today's type 1 is
        // cell 4.
        View booked = grid.getAdapter().getView(4 + 4 + 1, null, grid);
        assertEquals(View.VISIBLE, booked.findViewById(R.id.lockLayout).getVisibility());
        assertTrue(((CheckBox) grid.getAdapter().getView(4 + 3, null, grid).findViewById(R.id.selectBox)).isChecked());
        CheckBox first = grid.getAdapter().getView(4, null, grid).findViewById(R.id.selectBox);
        assertFalse(first.isChecked());
        tap(first);
        // Checking cell 4 and unchecking cell 7 leaves today with type 1.
        tap(grid.getAdapter().getView(4 + 3, null, grid).findViewById(R.id.selectBox));
        tap(screen, R.id.saveBtn);
        idleUntil("saved", screen::isFinishing);
        List<String> slots = Server.store().find("serviceTimes", "uid", ME).stream().map(t -> t.get("day") + "/" + t.get("type")).toList();
        // The booked slot is saved for tomorrow even though it was never tapped.
        assertEquals(List.of(today + "/1", today.plusDays(1) + "/2"), slots);

        lowDeposit();
        Activity again = start(BeauticanServiceTimeSetActivity.class);
        idleUntil("her slots", () -> ((GridView) again.findViewById(R.id.mGridView)).getAdapter().getCount() == 20);
        tap(again, R.id.saveBtn);
        // With the low balance, saving opens the wallet screen, and the stored slots stay at two.
        assertEquals(ProfileWalletInfoActivity.class.getName(), started(again).getComponent().getClassName());
        assertEquals(2, Server.store().find("serviceTimes", "uid", ME).size());
    }
}
