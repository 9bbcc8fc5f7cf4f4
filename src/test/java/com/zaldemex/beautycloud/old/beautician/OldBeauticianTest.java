package com.zaldemex.beautycloud.old.beautician;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeauticanHomeActivity;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
import com.zaldemex.beautycloud.old.reserve.OldReserveTest;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.Server;

/** Helpers of the beautician's screens: her entries on the profile tab, the fragments of tabbed screens, dialogs. */
public abstract class OldBeauticianTest extends OldReserveTest {
    protected static final String ME = "10003";

    /** The host with the seeded beautician logged in, on the profile tab once her entries show. */
    protected MainActivity profile(String uid) {
        MainActivity main = host(uid);
        tap(main, R.id.radioProfile);
        idleUntil("the profile card", () -> main.findViewById(R.id.userName) != null && text(main, R.id.userName).length() > 0);
        return main;
    }

    /** Taps one of the beautician's entries on the profile tab; the screen it opens. */
    protected <T extends Activity> T fromProfile(int entry, Class<T> screen) {
        MainActivity main = profile(ME);
        idleUntil("her entries", () -> main.findViewById(R.id.haveRegisterView).getVisibility() == View.VISIBLE);
        return opens(main, entry, screen);
    }

    /** The view of the screen's fragment of that class that holds arg as "type" (any, when arg is null), once made. */
    protected static View fragment(FragmentActivity screen, Class<? extends Fragment> kind, String arg) {
        View[] found = new View[1];
        idleUntil(kind.getSimpleName() + " " + arg, () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (kind.isInstance(f) && f.getView() != null && (arg == null || arg.equals(f.getArguments().getString("type")))) found[0] = f.getView();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Her public page as the square and the booking details open it, for the viewer logged in on host. */
    protected static BeauticanHomeActivity beauticianHome(MainActivity host) {
        BeauticanHomeActivity home = open(BeauticanHomeActivity.class, "beauticanId", ME, "beauticanName", "林美疗师",
                "beauticanFace", "http://media.example/img/face_10003.png");
        idleUntil("her card", () -> text(home, R.id.fanceTv).startsWith(home.getString(R.string.fance) + "("));
        return home;
    }

    /** The intent tapping id on from starts (to start that screen with a controller of its own). */
    protected static Intent intentOf(Activity from, int id) {
        return intentOf(from.getWindow().getDecorView(), id, from);
    }

    protected static Intent intentOf(View in, int id, Activity from) {
        tap(in.findViewById(id));
        return started(from);
    }

    /** A picture the device's picker hands over (Bimp.drr, as the picker screens fill it): a small JPEG file. */
    protected static void picked() {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + Bimp.drr.size() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        BimpModel picked = new BimpModel();
        picked.setUrl(f.getPath());
        Bimp.drr.add(picked);
    }

    /** The SMS code the server made for mobile after the screen asked for it. */
    protected static String smsCode(String mobile) {
        idleUntil("an SMS code for " + mobile, () -> Server.store().lastCode(mobile) != null);
        return Server.store().lastCode(mobile);
    }

    /** Rows of the list's adapter, headers and footers left out. */
    protected static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

}
