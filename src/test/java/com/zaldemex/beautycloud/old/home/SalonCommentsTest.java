/*
 * Covers a salon's comments from three places: the comment tab of the salon home with its score
 * breakdown, the comment list with the user's bought projects, and the comment form. The order
 * flow is checked end to end. An order written straight into the store with status 6 shows among
 * the user's projects. Submitting the form for that order sets its status to 7 and puts the
 * comment in the list. A guest's comment tap and an empty comment leave no comment row in the
 * store.
 */
package com.zaldemex.beautycloud.old.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonCommentActivity;
import com.zaldemex.beautycloud.activity.BeautySalonCommentDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.BeautySalonMyProjectActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.ToCommentBeautySalonActivity;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import stubserver.Server;
import stubserver.routes.OrderRoutes;

/** A salon's comments: the home's comment tab, BeautySalonCommentActivity, its score breakdown and my bought projects to comment on. */
public class SalonCommentsTest extends OldHomeTest {

    /**
     * The tab's first three texts are the score, the rater count and the first commenter. The
     * breakdown screen repeats score and count, then lists each aspect with its score followed by
     * five counts; for 环境 they are 0, 0, 0, 1, 1, which sum to the two raters.
     */
    @Test
    public void theCommentTabShowsTheScoreAndItsBreakdownByStars() {
        host(null);
        BeautySalonHomeActivity home = open(BeautySalonHomeActivity.class, "beautyId", "20001");
        ListView tab = home.findViewById(R.id.mListView);
        idleUntil("the comments", () -> shown(rows(tab)).contains("推拿手法专业"));
        assertEquals(Arrays.asList("4.5分", "共2人评价", "阿雅"), shown(rows(tab)).subList(0, 3));
        BeautySalonCommentDetailsActivity details = opens(home, rows(tab).get(0).findViewById(R.id.commentIndex), BeautySalonCommentDetailsActivity.class);
        ListView groups = details.findViewById(R.id.commentDetailsList);
        idleUntil("the breakdown", () -> groups.getAdapter() != null && shown(rows(groups)).contains("效果"));
        assertEquals(Arrays.asList("4.5分", "共2人评价", "环境", "4.5", "0", "0", "0", "1", "1"), shown(rows(groups)).subList(0, 9));
    }

    @Test
    public void aUserCommentsOnAnOrderOfOneOfTheProjectsTheyBought() {
        host("10001");
        BeautySalonCommentActivity comments = open(BeautySalonCommentActivity.class, "beautyId", "20001", "beautyName", "悦美美容会所");
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.mListView)).getRefreshableView();
        idleUntil("the comments", () -> shown(rows(list)).contains("推拿手法专业"));
        // The order is created only after the comment list has loaded, and it only has to show up
        // in the project screen opened next. The returned map must reflect the stored row, since
        // its status is read again after the submit.
        Map<String, Object> order = OrderRoutes.newOrder(Server.store(), "10001", "50002", "128.00", "status", "6");
        BeautySalonMyProjectActivity mine = opens(comments, R.id.commentLayout, BeautySalonMyProjectActivity.class);
        ListView bought = ((PullToRefreshListView) mine.findViewById(R.id.projectList)).getRefreshableView();
        idleUntil("my projects", () -> shown(rows(bought)).contains("肩颈推拿"));
        assertEquals(Arrays.asList("肩颈推拿", "128.00", "1人做过"), shown(rows(bought)).subList(0, 3));
        assertEquals(BeautySalonProjectDetailsActivity.class.getName(),
                tapped(mine, row(bought, "肩颈推拿").findViewById(R.id.beautySalonItemLayout)).getComponent().getClassName());

        // sourceType 7 together with the order's id addresses the comment to that order. The
        // submit must finish the form and move the order's status from 6 to 7.
        ToCommentBeautySalonActivity comment = open(ToCommentBeautySalonActivity.class, "sourceType", "7", "sourceId",
                (String) order.get("orderId"), "beautyTitle", "肩颈推拿");
        type(comment, R.id.dynamicContent, "推拿很到位");
        tap(comment, R.id.submitBtn);
        idleUntil("sent", comment::isFinishing);
        assertEquals("7", order.get("status"));
        // A new comment screen loads the list afresh, and the new comment's row must name the
        // ordered project.
        comments = open(BeautySalonCommentActivity.class, "beautyId", "20001", "beautyName", "悦美美容会所");
        ListView again = ((PullToRefreshListView) comments.findViewById(R.id.mListView)).getRefreshableView();
        idleUntil("the order's comment", () -> shown(rows(again)).contains("推拿很到位"));
        assertEquals("肩颈推拿", text(row(again, "推拿很到位"), R.id.projectName));
    }

    /**
     * A guest's comment tap starts LoginActivity. With an empty beautyTitle the form's title falls
     * back to the plain comment string. An empty submit shows a toast, keeps the form open and
     * stores no comment with sourceType 6.
     */
    @Test
    public void aGuestIsSentToLoginToCommentAndAnEmptyCommentIsRefused() {
        host(null);
        BeautySalonCommentActivity comments = open(BeautySalonCommentActivity.class, "beautyId", "20001", "beautyName", "悦美美容会所");
        assertEquals(LoginActivity.class.getName(), tapped(comments, R.id.commentLayout).getComponent().getClassName());
        loginOldAs("10001");
        ToCommentBeautySalonActivity comment = open(ToCommentBeautySalonActivity.class, "sourceType", "6", "sourceId", "50001", "beautyTitle", "");
        assertEquals(comment.getString(R.string.comment), text(comment, R.id.title));
        tap(comment, R.id.submitBtn);
        idleUntilToast("评论内容不能为空");
        assertFalse(comment.isFinishing());
        assertNull(Server.store().findOne("comments", "uid", "10001", "sourceType", "6"));
    }
}
