/*
 * Manages the logged-in user's addresses from the profile page: adding, changing, deleting and
 * picking one for an order, each checked in the stub server's addresses table. myAddresses opens
 * the list from the info section of my page, and addresses waits until the list is visible and
 * shows a given text. The add and change tests keep save unclickable while a field is empty, and
 * the server changes only after the checks pass.
 */
package com.zaldemex.beautycloud.old.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AddAddressActivity;
import com.zaldemex.beautycloud.activity.AreaSelectActivity;
import com.zaldemex.beautycloud.activity.ModifyAddressActivity;
import com.zaldemex.beautycloud.activity.MyAddressActivity;
import com.zaldemex.beautycloud.activity.ProfileHomeActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import stubserver.Server;

/** activity/MyAddressActivity from my info tab: add (AddAddressActivity), change (ModifyAddressActivity), delete, pick. */
public class AddressTest extends OldProfileTest {

    private MyAddressActivity myAddresses() {
        ProfileHomeActivity home = myPage();
        return opens(home, info(home).findViewById(R.id.myAddressLayout), MyAddressActivity.class);
    }

    private static ListView addresses(MyAddressActivity my, String text) {
        ListView list = my.findViewById(R.id.locationList);
        idleUntil("the addresses", () -> list.getVisibility() == View.VISIBLE && shown(rows(list)).contains(text));
        return list;
    }

    @Test
    public void anAddressIsAddedOnceEveryFieldIsFilledAndBecomesTheDefault() {
        MyAddressActivity my = myAddresses();
        ListView list = addresses(my, "小美");
        // The add button sits in the list's footer, so it is found through the list.
        AddAddressActivity add = opens(my, list.findViewById(R.id.footerAddLocationBtn), AddAddressActivity.class);
        type(add, R.id.consigneeName, "阿美");
        type(add, R.id.detailsAddress, "科技园南区1栋");
        type(add, R.id.contactPhoneNumber, "123");
        // Name, detail and phone are filled but no area is picked, so save stays unclickable.
        assertFalse(add.findViewById(R.id.saveInfo).isClickable());
        Intent pick = intentOf(add, R.id.areaSelect);
        assertEquals(AreaSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The area pick returns as a result for request code 1, carrying the area text and its
        // code 440305.
        shadowOf(add).receiveResult(pick, 1, new Intent().putExtra("AddAddressArea", "深圳市南山区").putExtra("AddAddressCode", "440305"));
        tap(add, R.id.saveInfo);
        // Every field now holds text, so save responds, but 123 fails the phone check.
        idleUntilToast("请填写正确的手机号码");
        type(add, R.id.contactPhoneNumber, "13800000009");
        tap(add, R.id.saveInfo);
        idleUntil("added", add::isFinishing);
        Map<String, Object> added = Server.store().findOne("addresses", "receiver", "阿美");
        // The new address becomes the default with isDefault 1, and address 1, the earlier
        // default, drops to 2.
        assertEquals(Arrays.asList(USER, "440305", "13800000009", "1"), Arrays.asList(added.get("uid"), added.get("areacode"), added.get("contacts"), added.get("isDefault")));
        assertEquals("2", Server.store().findOne("addresses", "addressId", "1").get("isDefault"));
        // A reopened list shows area and detail joined: 深圳市南山区 followed by 科技园南区1栋.
        addresses(open(MyAddressActivity.class), "深圳市南山区科技园南区1栋");
    }

    @Test
    public void anAddressIsChangedThenDeleted() {
        MyAddressActivity my = myAddresses();
        ListView list = addresses(my, "小美");
        ModifyAddressActivity modify = opens(my, row(list, "小美").findViewById(R.id.myAddress), ModifyAddressActivity.class);
        assertEquals(Arrays.asList("小美", "深圳市福田区", "深南大道2001号3栋501", "13800000001"), Arrays.asList(text(modify, R.id.consigneeName),
                text(modify, R.id.areaSelect), text(modify, R.id.detailsAddress), text(modify, R.id.contactPhoneNumber)));
        // Clearing only the detail field makes save unclickable again.
        type(modify, R.id.detailsAddress, "");
        assertFalse(modify.findViewById(R.id.saveInfo).isClickable());
        type(modify, R.id.detailsAddress, "深南大道2001号5栋");
        tap(modify, R.id.saveInfo);
        idleUntil("changed", modify::isFinishing);
        assertEquals("深南大道2001号5栋", Server.store().findOne("addresses", "addressId", "1").get("address"));

        // Delete is tapped on the first list screen, still open under the finished change screen.
        tap(row(list, "小美").findViewById(R.id.delete));
        idleUntil("no address left", () -> my.findViewById(R.id.noAddressLayout).getVisibility() == View.VISIBLE);
        // USER had only this address, so after the delete none is left and noAddressLayout shows.
        assertEquals(0, Server.store().find("addresses", "uid", USER).size());
    }

    @Test
    public void anOrderPicksAnAddress() {
        loginOldAs(USER);
        // With isSelect true, the list acts as a picker; it is started directly, not from the
        // profile page.
        MyAddressActivity my = start(MyAddressActivity.class, new Intent(app, MyAddressActivity.class).putExtra("isSelect", true));
        tap(row(addresses(my, "小美"), "小美").findViewById(R.id.myAddress));
        // Picking returns result code 4 with the address id, the area and detail joined by a
        // hyphen, and the phone.
        assertEquals(4, shadowOf(my).getResultCode());
        Intent picked = shadowOf(my).getResultIntent();
        assertEquals(Arrays.asList("1", "深圳市福田区-深南大道2001号3栋501", "13800000001"), Arrays.asList(picked.getStringExtra("USERADRESS_ID"),
                picked.getStringExtra("USERADRESS"), picked.getStringExtra("USERTEL")));
    }
}
