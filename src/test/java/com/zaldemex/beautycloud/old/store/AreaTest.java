/*
 * Exercises the area pickers: a province, city and district picker that puts the located city
 * first, a service-area screen that picks districts of the located city or the whole city, and a
 * country list. locatedIn clears the app's stored position and restarts the host, so the picker
 * opens with the chosen city already located. relocate restores the static fields after each test.
 * Each picker's answer is read from its result intent through result.
 */
package com.zaldemex.beautycloud.old.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AreaLocationActivity;
import com.zaldemex.beautycloud.activity.AreaSelectActivity;
import com.zaldemex.beautycloud.activity.AreaSelectionNextActivity;
import com.zaldemex.beautycloud.config.Application;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Picking areas: province, city and district (with the located city), several districts of the located city, a country. */
public class AreaTest extends OldStoreTest {
    /**
     * Captured when the test instance is built, before any test changes the static position
     * fields.
     */
    private final String[] located = {Application.latitude, Application.longitude, Application.cityName};

    /** The position the process had before: tests after this one find it as it was. */
    @After
    public void relocate() {
        Application.latitude = located[0];
        Application.longitude = located[1];
        Application.cityName = located[2];
    }

    /** The host, started afresh, has located the device in city (it asks the location stand-in); then screen is started with extras. */
    private <T extends Activity> T locatedIn(String city, Class<T> screen, String... extras) {
        // The system property names the city that location reports. Clearing latitude and cityName
        // makes the wait below see a fresh value, not one left from earlier.
        System.setProperty("stub.location.city", city);
        Application.latitude = "";
        Application.cityName = "";
        host(USER);
        idleUntil("located", () -> city.equals(Application.cityName));
        return open(screen, extras);
    }

    private static View area(ListView list, String text) {
        // A row matches only when its single shown text equals the name, so header rows showing
        // other or extra text are skipped.
        for (View r : rows(list)) if (r.findViewById(R.id.areaLayout) != null && shown(r).equals(List.of(text))) return r.findViewById(R.id.areaLayout);
        throw new AssertionError("no row " + text + " in " + shown(rows(list)));
    }

    private static void result(Activity picker, String area, String code) {
        // A picker answers by finishing with result code 1 and the area name and area code as
        // string extras.
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(area, code), Arrays.asList(shadowOf(picker).getResultIntent().getStringExtra("AddAddressArea"),
                shadowOf(picker).getResultIntent().getStringExtra("AddAddressCode")));
    }

    @Test
    public void anAddressAreaIsPickedDownToItsDistrict() {
        AreaSelectActivity pick = locatedIn("深圳市", AreaSelectActivity.class, "code", "0");
        ListView list = pick.findViewById(R.id.areaListView);
        idleUntil("the provinces", () -> shown(rows(list)).contains("广东省"));
        // Before the provinces, the list shows a current-location header, the located city and an
        // all row.
        assertEquals(Arrays.asList("当前位置", "深圳市", "全部", "广东省"), shown(rows(list)));
        tap(area(list, "广东省"));
        idleUntil("the cities", () -> shown(rows(list)).contains("广州市"));
        tap(area(list, "深圳市"));
        idleUntil("the districts", () -> shown(rows(list)).contains("南山区"));
        // The district level keeps the same three leading rows, followed by the districts, for 12
        // rows in all.
        assertEquals(Arrays.asList("当前位置", "深圳市", "全部", "罗湖区", "福田区"), shown(rows(list)).subList(0, 5));
        assertEquals(12, rows(list).size());
        tap(area(list, "南山区"));
        idleUntil("picked", pick::isFinishing);
        // The answer joins province, city and district with hyphens and carries the district's
        // code.
        result(pick, "广东省-深圳市-南山区", "440305");
    }

    @Test
    public void theLocatedCityIsPickedAtOnceOrNothingOnBack() {
        AreaSelectActivity pick = locatedIn("深圳市", AreaSelectActivity.class, "code", "0");
        ListView list = pick.findViewById(R.id.areaListView);
        idleUntil("the provinces", () -> shown(rows(list)).contains("广东省"));
        // Row 1 holds the located city, and its current-location view answers at once with the
        // city's code. A second picker closed by back answers with an empty area and code.
        tap(rows(list).get(1).findViewById(R.id.currentLocation));
        result(pick, "深圳市", "440300");
        AreaSelectActivity again = open(AreaSelectActivity.class, "code", "0");
        tap(again, R.id.backImage);
        result(again, "", "");
    }

    @Test
    public void aCityNotServedIsSaid() {
        AreaSelectActivity pick = locatedIn("北京市", AreaSelectActivity.class, "code", "0");
        // A located city with no service gets a toast naming it, and the list stays empty.
        idleUntilToast("暂未开通北京的服务");
        assertEquals(0, ((ListView) pick.findViewById(R.id.areaListView)).getCount());
    }

    @Test
    public void serviceAreasAreTheLocatedCitysDistrictsOrAllOfIt() {
        AreaLocationActivity all = locatedIn("深圳市", AreaLocationActivity.class, "area", "");
        ListView list = list(all.getWindow().getDecorView(), R.id.mListView, 9);
        // The right-hand text answers for the whole city with the city code. The list holds the
        // city's 9 districts.
        tap(all, R.id.rightText);
        result(all, "深圳全城", "440300");

        // Started with 福田区 and 南山区 already chosen. Tapping 南山区 deselects it and tapping 宝安区 adds
        // it. Back then answers with the remaining names, each followed by two spaces, and their
        // codes joined by commas.
        AreaLocationActivity some = open(AreaLocationActivity.class, "area", "福田区  南山区  ");
        ListView districts = list(some.getWindow().getDecorView(), R.id.mListView, 9);
        tap(area(districts, "南山区"));
        tap(area(districts, "宝安区"));
        tap(some, R.id.backImage);
        result(some, "福田区  宝安区  ", "440304,440306");
    }

    @Test
    public void aCountryIsMarkedWhenTapped() {
        AreaSelectionNextActivity next = start(AreaSelectionNextActivity.class);
        ListView list = next.findViewById(R.id.areaList);
        // Tapping row 3 and then row 5 leaves only row 5 marked, so only one country is marked at
        // a time.
        tap(rows(list).get(3).findViewById(R.id.areaLayout));
        tap(rows(list).get(5).findViewById(R.id.areaLayout));
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(rows(list).get(3).findViewById(R.id.haveSelectedArea).getVisibility(),
                rows(list).get(5).findViewById(R.id.haveSelectedArea).getVisibility()));
    }
}
