/*
 * Checks the follow lists and the praised-posts list reached from the profile, reading and writing
 * the stub server's follows table around each tap. Rows are inserted or a salon is changed before
 * a screen opens, so its first load already reflects them.
 */
package com.zaldemex.beautycloud.old.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ProfileAttentionActivity;
import com.zaldemex.beautycloud.activity.ProfileFanceActivity;
import com.zaldemex.beautycloud.activity.ProfileHomeActivity;
import com.zaldemex.beautycloud.activity.ProfilePraiseActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Server;

/** Whom I follow (unfollow from the list), who follows me (follow back), and the posts I praised. */
public class FollowsTest extends OldProfileTest {

    @Test
    public void myFollowsListSalonsAndUsersAndOneIsUnfollowed() {
        ProfileAttentionActivity follows = fromMenu(R.id.focusLayout, ProfileAttentionActivity.class);
        ListView list = list(follows, R.id.attentionList, "阿雅");
        // The row count equals the follows rows for USER, salons and users together.
        assertEquals(Server.store().find("follows", "uid", USER).size(), count(list));
        assertTrue(shown(rows(list)).containsAll(Arrays.asList("悦美美容会所", "水漾美容SPA", "林美疗师", "美容师")));
        tap(row(list, "阿雅").findViewById(R.id.attentionImageView));
        idleUntilToast("取消关注成功");
        // 阿雅 is user 10002, and the unfollow deletes that row.
        assertNull(Server.store().findOne("follows", "uid", USER, "followUid", "10002"));
        TaHomeActivity ta = opens(follows, row(list, "林美疗师").findViewById(R.id.userLayout), TaHomeActivity.class);
        idleUntil("her page", () -> text(ta, R.id.user_name).equals("林美疗师"));
    }

    @Test
    public void aSalonNotYetRatedShowsNoStarsInTheRowARatedSalonLeft() {
        // Salon 20004's score is blanked and it is followed along with 20003, so the list holds
        // one rated salon and one unrated.
        Server.store().update(Server.store().findOne("beauty", "beautyUid", "20004"), "beautyEvalScore", "");
        Server.store().insert("follows", "uid", USER, "followUid", "20004", "userType", "1");
        Server.store().insert("follows", "uid", USER, "followUid", "20003", "userType", "1");
        ProfileAttentionActivity follows = fromMenu(R.id.focusLayout, ProfileAttentionActivity.class);
        ListView list = list(follows, R.id.attentionList, "丽人坊");
        // 丽人坊 shows 4.5 stars before it is unfollowed.
        assertEquals(4.5f, stars(row(list, "丽人坊")), 0f);
        tap(row(list, "丽人坊").findViewById(R.id.beautySalonAttentionImageView));
        idleUntilToast("取消关注成功");
        ((PullToRefreshListView) follows.findViewById(R.id.attentionList)).doPullRefreshing(true, 0);
        idleUntil("the list without it", () -> !shown(rows(list)).contains("丽人坊") && shown(rows(list)).contains("花间美容馆"));
        // 花间美容馆, expected to be the salon whose score was blanked, must show 0 stars and not the
        // 4.5 the row held before.
        assertEquals(0f, stars(row(list, "花间美容馆")), 0f);
    }

    private static float stars(View row) {
        return ((RatingBar) row.findViewById(R.id.beautySalonRating)).getRating();
    }

    @Test
    public void aFanIsFollowedBack() {
        // User 10005 becomes USER's only fan, so the fans list holds one row.
        Server.store().insert("follows", "uid", "10005", "followUid", USER, "userType", "2");
        ProfileFanceActivity fans = fromMenu(R.id.fanceLayout, ProfileFanceActivity.class);
        ListView list = list(fans, R.id.fanceList, "王美疗师");
        assertEquals(1, count(list));
        tap(row(list, "王美疗师").findViewById(R.id.attentionImageView));
        idleUntilToast("关注成功");
        // Following back writes a row with userType 2.
        assertNotNull(Server.store().findOne("follows", "uid", USER, "followUid", "10005", "userType", "2"));
    }

    @Test
    public void thePostsIPraisedLeadToTheirAuthors() {
        ProfileHomeActivity home = myPage();
        View info = info(home);
        // The info section counts one praised post, matching the single row in the list below.
        assertEquals("1", text(info, R.id.myPraiseNumberTv));
        ProfilePraiseActivity praised = opens(home, info.findViewById(R.id.myPraiseLayout), ProfilePraiseActivity.class);
        ListView list = list(praised, R.id.mListView, "新做的美甲，好看吗");
        assertEquals(1, count(list));
        TaHomeActivity author = opens(praised, row(list, "阿雅").findViewById(R.id.recommendedTitleName), TaHomeActivity.class);
        idleUntil("her page", () -> text(author, R.id.user_name).equals("阿雅"));
    }
}
