/*
 * Opens each picker directly with the extras a booking screen sends, waits for its list to load
 * from the stub server, and checks the result code and extras it finishes with. A search screen is
 * opened from its picker and filled by typing keywords. Its choice is answered back through each
 * screen in the chain, so the picker's own result is what the test reads. Helpers read row texts
 * by view id and open the pages of the drop-down filter menu from its popup window.
 */
package com.zaldemex.beautycloud.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentBeautyDetailActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectAddressActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectAddressSearchActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectBeauticianActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectBeauticianSearchActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectProjectActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectProjectSearchActivity_;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Server;

/** The pickers the booking screens open (salon, its page, beautician, project) and their searches, each answering its choice. */
public class PickerTest extends BookingTest {

    /** The picker as a booking screen opens it for 深层补水面部护理 with nothing else chosen. */
    private static Activity picker(Class<? extends Activity> screen) {
        // Empty timeMark, beautyUid and beauticianUid mean nothing else is chosen yet; item 30001
        // is the project 深层补水面部护理, in area 440300.
        return open(screen, "areacode", "440300", "timeMark", "", "beautyUid", "", "beauticianUid", "", "itemId", "30001");
    }

    /** Types keywords into the search screen; its list, holding the row showing expected. */
    private static ListView search(Activity search, String keywords, String expected) {
        ListView list = search.findViewById(R.id.mListView);
        ((EditText) search.findViewById(R.id.mEdit)).setText(keywords);
        // Results load after the text changes, so the list is polled until the expected row
        // appears.
        idleUntil("found " + expected, () -> rows(list).contains(expected));
        return list;
    }

    /** What the picker answered: its result code and the extras named. */
    private static String result(Activity picker, String... names) {
        // A picker answers by finishing, so it must be finishing before its result is read.
        assertTrue(picker.isFinishing());
        Intent data = shadowOf(picker).getResultIntent();
        // This produces, for example, "1002 [areacode=440300, ...]": the result code, a space,
        // then the named extras as extras formats them.
        return shadowOf(picker).getResultCode() + " " + extras(data, names);
    }

