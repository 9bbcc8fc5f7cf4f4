/*
 * Checks the three secondary tabs of my page against the stub server's data. Each test goes
 * through tab, which opens my page with myPage, taps a radio button, finds that tab's fragment and
 * waits for its list to show a known text before asserting on the rows. The collection test seeds
 * the collections table before the page opens. The activities test first sees the joined list,
 * then deletes every join of USER and opens my page again to reach the empty case.
 */
package com.zaldemex.beautycloud.old.profile;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ProfileHomeActivity;
import com.zaldemex.beautycloud.fragment.ProfileActivitiesFragment;
import com.zaldemex.beautycloud.fragment.ProfileCollectionFragment;
import com.zaldemex.beautycloud.fragment.TaPublishedFragment;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Server;

/** The other tabs of my page: my posts (fragment/TaPublishedFragment), what I keep, the activities I joined. */
public class ProfileHomeTabsTest extends OldProfileTest {

    /** Opens my page, taps the tab and answers its list once it shows text. */
    private ListView tab(int radio, Class<? extends Fragment> kind, int listId, String text) {
        // myPage has already waited for my card and my info tab, so the tap lands on a loaded
        // page.
        ProfileHomeActivity home = myPage();
        tap(home, radio);
        // The fragment is looked up after the tap, since the tap is what brings the tab up. The
        // list id differs per fragment, hence the listId parameter.
        ListView list = fragment(home, kind, null).findViewById(listId);
        // Waiting on a known row text returns the list only after the fragment's data has arrived.
        idleUntil(text, () -> shown(rows(list)).contains(text));
        return list;
    }

    @Test
    public void theDynamicsTabListsMyPosts() {
        ListView posts = tab(R.id.dynamicRadio, TaPublishedFragment.class, R.id.taPublishedList, "今天做了面部护理，皮肤水水的");
        assertTrue(shown(rows(posts)).contains("iPhone"));
    }

    @Test
    public void theCollectionTabListsThePostsSubjectsAndArticlesIKept() {
        // Three kept items with different sourceType values and distinct times, inserted before
        // the page opens so the tab's first load returns them.
        Server.store().insert("collections", "uid", USER, "sourceType", "1", "sourceId", "2", "time", "1765800100");
        Server.store().insert("collections", "uid", USER, "sourceType", "8", "sourceId", "1", "time", "1765800200");
        Server.store().insert("collections", "uid", USER, "sourceType", "4", "sourceId", "1", "time", "1765800300");
        ListView kept = tab(R.id.collectionRadio, ProfileCollectionFragment.class, R.id.mListView, "新做的美甲，好看吗");
        assertTrue(shown(rows(kept)).containsAll(Arrays.asList("换季时皮肤容易干燥敏感，这些护理要点请收好[护肤]", "补水要做对")));
    }

    @Test
    public void theActivitiesTabListsWhatIJoinedOrSaysThereIsNone() {
        // This first pass only checks that a joined activity is listed, by waiting for a row that
        // shows the submit_my_report string.
        tab(R.id.activityRadio, ProfileActivitiesFragment.class, R.id.profileActivitiesList, app.getString(R.string.submit_my_report));
        // Removing every join of USER empties what the next load of the tab returns.
        Server.store().delete("activityJoins", "uid", USER);
        // A fresh myPage call, because the earlier page had already loaded its list.
        tap(myPage(), R.id.activityRadio);
        idleUntilToast("您目前还没有参加的活动");
    }
}
