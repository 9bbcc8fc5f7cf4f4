/*
 * Drives her promotion screens from the profile entry against the stub server. One test opens a
 * promotion's details and switches it off, after which item 30001 is stored with isPromote "2".
 * The other adds a promotion: she picks a project on the selection screen and goes back. An
 * oversized discount is refused, and a valid one is stored with her uid and isPromote "1".
 */
package com.zaldemex.beautycloud.old.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeauticanAddSalesPromotionActivity;
import com.zaldemex.beautycloud.activity.BeauticanSalesPromotionDetailsActivity;
import com.zaldemex.beautycloud.activity.BeauticanSalesPromotionManagerActivity;
import com.zaldemex.beautycloud.activity.BeauticanSelectProjectActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubserver.Server;

/** Her promotions: the list, one's details switched off, and a new one for a project she picks. */
public class PromotionTest extends OldBeauticianTest {

    @Test
    public void sheSwitchesAPromotionOff() {
        Activity manager = fromProfile(R.id.salesPromotionManagerLayout, BeauticanSalesPromotionManagerActivity.class);
        ListView list = list(manager, R.id.mListView, "深层补水面部护理");
        // The row's total of 130.00 matches the two amounts the details show, 100.00 + 30.00.
        assertTrue(shown(rows(list)).contains("共130.00元优惠"));
        Activity details = opens(manager, row(list, "深层补水面部护理").findViewById(R.id.salesPromotionLayout), BeauticanSalesPromotionDetailsActivity.class);
        idleUntil("the promotion", () -> text(details, R.id.projectName).equals("深层补水面部护理"));
        assertTrue(shown(details).containsAll(List.of("198.00", "新客到店护理立减", "100.00RMB", "30.00RMB")));
        CheckBox closed = details.findViewById(R.id.isCloseBox);
        assertFalse(closed.isChecked());
        // Tapping the box switches the promotion off and finishes the details screen.
        tap(closed);
        idleUntil("switched off", details::isFinishing);
        assertEquals("2", Server.store().findOne("promotes", "itemId", "30001").get("isPromote"));
    }

    @Test
    public void sheAddsOneForAProjectSheServes() {
        Activity manager = fromProfile(R.id.salesPromotionManagerLayout, BeauticanSalesPromotionManagerActivity.class);
        Activity add = opens(manager, R.id.addBtn, BeauticanAddSalesPromotionActivity.class);
        type(add, R.id.promotionDesc, "周末护理特惠");
        type(add, R.id.myCoupon, "500");
        // Saving stays disabled until a project has been picked.
        assertFalse(add.findViewById(R.id.sureBuy).isClickable());

        Activity pick = opens(add, R.id.addImageView, BeauticanSelectProjectActivity.class);
        ListView projects = list(pick, R.id.mListView, "美白嫩肤护理");
        assertEquals(3, count(projects));
        tap(row(projects, "美白嫩肤护理").findViewById(R.id.modifyBtn));
        // The pick screen hands the chosen project back to the add screen, which then shows its
        // name and price.
        back(add, pick);
        assertEquals("美白嫩肤护理", text(add, R.id.projectName));
        assertEquals("168.00", text(add, R.id.projectPrice));
        tap(add, R.id.sureBuy);
        // A discount of 500 on a 168.00 project is refused; 20 is accepted and stored as "20.00".
        idleUntilToast("请填写正确的优惠金额");
        type(add, R.id.myCoupon, "20");
        tap(add, R.id.sureBuy);
        idleUntil("added", add::isFinishing);
        Map<String, Object> added = Server.store().findOne("promotes", "itemId", "30002");
        assertEquals(List.of(ME, "周末护理特惠", "20.00", "1"), List.of(added.get("beauticianUid"), added.get("desc"), added.get("favorable"), added.get("isPromote")));
    }
}
