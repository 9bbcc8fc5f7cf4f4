/*
 * Drives MainActivity through a Robolectric ActivityController, so tests can pause, stop, restart
 * and destroy the host between steps. Each test checks which tab fragment is visible and the
 * "homePage" preference the host writes for it. It also checks the counts and user card the tabs
 * fill from the stub server. The cases cover a guest, a login through the profile tab's gate, a
 * direct loginOldAs login, a session deleted on the server, and a host destroyed before its
 * requests are answered.
 */
package com.zaldemex.beautycloud.old.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.fragment.FindFragment;
import com.zaldemex.beautycloud.fragment.MirrorFragment;
import com.zaldemex.beautycloud.fragment.ProfileFragment;
import com.zaldemex.beautycloud.fragment.ReservationFragment;
import com.zaldemex.beautycloud.fragment.home.HomeFragmentLogin;
import com.zaldemex.beautycloud.fragment.home.HomeFragmentUnLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubserver.Server;

/** activity/MainActivity as the host starts it: its five tabs, the profile tab's login gate, the tab kept under "homePage". */
public class MainTabsTest extends OldAccountTest {
    /**
     * Controller of the host last opened by openMain, used to drive its lifecycle; each call to
     * openMain replaces it.
     */
    private ActivityController<MainActivity> host;

    private MainActivity openMain() {
        host = Robolectric.buildActivity(MainActivity.class).setup();
        return host.get();
    }

