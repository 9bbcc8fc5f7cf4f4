/*
 * Starts the splash screen and checks where it settles: the main screen when no one is signed in,
 * where each of the five tabs is clicked and its fragment checked, or the beautician order screen
 * for account 10003.
 */
package com.zaldemex.beautycloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;

import org.junit.Test;

/** The program's start: the splash settles on the main screen (or the beautician's) and its five tabs show. */
public class StartTest extends AppTest {

    @Test
    public void splashOpensMainScreenWhoseTabsEachShow() {
        Activity main = next(start(WelComeActivity_.class));
        assertTrue(main instanceof MainActivity_);
        int[] tabs = {R.id.mHome, R.id.mBeautician, R.id.mOrder, R.id.mFind, R.id.mProfile};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // i changes with the loop, so the lambda reads this effectively final copy.
            int page = i;
            idleUntil("tab " + i, () -> MainActivity.mViewPager.getCurrentItem() == page);
            Fragment shown = ((MainActivity) main).getSupportFragmentManager().getFragments().get(i);
            assertTrue(shown.isVisible() || shown.getView() != null);
        }
        // Profile, the last tab clicked, leaves the pager on page 4.
        assertEquals(4, MainActivity.mViewPager.getCurrentItem());
    }

    @Test
    public void splashOpensBeauticianOrdersForABeauticianAccount() {
        loginAs("10003", "1");
        assertTrue(next(start(WelComeActivity_.class)) instanceof BeauticianOrderActivity_);
    }
}
