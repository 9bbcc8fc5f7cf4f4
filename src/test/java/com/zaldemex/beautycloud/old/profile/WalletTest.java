/*
 * Tests the wallet screen from the profile menu and the screens it opens. wallet() waits for the
 * balance 520.00, so each screen is reached from a loaded wallet. The expired-login test instead
 * logs in and then removes the session row, so the balance request is refused. The other tests
 * check binding an account, listing and picking coupons, and the income and expense records
 * against the screens and, for binding, the finance table.
 */
package com.zaldemex.beautycloud.old.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ProfileBindApplyWayActivity;
import com.zaldemex.beautycloud.activity.ProfileCouponsActivity;
import com.zaldemex.beautycloud.activity.ProfileWalletInfoActivity;
import com.zaldemex.beautycloud.activity.ProfileWalletListActivity;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Server;

/** activity/ProfileWalletInfoActivity from the profile menu: the balance, the Alipay account, coupons and records. */
public class WalletTest extends OldProfileTest {

    private ProfileWalletInfoActivity wallet() {
        ProfileWalletInfoActivity wallet = fromMenu(R.id.myWalletInfo, ProfileWalletInfoActivity.class);
        // The balance text is the sign that the wallet has loaded.
        idleUntil("my balance", () -> text(wallet, R.id.remainTextView).equals("520.00"));
        return wallet;
    }

    @Test
    public void anExpiredLoginIsToldInsteadOfTheBalance() {
        // The client stays logged in while the server's session row is deleted. The next request
        // therefore meets an expired login.
        loginOldAs(USER);
        Server.store().delete("sessions", "uid", USER);
        ProfileWalletInfoActivity wallet = open(ProfileWalletInfoActivity.class);
        idleUntilToast("登录已过期，请重新登录");
        // The balance stays empty when the request is refused.
        assertEquals("", text(wallet, R.id.remainTextView));
    }

    @Test
    public void anAlipayAccountIsBoundOnceNameAndAccountAreGiven() {
        ProfileBindApplyWayActivity bind = opens(wallet(), R.id.applyNumberLayout, ProfileBindApplyWayActivity.class);
        // Tapping next with no name gives the real-name toast.
        tap(bind, R.id.nextStep);
        idleUntilToast("请输入真实姓名");
        type(bind, R.id.userName, "美");
        // With a name but no account, the next step is not clickable.
        assertFalse(bind.findViewById(R.id.nextStep).isClickable());
        type(bind, R.id.mobileNumber, "xiaomei@example.com");
        tap(bind, R.id.nextStep);
        idleUntil("bound", bind::isFinishing);
        // The account is stored in the finance row of USER.
        assertEquals("xiaomei@example.com", Server.store().findOne("finance", "uid", USER).get("alipay_account"));
        // A new wallet screen shows the bound account as name:account, read back from the store.
        ProfileWalletInfoActivity again = open(ProfileWalletInfoActivity.class);
        idleUntil("the account", () -> text(again, R.id.applyNumberTv).equals("美:xiaomei@example.com"));
    }

    @Test
    public void couponsListTheUsableOnesWithTheirRules() {
        ProfileCouponsActivity coupons = opens(wallet(), R.id.couponsLayout, ProfileCouponsActivity.class);
        // Waits for the row showing 50; two usable coupons are listed.
        ListView list = list(coupons, R.id.mListView, "50");
        assertEquals(2, count(list));
        assertTrue(shown(rows(list)).containsAll(Arrays.asList("新人专享券", "仅限新用户使用", "通用券", "有效期至：2030-12-31 23:59")));
        // The rules link carries its url as an extra.
        Intent rules = intentOf(coupons, R.id.couponsWebView);
        assertEquals("http://api.shop.example/Single/use_coupons", rules.getStringExtra("url"));
    }

    @Test
    public void anOrderPicksACoupon() {
        loginOldAs(USER);
        // Opened for picking: isSelect true, type "1", item 50001, with no coupon chosen yet
        // (empty id and money).
        Intent pick = new Intent(app, ProfileCouponsActivity.class).putExtra("isSelect", true).putExtra("type", "1")
                .putExtra("item_id", "50001").putExtra("couponsId", "").putExtra("couponsMoney", "");
        ProfileCouponsActivity coupons = start(ProfileCouponsActivity.class, pick);
        ListView list = list(coupons, R.id.mListView, "20");
        // performItemClick with the row view and its index selects the coupon showing 20.
        list.performItemClick(row(list, "20"), rows(list).indexOf(row(list, "20")), 0);
        tap(coupons, R.id.surebtn);
        // Confirming returns result code 12, with the chosen coupon id 40002 and money 20 as
        // extras.
        assertEquals(12, shadowOf(coupons).getResultCode());
        assertEquals(Arrays.asList("40002", "20"), Arrays.asList(shadowOf(coupons).getResultIntent().getStringExtra("SELECT_COUPONS_ID"),
                shadowOf(coupons).getResultIntent().getStringExtra("SELECT_COUPONS_MONEY")));
    }

    @Test
    public void recordsShowEachIncomeAndExpense() {
        ProfileWalletListActivity records = opens(wallet(), R.id.rightText, ProfileWalletListActivity.class);
        ListView list = list(records, R.id.mListView, "账户充值");
        // The first six texts are the newer expense row, then the income row, each with title,
        // time and signed amount.
        assertEquals(Arrays.asList("购买项目：肩颈舒缓按摩", "2024-05-03 15:00", "-80.00", "账户充值", "2024-05-01 10:20", "+600.00"),
                shown(rows(list)).subList(0, 6));
    }
}
