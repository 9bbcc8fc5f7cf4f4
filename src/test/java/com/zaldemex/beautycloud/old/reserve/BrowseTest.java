/*
 * Exercises the browsing side of booking through the UI: each test starts from host("10001"), taps
 * into a screen, waits with idleUntil for a list to show seeded names, then checks row order, row
 * counts and the intent the next tap starts. salonsShown cuts a list's visible text down to the
 * four seeded salon names so sort order can be compared exactly. place attaches a fragment with
 * its arguments the way a screen would, which lets the last test drive the list fragments
 * directly. Results of child screens are fed back with receiveResult or read with getResultIntent
 * instead of running the child.
 */
package com.zaldemex.beautycloud.old.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentBeauticanActivity;
import com.zaldemex.beautycloud.activity.AppointmentBeautyActivity;
import com.zaldemex.beautycloud.activity.AppointmentBeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.AppointmentSelectAddressActivity;
import com.zaldemex.beautycloud.activity.AppointmentSelectBeauticanActivity;
import com.zaldemex.beautycloud.activity.BeauticanChartActivity;
import com.zaldemex.beautycloud.activity.BeauticanHomeActivity;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.activity.MyBeauticanActivity;
import com.zaldemex.beautycloud.fragment.AppointmentBeauticanFragment;
import com.zaldemex.beautycloud.fragment.AppointmentBeautyFragement;
import com.zaldemex.beautycloud.fragment.AppointmentDistenceFragment;
import com.zaldemex.beautycloud.fragment.AppointmentSelectBeauticanFragment;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Booking by salon or by beautician from the reservation tab, my beauticians, and the list fragments no screen places yet. */
public class BrowseTest extends OldReserveTest {

    /**
     * The seeded salon names; salonsShown keeps only these, so other row text such as addresses
     * does not enter the order comparisons.
     */
    private static final List<String> SALONS = Arrays.asList("悦美美容会所", "水漾美容SPA", "丽人坊", "花间美容馆");

    private static List<String> salonsShown(ListView list) {
        // Copied before retainAll, which drops every string not in SALONS while keeping list
        // order, e.g. [悦美美容会所, an address, 丽人坊] becomes [悦美美容会所, 丽人坊]; a name shown twice would
        // stay twice.
        List<String> out = new ArrayList<>(shown(rows(list)));
        out.retainAll(SALONS);
        return out;
    }

