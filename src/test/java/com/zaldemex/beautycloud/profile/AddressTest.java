/*
 * Exercises the address book through its screens and checks results in the stub server's store.
 * openBook logs in as ME, builds ProfileAddressActivity_ and sets book and list, which every later
 * step of a test uses. The add and edit screens are started by hand from the intents the book
 * records. The area picker's result is passed back with receiveResult, because started activities
 * are only recorded. backToBook pauses and resumes the same book so it reloads before rows are
 * checked.
 */
package com.zaldemex.beautycloud.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.profile.info.ProfileAddAddressActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileAddressActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileAddressCityPopActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileEditAddressActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** My address book (ProfileAddressActivity): add with an area picked, edit, swipe-delete. */
public class AddressTest extends ProfileAreaTest {
    /**
     * Kept as a controller so backToBook can pause and resume this same instance.
     */
    private ActivityController<ProfileAddressActivity_> book;
    private ListView list;

    /** My address book as my profile opens it, loaded with rows rows. */
    private void openBook(int rows) {
        loginAs(ME, "0");
        // setup runs create, start and resume, so the book begins loading at once.
        book = Robolectric.buildActivity(ProfileAddressActivity_.class).setup();
        list = book.get().findViewById(R.id.mListView);
        // rows(list) unwraps any header adapter, so the count is of addresses only.
        idleUntil(rows + " addresses", () -> rows(list).getCount() == rows);
    }

    /** Back on the book from another screen: it reloads; row position then shows address. */
    private void backToBook(int position, String address) {
        // Pause then resume fires onResume again, which is where the book is expected to reload.
        book.pause().resume();
        // The count is checked first, so row(list, position) is only built once that position
        // exists.
        idleUntil(address, () -> rows(list).getCount() > position && address.equals(text(row(list, position), R.id.mUserAddress)));
    }

    @Test
    public void anAddressIsAddedOnceNameDetailValidPhoneAndAreaAreGiven() {
        openBook(1);
        assertEquals("深圳市福田区-深南大道2001号3栋501", text(row(list, 0), R.id.mUserAddress));
        click(book.get(), R.id.mAdd);
        Activity add = open(started(ProfileAddAddressActivity_.class));
        // Save starts disabled on an empty form.
        assertFalse(enabled(add, R.id.mSaveBtn));

        click(add, R.id.mAreaLayout);
        // The area picker is started for a result; its intent is taken from the shadow and opened
        // manually.
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        Activity areas = open(request.intent);
        assertEquals(ProfileAddressCityPopActivity_.class, areas.getClass());
        // Completing without choosing still returns an area, which shows as 深圳市罗湖区 and is stored
        // with code 440303 below.
        click(areas, R.id.mCompleted);
        // Hands the picker's result code and intent back to the form, as Android would deliver
        // them.
        shadowOf(add).receiveResult(request.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("深圳市罗湖区", text(add, R.id.mAreaName));

        type(add, R.id.mEditName, "阿美");
        type(add, R.id.mAddressDetailEdit, "东门中路1号");
        // A seven-digit phone keeps Save off even with the other fields and the area set; the
        // eleven digits typed next turn it on.
        type(add, R.id.mTelEdit, "1391234");
        assertFalse(enabled(add, R.id.mSaveBtn));
        type(add, R.id.mTelEdit, "13912345678");
        // Ticks default, so the new address is stored with isDefault 1 and seeded address 1
        // becomes 2.
        add.findViewById(R.id.mIsDefaultBtn).performClick();
        click(add, R.id.mSaveBtn);
        idleUntil("added and closed", () -> add.isFinishing());
        Map<String, Object> added = stored("addresses", "uid", ME, "receiver", "阿美");
        assertEquals("440303", added.get("areacode"));
        assertEquals("1", added.get("isDefault"));
        assertEquals("2", stored("addresses", "addressId", "1").get("isDefault"));

        // The new address is expected at position 1, after the seeded one, even though it is now
        // the default.
        backToBook(1, "深圳市罗湖区-东门中路1号");
    }

    /**
     * Fills the same form in the other order: Save stays off until the area arrives last, then
     * works with no more typing.
     */
    @Test
    public void saveIsOfferedWhenTheAreaIsPickedAfterTheOtherFields() {
        openBook(1);
        click(book.get(), R.id.mAdd);
        Activity add = open(started(ProfileAddAddressActivity_.class));
        type(add, R.id.mEditName, "阿美");
        type(add, R.id.mAddressDetailEdit, "东门中路1号");
        type(add, R.id.mTelEdit, "13912345678");
        assertFalse(enabled(add, R.id.mSaveBtn));

        click(add, R.id.mAreaLayout);
        ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
        Activity areas = open(request.intent);
        click(areas, R.id.mCompleted);
        shadowOf(add).receiveResult(request.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        click(add, R.id.mSaveBtn);
        idleUntil("added and closed", () -> add.isFinishing());
        assertEquals("440303", stored("addresses", "uid", ME, "receiver", "阿美").get("areacode"));
    }

    @Test
    public void anAddressIsEditedAndSwipeDeleted() {
        openBook(1);
        row(list, 0).findViewById(R.id.mAddressLayout).performClick();
        Activity edit = open(started(ProfileEditAddressActivity_.class));
        // Waits for the editor to fill from the server before any field is changed.
        idleUntilText(edit, R.id.mEditName, "小美");
        assertEquals("深圳市福田区", text(edit, R.id.mAreaName));
        // Clearing the phone disables Save, so the editor checks the phone like the add form does.
        type(edit, R.id.mTelEdit, "");
        assertFalse(enabled(edit, R.id.mSaveBtn));
        type(edit, R.id.mTelEdit, "13800000009");
        type(edit, R.id.mAddressDetailEdit, "深南大道2001号5栋102");
        click(edit, R.id.mSaveBtn);
        idleUntil("saved and closed", () -> edit.isFinishing());
        // The phone typed into mTelEdit is stored in the contacts column.
        assertEquals("13800000009", stored("addresses", "addressId", "1").get("contacts"));

        backToBook(0, "深圳市福田区-深南大道2001号5栋102");
        // The first menu item of row 0 deletes it; the row count reaching 0 and address 1 leaving
        // the store confirm it.
        swipeMenuClick(list, 0);
        idleUntil("deleted", () -> rows(list).getCount() == 0);
        assertNull(stored("addresses", "addressId", "1"));
    }
}
