/*
 * Checks the wallet screen and what it leads to: its coupon, points and pay-password figures, the
 * balance history, the points screen and its rules link, the coupon list in browse and select
 * modes, and the cash-back list. wallet is shared with WalletMoneyTest: it starts the wallet and
 * waits for the total balance to read the given text. Callers therefore pass the balance they
 * expect for the signed-in account, such as "¥0.00" for an empty one.
 */
package com.zaldemex.beautycloud.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.home.buy.SubmitOrderActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileBalanceDetailActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileCouponActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileIntegralActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfilePropertyActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileReturnCashActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** My wallet (ProfilePropertyActivity): its figures, balance history, points, coupons (and their select mode), cash-back. */
public class WalletTest extends ProfileAreaTest {

    /** My wallet as the Profile tab opens it, loaded. */
    static Activity wallet(String balance) {
        Activity wallet = start(ProfilePropertyActivity_.class);
        idleUntilText(wallet, R.id.mTotalBalance, balance);
        return wallet;
    }

    @Test
    public void walletShowsItsFiguresHistoryAndPoints() {
        loginAs(ME, "0");
        Activity wallet = wallet("¥520.00");
        assertEquals("2", text(wallet, R.id.mCouponNum));
        assertEquals("1280积分", text(wallet, R.id.mIntegralNum));
        assertEquals("修改支付密码", text(wallet, R.id.mPayManagerToast));

        click(wallet, R.id.mBalanceDetail);
        // loaded is given the number of rows expected, here two history entries.
        ListView history = loaded(open(started(ProfileBalanceDetailActivity_.class)), 2);
        assertEquals("购买项目：肩颈舒缓按摩", text(row(history, 0), R.id.mDetailTitle));
        // A purchase shows as a negative amount, with the balance, 520.00, on the same row.
        assertEquals("-80.00", text(row(history, 0), R.id.mMoney));
        assertEquals("余额：￥520.00", text(row(history, 0), R.id.mBalance));

        click(wallet, R.id.mIntegralLayout);
        Activity points = open(started(ProfileIntegralActivity_.class));
        assertEquals("1280", text(points, R.id.mIntegralNum));
        click(points, R.id.mStoreBtn);
        // The points store only answers with a dialog.
        idleUntilDialog("敬请期待");
        click(points, R.id.mRoles);
        assertTrue(started(WebViewActivity_.class).getStringExtra("url").endsWith("/v3/Single/integral_rules"));
    }

    @Test
    public void couponsListUsableOnesFirstAndSelectModeReturnsOnlyOneThatFitsTheOrder() {
        loginAs(ME, "0");
        click(wallet("¥520.00"), R.id.mCouponLayout);
        ListView mine = loaded(open(started(ProfileCouponActivity_.class)), 3);
        assertEquals("新人礼券", text(row(mine, 0), R.id.mUsableName));
        // Usable coupons come first: rows 0 and 1 use the usable layout, and row 2 the unusable
        // one, marked expired.
        assertEquals("周年庆礼券", text(row(mine, 2), R.id.mUnusableName));
        assertEquals("已过期", text(row(mine, 2), R.id.mUnusableOutData));
        // A row built straight from the adapter; clicking its head opens the coupon usage rules
        // page.
        mine.getAdapter().getView(0, null, mine).findViewById(R.id.mHead).performClick();
        assertTrue(started(WebViewActivity_.class).getStringExtra("url").endsWith("/v3/Single/use_coupons"));

        // the buy screen asks for a coupon of an order of 150
        Intent select = new Intent(RuntimeEnvironment.getApplication(), ProfileCouponActivity_.class)
                .putExtra("isSelect", true).putExtra("money", "150.0").putExtra("itemId", "30001").putExtra("beauticianUid", "");
        // Select mode takes the order amount, item and beautician from the intent; for an order of
        // 150 a different coupon heads the list.
        Activity picker = start(ProfileCouponActivity_.class, select);
        ListView list = loaded(picker, 3);
        assertEquals("护理专享券", text(row(list, 0), R.id.mUsableName));
        // Each position passed is the row index plus one (row 1 is position 2); this row's coupon
        // is for orders from 200, above 150, so the picker stays open.
        list.performItemClick(row(list, 1), 2, 2);
        assertFalse("a coupon for orders from 200 cannot be picked", picker.isFinishing());
        list.performItemClick(row(list, 0), 1, 1);
        assertTrue(picker.isFinishing());
        // Picking the fitting coupon finishes with result code 12 and returns its id, 40002, and
        // value, 20, as string extras.
        assertEquals(12, shadowOf(picker).getResultCode());
        assertEquals("40002", shadowOf(picker).getResultIntent().getStringExtra("SELECT_COUPONS_ID"));
        assertEquals("20", shadowOf(picker).getResultIntent().getStringExtra("SELECT_COUPONS_MONEY"));
    }

    @Test
    public void cashBackListsUsableOnesAndUsingOneOpensTheOrder() {
        loginAs(ME, "0");
        click(wallet("¥520.00"), R.id.mReturnCashLayout);
        ListView list = loaded(open(started(ProfileReturnCashActivity_.class)), 2);
        assertEquals("深层补水面部护理", text(row(list, 0), R.id.mUsableName));
        assertEquals("￥30", text(row(list, 0), R.id.mUsableDenomination));
        assertEquals("肩颈舒缓按摩", text(row(list, 1), R.id.mUnusableName));
        // Using a cash-back starts an order for its item with the beautician it came with, 30001
        // and 10003.
        row(list, 0).findViewById(R.id.mUsableLayout).performClick();
        Intent order = started(SubmitOrderActivity_.class);
        assertEquals("30001", order.getStringExtra("itemId"));
        assertEquals("10003", order.getStringExtra("beauticianUid"));
    }
}
