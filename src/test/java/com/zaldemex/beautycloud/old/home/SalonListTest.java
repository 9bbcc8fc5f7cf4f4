/*
 * Drives the salon list screen and its search screen against the stub server and checks which
 * names show, in which order, for each sort radio. Each test reaches the list through fromFind and
 * then waits with names, which polls the list until the expected first name and row count appear.
 * Sort taps and server inserts happen between those waits, so each assertion sees the list after
 * the change before it. Rows inserted into Server.store() mid-test feed the next reload.
 */
package com.zaldemex.beautycloud.old.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.BeautySalonListActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonSearchActivity;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Server;

/** Salons: BeautySalonListActivity from the find tab (salons or projects, four sorts) and BeautySalonSearchActivity. */
public class SalonListTest extends OldHomeTest {

    /** The names the list shows once it shows first (and holds as many rows as wanted). */
    private static List<String> names(Activity screen, String first, int count) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.beautySalonListView)).getRefreshableView();
        List<String> names = new ArrayList<>();
        // The check runs more than once while waiting, so names is cleared on each pass; without
        // that, rows from earlier passes would pile up and the size test could never match.
        idleUntil("the list starting with " + first, () -> {
            names.clear();
            for (View r : rows(list)) {
                TextView name = r.findViewById(R.id.projectName);
                // Rows with no projectName view are skipped, not counted as empty names.
                if (name != null) names.add(name.getText().toString());
            }
            // Requiring the first name as well as the count tells a new sort from the old one.
            // After recentRadio the old list also holds 4 rows, so only 花间美容馆 at the top shows the
            // reload is done.
            return names.size() == count && names.get(0).equals(first);
        });
        return names;
    }

    @Test
    public void salonsSortByDistancePopularityNewnessAndComments() {
        BeautySalonListActivity salons = fromFind(host(null), R.id.beautySalonLayout, BeautySalonListActivity.class);
        // This order is taken before any radio is tapped, so it is the default sort.
        assertEquals(Arrays.asList("悦美美容会所", "丽人坊", "水漾美容SPA", "花间美容馆"), names(salons, "悦美美容会所", 4));
        ListView list = ((PullToRefreshListView) salons.findViewById(R.id.beautySalonListView)).getRefreshableView();
        // All four fields are read from the one row found by name, so the check holds wherever 丽人坊
        // sits.
        assertEquals(Arrays.asList("丽人坊", "东门老店，美甲美睫", "0人评价", "6.9km"), Arrays.asList(text(row(list, "丽人坊"), R.id.projectName),
                text(row(list, "丽人坊"), R.id.projectDescribe), text(row(list, "丽人坊"), R.id.commentNumber), text(row(list, "丽人坊"), R.id.distance)));
        tap(salons, R.id.recentRadio);
        assertEquals(Arrays.asList("花间美容馆", "丽人坊", "水漾美容SPA", "悦美美容会所"), names(salons, "花间美容馆", 4));
        tap(salons, R.id.commentRadio);
        assertEquals(Arrays.asList("悦美美容会所", "水漾美容SPA", "丽人坊", "花间美容馆"), names(salons, "悦美美容会所", 4));
        // Two follows for salon 20003 are added before popularRadio is tapped; the next assertion
        // expects them to lift 丽人坊 from third to first.
        Server.store().insert("follows", "uid", "10002", "followUid", "20003", "userType", "1");
        Server.store().insert("follows", "uid", "10003", "followUid", "20003", "userType", "1");
        tap(salons, R.id.popularRadio);
        assertEquals(Arrays.asList("丽人坊", "悦美美容会所", "水漾美容SPA", "花间美容馆"), names(salons, "丽人坊", 4));
        // tapped returns the intent the tap would start, so the salon home is checked by class and
        // beautyId without being opened.
        Intent home = tapped(salons, row(list, "水漾美容SPA").findViewById(R.id.beautySalonItemLayout));
        assertEquals(BeautySalonHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("20002", home.getStringExtra("beautyId"));
    }

    @Test
    public void projectsListWithPriceAndBuyersAndOpenTheirDetails() {
        BeautySalonListActivity salons = fromFind(host(null), R.id.beautySalonLayout, BeautySalonListActivity.class);
        names(salons, "悦美美容会所", 4);
        tap(salons, R.id.topTitle);
        tap(popup().findViewById(R.id.accordingToProject));
        assertEquals(salons.getString(R.string.according_to_the_project), text(salons, R.id.title));
        assertEquals(Arrays.asList("玻尿酸补水导入", "肩颈推拿", "海盐SPA"), names(salons, "玻尿酸补水导入", 3));
        ListView list = ((PullToRefreshListView) salons.findViewById(R.id.beautySalonListView)).getRefreshableView();
        assertEquals("128.00", text(row(list, "肩颈推拿"), R.id.projectPrice));
        assertEquals("0人做过", text(row(list, "肩颈推拿"), R.id.projectSoldNumber));
        Intent item = tapped(salons, row(list, "肩颈推拿").findViewById(R.id.beautySalonItemLayout));
        assertEquals(BeautySalonProjectDetailsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("50002", item.getStringExtra("itemId"));
    }

    @Test
    public void searchFindsSalonsOrProjectsByName() {
        BeautySalonListActivity salons = fromFind(host(null), R.id.beautySalonLayout, BeautySalonListActivity.class);
        names(salons, "悦美美容会所", 4);
        BeautySalonSearchActivity search = opens(salons, R.id.searchBeautySalon, BeautySalonSearchActivity.class);
        type(search, R.id.searchKey, "美容");
        tap(search, R.id.searchImage);
        // 丽人坊 does not contain 美容, so three of the four salons come back.
        assertEquals(Arrays.asList("悦美美容会所", "水漾美容SPA", "花间美容馆"), names(search, "悦美美容会所", 3));
        tap(search, R.id.recentRadio);
        assertEquals(Arrays.asList("花间美容馆", "水漾美容SPA", "悦美美容会所"), names(search, "花间美容馆", 3));
        // Opened directly with listType 2, the screen searches projects: SPA matches 海盐SPA, while
        // the salon 水漾美容SPA is not returned.
        search = open(BeautySalonSearchActivity.class, "listType", "2", "isMoods", "1", "latitude", "", "longitude", "");
        type(search, R.id.searchKey, "SPA");
        tap(search, R.id.searchImage);
        assertEquals(Arrays.asList("海盐SPA"), names(search, "海盐SPA", 1));
    }
}
