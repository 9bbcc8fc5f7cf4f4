/*
 * Opens TaHomeActivity with a uid extra and checks another user's page. The card and info tab are
 * checked first, then the posts and trail tabs, each after a radio tap and a wait on a known row.
 * The follow box state is judged by the drawable resource it was created from and by rows in the
 * follows table. host(USER) sets the viewer for two of the tests, while the guest test starts
 * MainActivity alone and expects the box to open login.
 */
package com.zaldemex.beautycloud.old.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.fragment.TaInformationFragment;
import com.zaldemex.beautycloud.fragment.TaPublishedFragment;
import com.zaldemex.beautycloud.fragment.TaTrajectoryFragment;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Server;

/** activity/TaHomeActivity as the rows open it (extra uid): her card, info, posts and trail; follow and the login gate. */
public class TaHomeTest extends OldProfileTest {

    private static TaHomeActivity ta(String uid) {
        // ta returns only once the name shows, so callers start from a loaded card.
        TaHomeActivity ta = open(TaHomeActivity.class, "uid", uid);
        idleUntil("her card", () -> text(ta, R.id.user_name).length() > 0);
        return ta;
    }

    @Test
    public void herInfoPostsAndTrailShowOnTheirTabs() {
        host(USER);
        TaHomeActivity ta = ta("10002");
        // For 10002: the name, one followed user and one fan.
        assertEquals(Arrays.asList("阿雅", "关注(1)", "粉丝(1)"), Arrays.asList(text(ta, R.id.user_name), text(ta, R.id.attention), text(ta, R.id.fance)));
        View info = fragment(ta, TaInformationFragment.class, null);
        assertEquals(Arrays.asList("阿雅", "女", "深圳"), Arrays.asList(text(info, R.id.userName), text(info, R.id.sex), text(info, R.id.area)));

        tap(ta, R.id.publishedRadio);
        ListView posts = fragment(ta, TaPublishedFragment.class, null).findViewById(R.id.taPublishedList);
        // Waits on one post before asserting the rest, including a reply and a mention.
        idleUntil("her posts", () -> shown(rows(posts)).contains("新做的美甲，好看吗"));
        assertTrue(shown(rows(posts)).containsAll(Arrays.asList("学习了", "@小美", "今天做了面部护理，皮肤水水的")));

        tap(ta, R.id.trajectoryRadio);
        ListView trail = fragment(ta, TaTrajectoryFragment.class, null).findViewById(R.id.profileList);
        idleUntil("her trail", () -> shown(rows(trail)).contains("转发了动态"));
        assertTrue(shown(rows(trail)).containsAll(Arrays.asList("发布了动态", "新做的美甲，好看吗", "参与了话题讨论", "赞了动态", "评论了动态")));
    }

    @Test
    public void theBoxFollowsAndUnfollowsHer() {
        host(USER);
        TaHomeActivity ta = ta("10002");
        tap(ta, R.id.attentionBox);
        // USER already follows 10002 in the stub data, so the first tap unfollows. The box turns
        // to the normal drawable and the follows row goes away.
        idleUntil("unfollowed", () -> box(ta) == R.drawable.activity_ta_home_attention_normal);
        assertNull(Server.store().findOne("follows", "uid", USER, "followUid", "10002"));
        tap(ta, R.id.attentionBox);
        idleUntil("followed", () -> box(ta) == R.drawable.activity_ta_home_attention_checked);
        // Following again stores userType "2" with the pair.
        assertNotNull(Server.store().findOne("follows", "uid", USER, "followUid", "10002", "userType", "2"));
    }

    /** The picture the follow box shows. */
    private static int box(TaHomeActivity ta) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so the state is
        // compared by drawable id.
        return shadowOf(((ImageView) ta.findViewById(R.id.attentionBox)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aGuestIsSentToLoginToFollow() {
        // No host call, so the page is opened with nobody logged in.
        start(MainActivity.class);
        // opens checks that the box tap starts LoginActivity.
        opens(ta("10002"), R.id.attentionBox, LoginActivity.class);
    }
}
