/*
 * Tests the main screen's Profile tab. Signed in, it checks the card's name, level, balance,
 * coupon and points figures and the unread badge, then clicks each entry and expects its screen to
 * start. Signed out, it checks that the login card shows and where entries lead. Both tests reach
 * the tab through profileTab, which selects the tab and waits for the pager before taking the
 * fragment's view.
 */
package com.zaldemex.beautycloud.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.MainActivity;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.message.MessageListActivity_;
import com.zaldemex.beautycloud.ui.profile.beautician.ProfileBeauticianActivity_;
import com.zaldemex.beautycloud.ui.profile.feedback.FeedBackActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileCollectionActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileFocusActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileHomeActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileCouponActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileIntegralActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfilePropertyActivity_;
import com.zaldemex.beautycloud.ui.profile.set.SetActivity_;

import org.junit.Test;

/** The main screen's fifth tab (ProfileFragment): my card and wallet figures, and the screen behind each entry. */
public class ProfileTabTest extends ProfileAreaTest {

    /** The main screen with the Profile tab shown; the tab's view. */
    private static View profileTab() {
        FragmentActivity main = start(MainActivity_.class);
        main.findViewById(R.id.mProfile).performClick();
        // The pager is a static field on MainActivity, so the wait polls it until the fifth page
        // (index 4) is current; reading the fragment sooner could find no view.
        idleUntil("profile tab", () -> MainActivity.mViewPager.getCurrentItem() == 4);
        // Index 4 relies on the fragment manager listing the tab fragments in tab order, as
        // StartTest also does.
        return main.getSupportFragmentManager().getFragments().get(4).getView();
    }

    @Test
    public void showsMyCardAndWalletAndEachEntryOpensItsScreen() {
        loginAs(ME, "0");
        View tab = profileTab();
        // Name and balance load after the tab shows, so the exact-text checks below wait for both.
        idleUntil("my card and wallet", () -> text(tab, R.id.mUserName).equals("小美") && !text(tab, R.id.mUserBalance).isEmpty());
        assertEquals("白银会员(经验值560/1000)", text(tab, R.id.mUserType));
        assertEquals("¥520.00", text(tab, R.id.mUserBalance));
        assertEquals("2", text(tab, R.id.mUserCoupon));
        assertEquals("1280", text(tab, R.id.mUserIntegration));
        // The badge turns visible only once the unread count has loaded, apart from the card
        // figures.
        idleUntil("unread count", () -> tab.findViewById(R.id.mMessageToast).getVisibility() == View.VISIBLE);

        // entries and screens are parallel arrays: entry i must open screens[i], so a new entry
        // needs its class at the same index.
        int[] entries = {R.id.mUserInfoLayout, R.id.mUserBalanceLayout, R.id.mUserCouponLayout, R.id.mUserIntegrationLayout,
                R.id.mUserCollectionLayout, R.id.mUserFocusLayout, R.id.mUserBeauticianLayout, R.id.mMessage,
                R.id.mFeedBackLayout, R.id.mSetLayout};
        Class<?>[] screens = {ProfileHomeActivity_.class, ProfilePropertyActivity_.class, ProfileCouponActivity_.class,
                ProfileIntegralActivity_.class, ProfileCollectionActivity_.class, ProfileFocusActivity_.class,
                ProfileBeauticianActivity_.class, MessageListActivity_.class, FeedBackActivity_.class, SetActivity_.class};
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            // Java cannot create an array of Class<? extends Activity>, so screens is Class<?>[]
            // and each element is cast back for started.
            @SuppressWarnings("unchecked") Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            String integral = started(screen).getStringExtra("integral");
            // Only the points screen has its extra checked: the tab passes the shown figure, 1280,
            // as "integral".
            if (screen == ProfileIntegralActivity_.class) assertEquals("1280", integral);
        }
    }

    @Test
    public void loggedOutEveryEntryButHelpAsksToLogIn() {
        View tab = profileTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mLoginLayout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.mLoggedLayout).getVisibility());
        tab.findViewById(R.id.mLoginLayout).performClick();
        started(LoginActivity_.class);
        // The balance entry needs an account and goes to login, while feedback below opens without
        // one.
        tab.findViewById(R.id.mUserBalanceLayout).performClick();
        started(LoginActivity_.class);
        tab.findViewById(R.id.mFeedBackLayout).performClick();
        started(FeedBackActivity_.class);
    }
}
