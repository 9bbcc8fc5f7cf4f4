/*
 * Sends a trial report on USER's one joined activity, id 2, and checks each step in turn: empty
 * text, then missing score, then a send stored in the activityReports table. After the send, a
 * reopened list shows the has_submited label in place of the submit label.
 */
package com.zaldemex.beautycloud.old.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RatingBar;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ProfileActivitisActivity;
import com.zaldemex.beautycloud.activity.SubmitMyActivityReportActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import stubserver.Server;

/** activity/ProfileActivitisActivity from the profile menu and the trial report on a joined activity. */
public class MyActivitiesTest extends OldProfileTest {

    @Test
    public void aJoinedActivityTakesOneReportWithTextScoreAndPictures() {
        ProfileActivitisActivity mine = fromMenu(R.id.myActivityLayout, ProfileActivitisActivity.class);
        String submit = mine.getString(R.string.submit_my_report);
        // The list is waited on by the submit label, which marks a joined activity still open for
        // a report.
        ListView list = list(mine, R.id.profileActivitiesList, submit);
        assertEquals(1, count(list));
        SubmitMyActivityReportActivity report = opens(mine, row(list, submit).findViewById(R.id.submitMyReport), SubmitMyActivityReportActivity.class);
        tap(report, R.id.reportBtn);
        idleUntilToast(report.getString(R.string.publish_content_cant_null));
        type(report, R.id.activityContent, "指甲做完很亮，一周都没掉色");
        tap(report, R.id.reportBtn);
        // Text alone is not enough; the score is checked next.
        idleUntilToast("请为活动评分");
        ((RatingBar) report.findViewById(R.id.ratingBar)).setRating(4);
        // The bar's value is shown beside it as 4分.
        assertEquals("4分", text(report, R.id.ratingNumber));
        picked();
        tap(report, R.id.reportBtn);
        idleUntil("sent", report::isFinishing);
        idleUntilToast(report.getString(R.string.up_load_success));
        Map<String, Object> sent = Server.store().findOne("activityReports", "uid", USER, "activityId", "2");
        assertEquals(Arrays.asList("指甲做完很亮，一周都没掉色", "4"), Arrays.asList(sent.get("content"), sent.get("score")));
        // The stored pic is a single uploaded name: the stub upload prefix, digits, then .jpg.
        assertTrue(String.valueOf(sent.get("pic")).matches("http://media.example/upload/\\d+\\.jpg"));
        list(open(ProfileActivitisActivity.class), R.id.profileActivitiesList, mine.getString(R.string.has_submited));
    }
}
