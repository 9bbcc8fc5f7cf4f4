/*
 * Starts the special project list with value 1 for the new-user list or 2 for the special offers.
 * It checks which projects each list shows, what a row tap starts and the empty state. Rows show
 * the project name in brackets, without its duration.
 */
package com.zaldemex.beautycloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.home.SpecialProjectListActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.Server;

/** The new-user and special-offer lists (ui/home/SpecialProjectListActivity). */
public class SpecialProjectListTest extends HomeBaseTest {

    @Test
    public void newUserAndSpecialOfferProjectsOpenTheirDetail() {
        Activity newUser = list("1");
        ListView rows = newUser.findViewById(R.id.mListView);
        idleUntil("the new-user projects", () -> row(rows, "【精油全身SPA】") != null);
        assertEquals("新人专享", ((TextView) newUser.findViewById(R.id.mTitle)).getText().toString());
        assertTrue(rows(rows).contains("【深层补水面部护理】"));
        // The whitening project is missing here yet present among the offers, while the hydrating
        // one is the reverse.
        assertFalse(rows(rows).contains("【美白嫩肤护理】"));
        row(rows, "【精油全身SPA】").findViewById(R.id.mLayout).performClick();
        // The SPA row's tap must start the detail with that project's id, 30004.
        assertEquals("30004", started(newUser).getStringExtra("itemId"));

        ListView offers = list("2").findViewById(R.id.mListView);
        idleUntil("the special offers", () -> row(offers, "【美白嫩肤护理】") != null);
        assertFalse(rows(offers).contains("【深层补水面部护理】"));
    }

    @Test
    public void anEmptyListShowsTheNoDataPicture() {
        // Clearing isNew on every item leaves the new-user list empty, which must show the no-data
        // picture and no rows.
        for (Map<String, Object> item : Server.store().table("items")) Server.store().update(item, "isNew", "0");
        Activity newUser = list("1");
        idleUntil("the no-data picture", () -> newUser.findViewById(R.id.mNoDataImg).getVisibility() == View.VISIBLE);
        assertTrue(rows((ListView) newUser.findViewById(R.id.mListView)).isEmpty());
    }

    private static Activity list(String value) {
        return start(SpecialProjectListActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialProjectListActivity_.class).putExtra("value", value));
    }
}
