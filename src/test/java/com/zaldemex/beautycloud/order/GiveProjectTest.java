/*
 * Lists the customer's three gifts and checks each one's action button against its state: claimed
 * is disabled, expired is still enabled, and unclaimed can be taken back. Taking one back removes
 * it from the list and marks order 50015's isPresent as "2" in the store.
 */
package com.zaldemex.beautycloud.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.order.GiveProjectActivity_;

import org.junit.Test;

/** My gifts (ui/order/GiveProjectActivity, from the Order tab): each gift's state; an unclaimed one is taken back. */
public class GiveProjectTest extends OrderScreenTest {

    @Test
    public void giftsShowTheirStateAndAnUnclaimedOneIsTakenBack() {
        loginAs("10001", "0");
        Activity gifts = start(GiveProjectActivity_.class);
        ListView list = gifts.findViewById(R.id.mListView);
        // The three gifts are found by state and project name, since the order of rows is not
        // checked.
        idleUntil("my gifts", () -> rows(list) == 3);
        assertFalse(row(list, "已领取", "嫁接睫毛").findViewById(R.id.mButton).isEnabled());
        assertTrue(row(list, "已过期", "日式美甲").findViewById(R.id.mButton).isEnabled());
        // Taking back the unclaimed gift removes its row, which is why the count drops to two.
        row(list, "未领取", "美白嫩肤护理").findViewById(R.id.mButton).performClick();
        idleUntil("the gift taken back", () -> rows(list) == 2);
        assertEquals("2", order("50015").get("isPresent"));
    }
}