    @Test
    public void aSalonIsFoundByNameAndChosenOnItsPage() {
        loginAs(ME, "0");
        Activity salons = picker(AppointmentSelectAddressActivity_.class);
        // Only the salons offering project 30001 are listed, in this order.
        idleUntil("the salons offering it", () -> names(salons.findViewById(R.id.mListView), R.id.mBeautyName).equals(Arrays.asList("悦美美容会所", "水漾美容SPA", "丽人坊")));
        Activity search = pick(salons, R.id.mSearch, AppointmentSelectAddressSearchActivity_.class);
        ListView list = search(search, "丽人", "丽人坊");
        assertEquals(Arrays.asList("丽人坊"), names(list, R.id.mBeautyName));
        ((EditText) search.findViewById(R.id.mEdit)).setText("");
        // Clearing the keywords empties the results: the adapter's count minus its footers must be
        // 0.
        assertEquals(0, list.getAdapter().getCount() - ((HeaderViewListAdapter) list.getAdapter()).getFootersCount());
        search(search, "水漾", "水漾美容SPA");
        click(list, "水漾美容SPA", R.id.mLayout);
        // Clicking a found salon opens its page instead of choosing it at once.
        Activity detail = picked(search, AppointmentBeautyDetailActivity_.class);
        ListView reviews = detail.findViewById(R.id.mListView);
        idleUntil("the salon's reviews", () -> rows(reviews).contains("第二次来了，依旧满意"));
        assertTrue(rows(reviews).contains("水漾美容SPA"));
        // Row 0 of the page's list holds the follow button. Clicking it on a followed salon
        // removes the follow from the store.
        reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.mFocusImg).performClick();
        idleUntil("no longer followed", () -> Server.store().findOne("follows", "uid", ME, "followUid", "20002") == null);
        detail.findViewById(R.id.mSelectBtn).performClick();
        // The choice travels back one screen at a time: the page answers the search, then the
        // search answers the salon picker.
        answer(detail);
        answer(search);
        // 1002 is the salon picker's result code.
        assertEquals("1002 [areacode=440300, beautyId=20002, beautyName=水漾美容SPA]", result(salons, "areacode", "beautyId", "beautyName"));
    }

    @Test
    public void withoutALocationTheSalonSearchSaysThePositionFailed() {
        // The stub location and both stored coordinates are cleared. A search then has no
        // position, and a dialog says getting the position failed.
        System.clearProperty("stub.location.latitude");
        AppContext.latitude = "";
        AppContext.longitude = "";
        Activity search = picker(AppointmentSelectAddressSearchActivity_.class);
        ((EditText) search.findViewById(R.id.mEdit)).setText("美");
        dialog("获取位置失败");
    }

    @Test
    public void aBeauticianIsFoundByName() {
        Activity beauticians = picker(AppointmentSelectBeauticianActivity_.class);
        idleUntil("the beauticians offering it", () -> names(beauticians.findViewById(R.id.mListView), R.id.mBeauticianName).equals(Arrays.asList("林美疗师")));
        Activity search = pick(beauticians, R.id.mSearch, AppointmentSelectBeauticianSearchActivity_.class);
        search(search, "林", "林美疗师");
        // On the beautician search, a row's appointment layout chooses the beautician directly.
        click(search.findViewById(R.id.mListView), "林美疗师", R.id.mAppointmentLayout);
        answer(search);
        // 1001 is the beautician picker's result code.
        assertEquals("1001 [beauticianId=10003, beauticianName=林美疗师]", result(beauticians, "beauticianId", "beauticianName"));
    }

    @Test
    public void beauticiansByAreaAndFilter() {
        // With itemId empty, the list covers every beautician of area 440300 rather than those
        // offering one project.
        Activity beauticians = open(AppointmentSelectBeauticianActivity_.class, "areacode", "440300", "timeMark", "", "beautyUid", "", "itemId", "");
        ListView list = beauticians.findViewById(R.id.mListView);
        idleUntil("the beauticians of 深圳", () -> names(list, R.id.mBeauticianName).equals(Arrays.asList("林美疗师", "陈美疗师")));
        // performItemClick(null, 3, 0) picks entry 3 of the first menu tab, which narrows the list
        // to 南山区. Entry 0 brings back the whole area.
        menu(beauticians, 0).performItemClick(null, 3, 0);
        idleUntil("南山区", () -> names(list, R.id.mBeauticianName).equals(Arrays.asList("陈美疗师")));
        menu(beauticians, 0).performItemClick(null, 0, 0);
        idleUntil("all of 深圳 again", () -> names(list, R.id.mBeauticianName).equals(Arrays.asList("林美疗师", "陈美疗师")));
        // Tab 2 of the drop-down is the filter page: its first row holds the skill grid and its
        // last row the confirm button.
        ListView filters = (ListView) menu(beauticians, 2);
        AdapterView<?> skill = filters.getAdapter().getView(0, null, filters).findViewById(R.id.mGridView);
        // Choosing skill entry 1 and confirming leaves only beauticians scored 4.8 and up, here
        // 林美疗师.
        skill.getAdapter().getView(1, null, skill).findViewById(R.id.mLayout).performClick();
        filters.getAdapter().getView(filters.getAdapter().getCount() - 1, null, filters).findViewById(R.id.mButtonSure).performClick();
        idleUntil("skill 4.8 and up", () -> names(list, R.id.mBeauticianName).equals(Arrays.asList("林美疗师")));
    }

    @Test
    public void aProjectIsFoundByName() {
        Activity projects = open(AppointmentSelectProjectActivity_.class, "areacode", "440300", "beauticianUid", "");
        ListView all = projects.findViewById(R.id.mListView);
        idleUntil("the projects bookable at once", () -> rows(all).contains("精油全身SPA【90分钟】"));
        // Only projects bookable at once are listed, so 日式美甲 is left out.
        assertTrue(!rows(all).contains("日式美甲【60分钟】"));
        Activity search = pick(projects, R.id.mSearch, AppointmentSelectProjectSearchActivity_.class);
        ListView list = search(search, "SPA", "精油全身SPA【90分钟】");
        click(list, "精油全身SPA【90分钟】", R.id.mAppointmentLayout);
        answer(search);
        // 1003 is the project picker's result code. itemTitle comes without the duration shown in
        // the row.
        assertEquals("1003 [itemId=30004, itemTitle=精油全身SPA]", result(projects, "itemId", "itemTitle"));
    }

    /** The texts of view id in the list's rows (footers left out). */
    private static java.util.List<String> names(ListView list, int id) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // The adapter can still be null before the first load; that yields an empty list, so a
        // caller's wait keeps polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View name = list.getAdapter().getView(i, null, list).findViewById(id);
            // Rows lacking the view, such as footers, are skipped.
            if (name != null) out.add(((android.widget.TextView) name).getText().toString());
        }
        return out;
    }

    /** Opens tab number tab of the drop-down menu; the list or grid it shows. */
    private AdapterView<?> menu(Activity a, int tab) {
        ((ViewGroup) a.findViewById(R.id.dropDownMenu)).getChildAt(tab * 2).performClick();
        // Tab headers sit at even child positions of the menu, so tab 2 is child 4. The popup is
        // assigned inside the lambda, so a one-element array holds it.
        PopupWindow[] pop = new PopupWindow[1];
        // Waits until the latest popup window exists and is showing.
        idleUntil("menu", () -> (pop[0] = shadowOf(app).getLatestPopupWindow()) != null && pop[0].isShowing());
        // The page is the first child of the first child of the popup's content view.
        View page = ((ViewGroup) ((ViewGroup) pop[0].getContentView()).getChildAt(0)).getChildAt(0);
        // When that page is not itself an AdapterView, its grid mGridView is returned instead.
        return page instanceof AdapterView ? (AdapterView<?>) page : page.findViewById(R.id.mGridView);
    }
}