    /** Places the fragment with string arguments (name, value, …) on host, as a screen would. */
    private static View place(FragmentActivity host, Fragment f, String... args) {
        Bundle b = new Bundle();
        // Args are read as name/value pairs, so ("type", "2", "areaCode", "440304") puts two
        // strings; an odd count fails on args[i + 1] with an index exception.
        for (int i = 0; i < args.length; i += 2) b.putString(args[i], args[i + 1]);
        f.setArguments(b);
        // commitNow runs the transaction before returning, so getView on the next line already has
        // the fragment's view; a plain commit would leave it pending.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    @Test
    public void salonsAreListedBusiestFirstOrByAreaAndOpenTheirPageWithReviews() {
        MainActivity main = host("10001");
        Activity salons = opens(main, R.id.beautySalonLayout, AppointmentBeautyActivity.class);
        // Waits for the last seeded salon, so the first load is done before the sort is changed.
        ListView list = list(salons, R.id.mListView, "花间美容馆");
        tap(salons, R.id.hotRadio);
        // After the hot sort the four salons must appear in exactly this order.
        idleUntil("busiest first", () -> salonsShown(list).equals(Arrays.asList("悦美美容会所", "水漾美容SPA", "花间美容馆", "丽人坊")));
        tap(salons, R.id.topTitle);
        // The title opens the area picker; its intent is taken and answered on the next line as if
        // the picker returned 南山区 with code 440305.
        Intent area = started(salons);
        shadowOf(salons).receiveResult(area, Activity.RESULT_OK, new Intent().putExtra("AddAddressArea", "南山区").putExtra("AddAddressCode", "440305"));
        // Only one seeded salon lies in that area code, and the title then shows the area name.
        idleUntil("the area's salons", () -> salonsShown(list).equals(Arrays.asList("水漾美容SPA")));
        assertEquals("南山区", text(salons, R.id.title));

        // A row's address layout is the tap target that opens the salon's page.
        Activity page = opens(salons, row(list, "水漾美容SPA").findViewById(R.id.addressLayout), AppointmentBeautySalonHomeActivity.class);
        PullToRefreshListView pull = page.findViewById(R.id.mListView);
        ListView reviews = pull.getRefreshableView();
        // The first page shows the review count and four review rows; count leaves out the list's
        // headers and footers.
        idleUntil("its reviews", () -> shown(rows(reviews)).contains("4人评价") && count(reviews) == 4);
        pull.onScrollStateChanged(reviews, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // at the end, let go: the next page
        // Waits for the loading hint to go; the asserts after it show the second page added no
        // rows and the list ends with the no-more message.
        idleUntil("the next page", () -> !shown(rows(reviews)).contains(page.getString(R.string.pull_to_refresh_header_hint_loading)));
        assertEquals(4, count(reviews));
        assertTrue(shown(rows(reviews)).contains(page.getString(R.string.pushmsg_center_no_more_msg)));
        assertEquals(View.GONE, page.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void beauticiansAreListedAndOpenTheirHome() {
        Activity beauticians = opens(host("10001"), R.id.beauticanLayout, AppointmentBeauticanActivity.class);
        // Three seeded beauticians are expected once the first name shows.
        ListView list = list(beauticians, R.id.mListView, "王美疗师");
        assertEquals(3, count(list));
        tap(beauticians, R.id.hotRadio);
        // The busiest sort must put 林美疗师 above 陈美疗师.
        idleUntil("the busiest", () -> shown(rows(list)).indexOf("林美疗师") < shown(rows(list)).indexOf("陈美疗师"));
        tap(row(list, "陈美疗师").findViewById(R.id.beauticanLayout));
        // started gives the intent the tap launched, read for its target class and the beautician
        // id passed.
        Intent home = started(beauticians);
        assertEquals(BeauticanHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("10004", home.getStringExtra("beauticanId"));
    }

    @Test
    public void myBeauticiansAreListedLatestFirstAndOpenTheChat() {
        MyBeauticanActivity mine = opens(host("10001"), R.id.myBeautican, MyBeauticanActivity.class);
        ListView list = list(mine, R.id.mListView, "陈美疗师");
        // Filtered to the three names so only their order is compared: latest first gives 王, 林, 陈.
        List<String> names = new ArrayList<>(shown(rows(list)));
        names.retainAll(Arrays.asList("林美疗师", "陈美疗师", "王美疗师"));
        assertEquals(Arrays.asList("王美疗师", "林美疗师", "陈美疗师"), names);
        assertTrue(shown(row(list, "林美疗师")).contains("2"));
        // A row's talk layout opens the chat with that beautician's uid as receiveUid.
        tap(row(list, "林美疗师").findViewById(R.id.tackLayout));
        Intent chat = started(mine);
        assertEquals(BeauticanChartActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10003", chat.getStringExtra("receiveUid"));

        // User 10002 has no beauticians, so the empty layout shows and its button leads to the
        // beautician list.
        MyBeauticanActivity none = opens(host("10002"), R.id.myBeautican, MyBeauticanActivity.class);
        idleUntil("the empty state", () -> none.findViewById(R.id.noBeauticanLayout).isShown());
        tap(none, R.id.goToLookLook);
        assertEquals(AppointmentBeauticanActivity.class.getName(), started(none).getComponent().getClassName());
    }

    @Test
    public void theUnplacedListFragmentsListAndPickLikeTheirScreens() {
        host("10001");
        AppointmentBeautyActivity byBeauty = open(AppointmentBeautyActivity.class);
        // With type 2 and area 440304 the salon fragment lists a single salon.
        ListView salons = list(place(byBeauty, new AppointmentBeautyFragement(), "type", "2", "areaCode", "440304"), R.id.mListView, "悦美美容会所");
        assertEquals(1, count(salons));

        AppointmentSelectAddressActivity pick = open(AppointmentSelectAddressActivity.class, "orderId", "50001");
        // An empty areaCode and a reserve time of tomorrow at 11 give three salons; picking one
        // passes on its id and its area code.
        ListView near = list(place(pick, new AppointmentDistenceFragment(), "type", "1", "areaCode", "", "reserve_time", tomorrowAt(11),
                "orderId", "50001"), R.id.mListView, "水漾美容SPA");
        assertEquals(3, count(near));
        tap(row(near, "水漾美容SPA").findViewById(R.id.addressLayout));
        Intent salon = started(pick);
        assertEquals("20002", salon.getStringExtra("beautyId"));
        assertEquals("440305", salon.getStringExtra("BEAUTY_SALON_AREA_CODE"));

        AppointmentBeauticanActivity byBeautician = open(AppointmentBeauticanActivity.class);
        // This fragment's list is R.id.listView, not mListView.
        ListView beauticians = list(place(byBeautician, new AppointmentBeauticanFragment(), "type", "1"), R.id.listView, "王美疗师");
        assertEquals(3, count(beauticians));

        AppointmentSelectBeauticanActivity choose = open(AppointmentSelectBeauticanActivity.class, "beautyId", "20001", "orderId", "50001");
        ListView fit = list(place(choose, new AppointmentSelectBeauticanFragment(), "type", "1", "beautyId", "20001", "orderId", "50001"),
                R.id.listView, "林美疗师");
        // In the chooser a tap starts nothing: it finishes the host with the beautician id as its
        // result.
        tap(row(fit, "林美疗师").findViewById(R.id.beauticanLayout));
        assertTrue(choose.isFinishing());
        assertEquals("10003", shadowOf(choose).getResultIntent().getStringExtra("BEAUTICAN_ID"));
    }
}
