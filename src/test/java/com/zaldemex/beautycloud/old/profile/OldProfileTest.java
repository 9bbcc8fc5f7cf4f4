package com.zaldemex.beautycloud.old.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.activity.ProfileHomeActivity;
import com.zaldemex.beautycloud.fragment.ProfileInfoFragment;
import com.zaldemex.beautycloud.old.beautician.OldBeauticianTest;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.Server;

/** Helpers of the profile tests: the profile menu of the logged-in user, popups and the stored user. */
public abstract class OldProfileTest extends OldBeauticianTest {
    protected static final String USER = "10001";

    /** Taps one of the entries of the profile tab of USER; the screen it opens. */
    protected <T extends Activity> T fromMenu(int entry, Class<T> screen) {
        MainActivity main = profile(USER);
        return opens(main, entry, screen);
    }

    /** My page from the profile menu, once my card and my info tab have shown. */
    protected ProfileHomeActivity myPage() {
        ProfileHomeActivity home = fromMenu(R.id.profileLayout, ProfileHomeActivity.class);
        View info = info(home);
        idleUntil("my page", () -> text(home, R.id.userNameText).length() > 0 && text(info, R.id.userNameTv).length() > 0);
        return home;
    }

    /** My info tab (fragment/ProfileInfoFragment) on my page. */
    protected static View info(ProfileHomeActivity home) {
        return fragment(home, ProfileInfoFragment.class, null);
    }

    /** The content of the popup shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected static Map<String, Object> user(String uid) {
        return Server.store().findOne("users", "uid", uid);
    }
}
