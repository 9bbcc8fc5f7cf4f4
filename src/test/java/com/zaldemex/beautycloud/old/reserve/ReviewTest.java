/*
 * Drives the served-appointment screens opened from the host for user 10001. One appointment
 * waiting for review is opened, reviewed, and then found among its project's reviews. The
 * completed list shows its appointments with no action button. Each step opens the next activity
 * from a tap on the previous one, and assertions also read back what Server.store() recorded.
 */
package com.zaldemex.beautycloud.old.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentNoEvaluationActivity;
import com.zaldemex.beautycloud.activity.AppointmentProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.ToCommentAppointmentActivity;

import org.junit.Test;

import java.util.Map;

import stubserver.Server;

/** Served appointments (activity/AppointmentNoEvaluationActivity, types 3 and 4): reviewing one, then seeing it reviewed. */
public class ReviewTest extends OldReserveTest {

    @Test
    public void aServedAppointmentIsReviewedWithThreeScoresAndText() {
        // The waiting-for-review list is found by a row showing the project name, and it must hold
        // exactly that one appointment.
        Activity toReview = opens(host("10001"), R.id.noEvaluationLayout, AppointmentNoEvaluationActivity.class);
        ListView list = list(toReview, R.id.mListView, "肩颈舒缓按摩");
        assertEquals(1, count(list));
        Activity page = opens(toReview, row(list, "肩颈舒缓按摩").findViewById(R.id.appointmentLayout), AppointmentProjectDetailsActivity.class);
        assertEquals(page.getString(R.string.now_evaluation), text(page, R.id.projectDetailBtn));
        Activity review = opens(page, R.id.projectDetailBtn, ToCommentAppointmentActivity.class);
        type(review, R.id.dynamicContent, "按摩很放松");
        tap(review, R.id.submitBtn);
        // The first submit has text but no ratings, so it must be refused with the toast asking
        // for a score on every item.
        idleUntilToast("请为每一项打分");
        // All three bars are set to 4 and then the role bar is raised to 5. The stored effectScore
        // of 5.0 checked below matches that last rating.
        for (int id : new int[]{R.id.environmentRatingNumber, R.id.serviceRatingNumber, R.id.roleRatingNumber}) ((RatingBar) review.findViewById(id)).setRating(4);
        ((RatingBar) review.findViewById(R.id.roleRatingNumber)).setRating(5);
        tap(review, R.id.submitBtn);
        idleUntilToast(review.getString(R.string.up_load_success));
        assertTrue(review.isFinishing());
        // Once reviewed, order 50008 moves to status 7, and its row in evaluates carries the typed
        // text and the score.
        assertEquals("7", order("50008").get("status"));
        Map<String, Object> e = Server.store().findOne("evaluates", "orderId", "50008");
        assertEquals("按摩很放松", e.get("evaluateContent"));
        assertEquals("5.0", e.get("effectScore"));

        // the project's reviews tab now starts with it
        Activity again = open(AppointmentProjectDetailsActivity.class, "item_id", "30003", "order_id", "", "orderStation", "0");
        // The project page opened directly for item 30003 with an empty order id shows the reviews
        // tab. The new review must appear there, and the header then counts two reviewers.
        ListView reviews = again.findViewById(R.id.fragment).findViewById(R.id.mListView);
        idleUntil("the new review", () -> shown(rows(reviews)).contains("按摩很放松"));
        assertTrue(shown(again).contains("2人评价"));
    }

    @Test
    public void reviewedAndDoneAppointmentsAreListedWithoutAButton() {
        Activity done = opens(host("10001"), R.id.completedLayout, AppointmentNoEvaluationActivity.class);
        ListView list = list(done, R.id.mListView, "嫁接睫毛");
        // Two appointments are listed as completed. The opened one arrives with orderStation 4,
        // and its details page hides the action button.
        assertEquals(2, count(list));
        Activity page = opens(done, row(list, "嫁接睫毛").findViewById(R.id.appointmentLayout), AppointmentProjectDetailsActivity.class);
        assertEquals(View.GONE, page.findViewById(R.id.projectDetailBtn).getVisibility());
        assertEquals("4", page.getIntent().getStringExtra("orderStation"));
    }
}