    /**
     * Polls until the visible fragments are exactly those of class tab: any fragment whose
     * visibility differs from whether it is that class keeps the wait going.
     */
    private static void showsTab(MainActivity main, Class<? extends Fragment> tab) {
        idleUntil(tab.getSimpleName() + " shown", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The class is compared exactly, so a subclass of tab counts as another screen,
                // and an empty fragment list passes at once.
                if (f.isVisible() != (f.getClass() == tab)) return false;
            }
            return true;
        });
    }

    /** Taps a tab: its screen shows and the host keeps the choice under "homePage". */
    private void tab(MainActivity main, int id, Class<? extends Fragment> screen, String homePage) {
        tap(main, id);
        showsTab(main, screen);
        // The preference is read right after the tab shows, so the host must have written it by
        // then.
        assertEquals(homePage, pref("homePage"));
    }

    @Test
    public void tabsShowTheirScreensReservationFirst() {
        MainActivity main = openMain();
        showsTab(main, ReservationFragment.class);
        // The reservation tab's guest counts come from the server, so the test waits for the
        // project line before checking the other two.
        idleUntil("bookable counts", () -> text(main, R.id.projectTv).equals("目前共有6个项目可预约"));
        assertEquals("目前共有3位美容师", text(main, R.id.beauticanTv));
        assertEquals("目前共有36张美容床", text(main, R.id.beautySalonTv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewPagerLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.noProjectToast).getVisibility());
        // Opening the host alone already stores homePage "3", matching the reservation tab shown
        // first.
        assertEquals("3", pref("homePage"));

        tab(main, R.id.radioHome, HomeFragmentUnLogin.class, "1");
        tab(main, R.id.radioFind, FindFragment.class, "2");
        // The radio ids do not match the screens by name: radioReservation shows MirrorFragment
        // with "4", and radioHardwareCheck shows ReservationFragment with "3".
        tab(main, R.id.radioReservation, MirrorFragment.class, "4");
        tab(main, R.id.radioHardwareCheck, ReservationFragment.class, "3");
    }

    @Test
    public void profileTabSendsAGuestToLoginAndTheHostComesBackHomeLoggedIn() {
        MainActivity main = openMain();
        tap(main, R.id.radioProfile);
        // A guest tapping the profile tab starts LoginActivity, while the host stays on the
        // reservation tab and keeps homePage "3".
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity);
        showsTab(main, ReservationFragment.class);
        assertEquals("3", pref("homePage"));
        // The host is paused and stopped before the login is made, so the login happens while it
        // is in the background.
        host.pause().stop();
        type(login, R.id.account, "13800000001");
        type(login, R.id.password, "123456");
        tap(login, R.id.login);
        idleUntil("logged in", login::isFinishing);

        // Bringing the host back after the login switches it to the logged-in home tab, with
        // radioHome checked and homePage "1", instead of the profile tab that was tapped.
        host.restart().start().resume();
        showsTab(main, HomeFragmentLogin.class);
        assertTrue(((RadioButton) main.findViewById(R.id.radioHome)).isChecked());
        assertEquals("1", pref("homePage"));
        tab(main, R.id.radioProfile, ProfileFragment.class, "5");
        idleUntil("user card", () -> text(main, R.id.userName).equals("小美"));
    }

    @Test
    public void loggedInUserSeesTheirCardAndOrderCounts() {
        MainActivity main = openMain(); // the host's first start gives the device its id (Getui)
        // The guest counts are awaited so the host's first requests have answered before the login
        // changes what the tabs load.
        idleUntil("guest counts", () -> text(main, R.id.projectTv).length() > 0);
        loginOldAs("10001");
        tab(main, R.id.radioProfile, ProfileFragment.class, "5");
        idleUntil("user card", () -> text(main, R.id.userName).equals("小美"));
        assertEquals("爱美丽，爱生活", text(main, R.id.userSignature));
        assertEquals("美容号:6610001", text(main, R.id.beautyAccount));
        // The follow count is not fixed here; it is read from the store's follows rows for 10001.
        assertEquals(String.valueOf(Server.store().find("follows", "uid", "10001").size()), text(main, R.id.focusNumber));
        // Orders of status "6" make up the to-review count, and orders counts them from the store.
        assertEquals("(" + orders("6") + ")待评价", text(main, R.id.orderToast));
        assertEquals(View.VISIBLE, main.findViewById(R.id.noRegisterView).getVisibility());

        tab(main, R.id.radioHardwareCheck, ReservationFragment.class, "3");
        idleUntil("order counts", () -> main.findViewById(R.id.appointmentNumber).getVisibility() == View.VISIBLE);
        assertEquals(4, Integer.parseInt(text(main, R.id.noAppointmentNumber))); // held and bookable: 50001-50004 (50002 received)
        // The appointment badge is the sum of orders with status "4" and status "5".
        assertEquals(orders("4") + orders("5"), Integer.parseInt(text(main, R.id.appointmentNumber)));
        assertEquals(orders("6"), Integer.parseInt(text(main, R.id.noEvaluationNumber)));
    }

    @Test
    public void profileTabStaysUpWhenTheLoginHasExpired() {
        MainActivity main = openMain();
        loginOldAs("10001");
        // Deleting the server's session row while the device preferences still hold the login
        // means the profile tab loads with a login the server no longer knows.
        Server.store().delete("sessions", "uid", "10001");
        tab(main, R.id.radioProfile, ProfileFragment.class, "5");
        // With no card shown before, the tab stays up, shows the default signature string and
        // leaves the name empty.
        idleUntil("card from what is kept", () -> text(main, R.id.userSignature).equals(main.getString(R.string.my_signature)));
        assertEquals("", text(main, R.id.userName));
    }

    @Test
    public void aCardOnceShownIsShownFromWhatIsKeptAfterTheLoginHasExpired() {
        MainActivity main = openMain();
        idleUntil("guest counts", () -> text(main, R.id.projectTv).length() > 0);
        loginOldAs("10001");
        tab(main, R.id.radioProfile, ProfileFragment.class, "5");
        idleUntil("user card", () -> text(main, R.id.beautyAccount).equals("美容号:6610001"));
        // The first host is destroyed after its card was shown, so the second host has only what
        // the app kept from that display once the session is deleted.
        host.pause().stop().destroy();

        Server.store().delete("sessions", "uid", "10001");
        MainActivity again = openMain();
        tab(again, R.id.radioProfile, ProfileFragment.class, "5");
        idleUntil("card from what is kept", () -> text(again, R.id.userName).equals("小美"));
        assertEquals("美容号:6610001", text(again, R.id.beautyAccount));
    }

    @Test
    public void theCountsShownFollowALoginAndItsExpiry() {
        MainActivity main = openMain();
        idleUntil("the guest's prompt", () -> main.findViewById(R.id.noProjectToast).getVisibility() == View.VISIBLE);
        loginOldAs("10001");
        tab(main, R.id.radioFind, FindFragment.class, "2");
        tab(main, R.id.radioHardwareCheck, ReservationFragment.class, "3");
        idleUntil("her waiting count", () -> main.findViewById(R.id.noAppointmentNumber).getVisibility() == View.VISIBLE);
        // Once logged in, the guest prompt is hidden and her waiting count shows instead.
        assertEquals(View.GONE, main.findViewById(R.id.noProjectToast).getVisibility());

        Server.store().delete("sessions", "uid", "10001");
        // Leaving the reservation tab and coming back reloads it, this time against the expired
        // session.
        tab(main, R.id.radioFind, FindFragment.class, "2");
        tab(main, R.id.radioHardwareCheck, ReservationFragment.class, "3");
        idleUntil("the prompt again", () -> main.findViewById(R.id.noProjectToast).getVisibility() == View.VISIBLE);
        // After the expiry all three order badges are gone again, and the guest prompt is back.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE), Arrays.asList(main.findViewById(R.id.noAppointmentNumber).getVisibility(),
                main.findViewById(R.id.appointmentNumber).getVisibility(), main.findViewById(R.id.noEvaluationNumber).getVisibility()));
    }

    @Test
    public void leavingBeforeTheCountsArriveDoesNotCrash() throws InterruptedException {
        synchronized (Server.store()) { // the server answers once the host is gone
            openMain();
            host.pause().stop().destroy();
        }
        // letRequestsEnd lets the held requests finish, and the main looper is then idled so their
        // callbacks run against the destroyed host; the test passes if nothing throws.
        letRequestsEnd();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts uid 10001's orders with the given status straight from the store, so the expected
     * numbers follow the seed data rather than fixed values.
     */
    private static int orders(String status) {
        return Server.store().find("orders", "uid", "10001", "status", status).size();
    }
}
