/*
 * Walks the buy-then-book flow through the UI and checks both the screens and the server's store.
 * projectPage opens the project list from the main screen, waits for the named project and opens
 * its detail page; both tests start from it. The first test buys two units and follows the success
 * screen into booking; the second checks that a purchase the wallet cannot cover stops at a toast
 * with only one order of 10002 in the store.
 */
package com.zaldemex.beautycloud.old.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentBuySuccessActivity;
import com.zaldemex.beautycloud.activity.AppointmentProjectActivity;
import com.zaldemex.beautycloud.activity.AppointmentProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.AppointmentSubmitOrderActivity;
import com.zaldemex.beautycloud.activity.AppointmentTimeSelectActivity;
import com.zaldemex.beautycloud.activity.MainActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.Server;

/** Booking by project: the reservation tab's project list, a project's page, buying it from the wallet, then booking it. */
public class BuyProjectTest extends OldReserveTest {

    /**
     * Waits until projectName shows title, since the detail loads after the screen opens.
     */
    private Activity projectPage(MainActivity main, String title) {
        Activity projects = opens(main, R.id.projectLayout, AppointmentProjectActivity.class);
        ListView list = list(projects, R.id.mListView, title);
        Activity page = opens(projects, row(list, title).findViewById(R.id.projectLayout), AppointmentProjectDetailsActivity.class);
        idleUntil("the project", () -> text(page, R.id.projectName).equals(title));
        return page;
    }

    @Test
    public void aProjectIsBoughtFromTheWalletAndThenBookedNow() {
        Activity page = projectPage(host("10001"), "深层补水面部护理");
        assertEquals("198.00", text(page, R.id.projectPrice));
        idleUntil("its reviews", () -> shown(page).contains("5人评价"));
        Activity submit = opens(page, R.id.projectDetailBtn, AppointmentSubmitOrderActivity.class);
        idleUntil("the price", () -> text(submit, R.id.totalPrice).equals("198.00"));
        // One tap on plus raises the quantity to 2: 2 × 198.00 = 396.00.
        tap(submit, R.id.plusBtn);
        assertEquals("396.00", text(submit, R.id.totalPrice));
        Activity success = opens(submit, R.id.submitBtn, AppointmentBuySuccessActivity.class);
        assertEquals("2", text(success, R.id.number));
        assertEquals("396.00RMB", text(success, R.id.totalPrice));
        // Orders of 10001 for item 30001 with status 1; three are expected after the purchase.
        List<Map<String, Object>> bought = Server.store().find("orders", "uid", "10001", "itemId", "30001", "status", "1");
        assertEquals(3, bought.size());
        // The wallet balance, read back from the store's finance record.
        assertEquals("124.00", remain("10001"));

        Intent book = opens(success, R.id.currentAppointment, AppointmentTimeSelectActivity.class).getIntent();
        // The booking screen gets the second of those orders' ids as order_id, and opening it
        // finishes the success, submit and project pages.
        assertEquals(bought.get(1).get("orderId"), book.getStringExtra("order_id"));
        assertTrue(success.isFinishing() && submit.isFinishing() && page.isFinishing());
    }

    @Test
    public void aProjectCostingMoreThanTheWalletHoldsIsNotBought() {
        Activity page = projectPage(host("10002"), "精油全身SPA");
        Activity submit = opens(page, R.id.projectDetailBtn, AppointmentSubmitOrderActivity.class);
        idleUntil("the price", () -> text(submit, R.id.totalPrice).equals("298.00"));
        tap(submit, R.id.submitBtn);
        idleUntilToast("余额不足");
        // 10002 has only one order in the store after the refused purchase.
        assertEquals(1, Server.store().find("orders", "uid", "10002").size());
    }
}
