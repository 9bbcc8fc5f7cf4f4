/*
 * Opens the report screen from post 2's more menu as user 10003 and checks its six reasons.
 * Reporting with no reason picked neither closes the screen nor stores a report. After the third
 * reason is picked, the report is sent and its stored row is checked.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.GridView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.activity.ToReportActivity;

import org.junit.Test;

import java.util.Map;

/** activity/ToReportActivity as a post's share sheet starts it (type 1, key): pick a reason, report. */
public class ToReportTest extends OldTopicTest {

    @Test
    public void nothingHappensUntilAReasonIsPickedThenTheReportIsStored() {
        host("10003");
        SquareDetailsActivity d = SquareDetailsTest.details("2");
        tap(d, R.id.more);
        ToReportActivity report = opens(d, popup().findViewById(R.id.reportlayout), ToReportActivity.class);
        Adapter reasons = adapter((GridView) report.findViewById(R.id.reportGridView));
        assertEquals(6, rows(reasons, 6, "reasons"));
        assertEquals("广告骚扰", text(row(reasons, 0), R.id.applyRefundReason));

        tap(report, R.id.reportButton);
        // The condition never holds, so the full 300 ms pass before the screen and the store are
        // checked.
        idleFor(300, () -> false);
        assertFalse(report.isFinishing());
        assertTrue(stored("reports").isEmpty());

        // Row 2's checkbox is picked, and the report is stored with reason 3, one above the row's
        // position.
        tap(row(reasons, 2).findViewById(R.id.checkBox));
        tap(report, R.id.reportButton);
        idleUntil("reported", report::isFinishing);
        idleUntilToast("举报成功");
        Map<String, Object> r = last("reports");
        assertEquals(java.util.List.of("10003", "2", "1", "3"), java.util.List.of(r.get("uid"), r.get("targetObject"), r.get("type"), r.get("reason")));
    }
}
