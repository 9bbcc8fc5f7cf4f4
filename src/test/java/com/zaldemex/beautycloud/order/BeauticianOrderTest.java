/*
 * Covers the beautician's home screen and who may stay on it. A beautician session lists her two
 * orders, the refund button opens ApplyRefundActivity, and logout needs a confirming dialog before
 * the session row is removed and the main screen starts. Without a session the screen sends the
 * user to login, and a customer session is sent to the main screen.
 */
package com.zaldemex.beautycloud.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.BeauticianOrderActivity_;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.order.ApplyRefundActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import stubserver.Server;

/** The beautician account's home (ui/BeauticianOrderActivity): her orders with their actions, and logging out. */
public class BeauticianOrderTest extends OrderScreenTest {

    @Test
    public void aBeauticianSeesHerOrdersActsOnThemAndLogsOut() {
        // Account type "1" is the beautician; the customer tests sign in with "0".
        loginAs("10003", "1");
        Activity home = start(BeauticianOrderActivity_.class);
        ListView list = home.findViewById(R.id.mListView);
        idleUntil("her orders", () -> rows(list) == 2);
        assertTrue(shownTexts(row(list, "待确认")).containsAll(Arrays.asList("深层补水面部护理", "2030-06-20 11:00", "水漾美容SPA", "陈美疗师")));
        // Rows are found by the texts they show; this order number picks the row whose second
        // button opens the refund screen.
        row(list, "202550018003").findViewById(R.id.mButton2).performClick();
        assertEquals(ApplyRefundActivity_.class.getName(), started(home).getComponent().getClassName());
        home.findViewById(R.id.mLogOut).performClick();
        dialog("确定退出当前账号？");
        // In this dialog the negative button is the one that confirms logging out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil("logged out", () -> Server.store().find("sessions", "uid", "10003").isEmpty());
        assertEquals(MainActivity_.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void onlyALoggedInBeauticianStays() {
        // With no session the screen starts login; a customer session then lands on the main
        // screen instead.
        assertEquals(LoginActivity_.class.getName(), started(start(BeauticianOrderActivity_.class)).getComponent().getClassName());
        loginAs("10001", "0");
        assertEquals(MainActivity_.class.getName(), started(start(BeauticianOrderActivity_.class)).getComponent().getClassName());
    }
}
