/*
 * Drives the saved-contacts screen against the stub server. contacts() logs in and builds the list
 * screen, form() clicks a row's view and checks which screen opened, and fill() types a name and
 * mobile and saves. The list's controller is kept in a field so a test can pause and resume the
 * list after a form closes. Results are checked both on screen and in the stub server's store.
 */
package com.zaldemex.beautycloud.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoAddActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoModifyActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.Server;

/** The booker's saved contacts (AppointmentProfileInfoActivity, opened by the booking screens' "个人信息"): add, edit, delete, choose. */
public class ContactsTest extends BookingTest {
    /**
     * Kept so tests can call pause().resume() on the list screen once a form has finished.
     */
    private ActivityController<AppointmentProfileInfoActivity_> contacts;
    private ListView list;

    private Activity contacts() {
        loginAs(ME, "0");
        // setup() runs create, start and resume, so the list is showing before any row is clicked.
        contacts = Robolectric.buildActivity(AppointmentProfileInfoActivity_.class).setup();
        list = contacts.get().findViewById(R.id.mListView);
        return contacts.get();
    }

    /** The add or edit screen, opened by clicking view id of the contact list's row showing text. */
    private Activity form(String text, int id, Class<? extends Activity> screen) {
        click(list, text, id);
        // The screen the click started must be of the expected class, which tells the add row
        // apart from a contact's edit row.
        Activity form = next(contacts.get());
        assertTrue(screen.isInstance(form));
        return form;
    }

    /** Types name and mobile into the add or edit screen: saving is on only for a name and a valid mobile; saves. */
    private static void fill(Activity form, String name, String mobile) {
        EditText tel = form.findViewById(R.id.mEditTel);
        ((EditText) form.findViewById(R.id.mEditName)).setText(name);
        // First the mobile minus its first digit is typed, e.g. "3800000009" with ten digits, and
        // saving must stay off. This proves the button checks the mobile itself and not just that
        // both fields are filled.
        tel.setText(mobile.substring(1));
        assertFalse(form.findViewById(R.id.mSaveBtn).isEnabled());
        tel.setText(mobile);
        assertTrue(form.findViewById(R.id.mSaveBtn).isEnabled());
        form.findViewById(R.id.mSaveBtn).performClick();
        // Saving goes through the server, so the form counts as done only once it is finishing.
        idleUntil("saved and closed", form::isFinishing);
    }

    @Test
    public void aContactIsAddedAndChosen() {
        Activity screen = contacts();
        Activity add = form("新增个人信息", R.id.mAddBtn, AppointmentProfileInfoAddActivity_.class);
        assertFalse(add.findViewById(R.id.mSaveBtn).isEnabled());
        fill(add, "李娜", "13800000009");
        // The list is resumed after the form has closed, and by then it shows the new contact.
        contacts.pause().resume();
        click(list, "李娜", R.id.mSelectLayout);
        Intent chosen = shadowOf(screen).getResultIntent();
        // 1000 is the result code the list answers a chosen contact with; the contact's name and
        // mobile ride in the extras.
        assertEquals(1000, shadowOf(screen).getResultCode());
        assertEquals("李娜 13800000009", chosen.getStringExtra("mUserName") + " " + chosen.getStringExtra("mUserTel"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aContactIsEditedAndDeleted() {
        Activity screen = contacts();
        Activity modify = form("王丽", R.id.mLayout, AppointmentProfileInfoModifyActivity_.class);
        // The edit screen opens prefilled with 王丽's stored mobile.
        assertEquals("13700000021", ((EditText) modify.findViewById(R.id.mEditTel)).getText().toString());
        fill(modify, "王丽", "13700000022");
        // The saved edit is found in the store under historyId 2.
        Map<String, Object> saved = Server.store().findOne("histories", "historyId", "2");
        assertEquals("13700000022", saved.get("mobile"));
        contacts.pause().resume();
        idleUntil("the new mobile", () -> rows(list).contains("13700000022"));
        // Edit mode shows each row's delete layout, which is clicked next.
        screen.findViewById(R.id.mEdit).performClick();
        click(list, "王丽", R.id.mDeleteLayout);
        idleUntil("deleted", () -> !rows(list).contains("王丽"));
        assertNull(Server.store().findOne("histories", "historyId", "2"));
        // Deleting one contact leaves the others, such as 小美, listed.
        assertTrue(rows(list).contains("小美"));
    }
}
