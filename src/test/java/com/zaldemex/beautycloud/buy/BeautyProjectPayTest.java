/*
 * Drives a scanned salon project from its purchase screen through payment and checks where the
 * paid order ends up. The test starts SubmitBeautyProjectActivity with the extras the scan flow
 * passes and submits. It cancels one WeChat payment, then pays from the wallet with the pay
 * password, following each started screen with the BuyTest helpers. Finally it reads the Order
 * tab's first row and the stub server's store: the order's status, its salon uid and the wallet
 * balance left.
 */
package com.zaldemex.beautycloud.buy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.MainActivity;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.find.scan.buy.PayBeautyProjectOrderActivity_;
import com.zaldemex.beautycloud.ui.find.scan.buy.SubmitBeautyProjectActivity_;
import com.zaldemex.beautycloud.ui.home.buy.VerifyPayPassWordActivity_;
import com.zaldemex.beautycloud.ui.order.OrderFragment;
import com.zaldemex.beautycloud.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** A scanned salon project (SubmitBeautyProjectActivity → PayBeautyProjectOrderActivity): paid, it waits at the Order tab. */
public class BeautyProjectPayTest extends BuyTest {

    @Test
    public void aSalonProjectPaidFromTheWalletWaitsToBeExchanged() {
        // ME's wallet holds 520.00 and its pay password is 123456, the values the extras and the
        // password below rely on.
        loginAs(ME, "0");
        // The "remain" extra of 520.00 matches ME's stored wallet, and the item price of 168.00 is
        // what the wallet is charged below.
        Activity submit = start(SubmitBeautyProjectActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SubmitBeautyProjectActivity_.class)
                .putExtra("itemId", "50001").putExtra("itemTitle", "玻尿酸补水导入").putExtra("itemPrice", "168.00").putExtra("itemIntro", "")
                .putExtra("mobile", "13800000001").putExtra("remain", "520.00").putExtra("hasTradePass", "1")
                .putStringArrayListExtra("itemPic", new ArrayList<>(Arrays.asList("http://media.example/img/bitem_50001.png"))));
        // Submitting starts the pay screen, and open() takes that started intent.
        submit.findViewById(R.id.mSubmitBtn).performClick();
        Activity pay = open(PayBeautyProjectOrderActivity_.class);
        pay.findViewById(R.id.mWeChatLayout).performClick();
        // Opened without an errCode extra, WXPayEntryActivity reports a cancel, unlike the errCode
        // 0 case in PayOrderTest.
        open(WXPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pay.findViewById(R.id.mUseRemain)).setChecked(true);
        pay.findViewById(R.id.mRemainPayBtn).performClick();
        // typePassword hands the verify screen's result back to pay, and that result lets the
        // payment go on.
        typePassword(pay, open(VerifyPayPassWordActivity_.class), "123456");
        // A paid salon project leads to the main screen, not to a pay success screen.
        MainActivity main = open(MainActivity_.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // get() fails the test if no OrderFragment is attached to the main screen.
        Fragment orderTab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OrderFragment).findFirst().get();
        ListView list = orderTab.getView().findViewById(R.id.mListView);
        // The order list fills asynchronously, so the test waits for more than one adapter entry;
        // row() then reads positions of the wrapped adapter, with headers left out.
        idleUntil("the order listed", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals("玻尿酸补水导入", text(row(list, 0), R.id.mProjectName));
        assertEquals("待兑换", text(row(list, 0), R.id.mOrderStation));
        // orders() lists newest last, so index 1 is ME's second stored order of item 50001.
        assertEquals("11", orders(ME, "50001").get(1).get("status"));
        assertEquals("20001", orders(ME, "50001").get(1).get("beautyUid"));
        // 520.00 − 168.00 = 352.00, so the whole price came from the wallet.
        assertEquals("352.00", wallet(ME).get("remain"));
    }
}
