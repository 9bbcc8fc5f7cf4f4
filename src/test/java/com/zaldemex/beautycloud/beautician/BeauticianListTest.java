/*
 * Checks the beautician tab of the main screen and the beautician search screen against the stub
 * server's data. Each test fetches the tab's view and waits for its list to fill. It then drives
 * the screen by clicks and text changes, and asserts on the rows and on the intents the activities
 * start.
 */
package com.zaldemex.beautycloud.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.beautician.BeauticianSearchActivity_;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;

import org.junit.Test;

/** Tab 2: the beauticians, and searching them. */
public class BeauticianListTest extends AreaTest {

    @Test
    public void beauticianTabListsBeauticiansAndOpensOne() {
        View tab = tab(R.id.mBeautician, 1).getView();
        ListView list = tab.findViewById(R.id.mListView);
        // The list fills from a request, so the test waits for exactly three rows before reading
        // any of them.
        idleUntil("beauticians", () -> count(list) == 3);
        View first = row(list, 0);
        assertEquals("林美疗师", text(first, R.id.mBeauticianName));
        assertEquals("福田区", text(first, R.id.mServiceArea));
        // The click goes to the row's inner layout, not to the row itself; that click is what
        // starts the home screen.
        first.findViewById(R.id.mBeauticianLayout).performClick();
        Intent home = started((Activity) tab.getContext(), BeauticianHomeActivity.class);
        assertEquals("10003", home.getStringExtra("beauticianUid"));
    }

    @Test
    public void searchFindsByKeywordAndAnEmptyKeywordClears() {
        View tab = tab(R.id.mBeautician, 1).getView();
        tab.findViewById(R.id.mSearchLayout).performClick();
        Activity search = next((Activity) tab.getContext());
        assertTrue(search instanceof BeauticianSearchActivity_);
        ListView list = search.findViewById(R.id.mListView);
        EditText edit = search.findViewById(R.id.mEdit);
        edit.setText("南山");
        idleUntil("search result", () -> count(list) == 1);
        assertEquals("陈美疗师", text(row(list, 0), R.id.mBeauticianName));
        // Clearing the keyword empties the list at once, with no wait, and the no-data text stays
        // hidden. An empty keyword is therefore not treated as a search with no result.
        edit.setText("");
        assertEquals(0, count(list));
        assertEquals(View.GONE, search.findViewById(R.id.mNoDataSearchText).getVisibility());
        edit.setText("无此人");
        // An unknown keyword, unlike an empty one, shows the no-data text once its request
        // answers.
        idleUntil("no result", () -> search.findViewById(R.id.mNoDataSearchText).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));
    }
}
