/*
 * Drives the report screen for user 10001 against target 10003 with type 3. It waits for the six
 * reasons the server lists, picks one and submits it. It then checks the saved report in the
 * server store before the screen closes.
 */
package com.zaldemex.beautycloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.message.chart.ReportActivity_;

import org.junit.Test;

import java.util.Map;

import stubserver.Server;

/** Reporting a beautician with a reason, as the chat settings open it. */
public class ReportTest extends MessageScreens {

    @Test
    public void theReportWaitsForAReasonAndIsStored() {
        login("10001");
        Activity report = start(ReportActivity_.class, with(ReportActivity_.class, "targetObject", "10003", "type", "3"));
        GridView reasons = report.findViewById(R.id.mAutoGridView);
        // The reasons arrive from the stub server after the screen starts, so the test polls until
        // all six rows are in the grid before reading the first one.
        idleUntil("reasons", () -> rows(reasons).size() == 6);
        assertEquals("广告骚扰", rows(reasons).get(0));
        assertFalse(report.findViewById(R.id.mButton).isEnabled());
        // Clicking the third row, with position and id 2, is what the stored reason "3" below is
        // checked against, and the submit button only becomes enabled after this pick.
        reasons.performItemClick(null, 2, 2);
        assertTrue(report.findViewById(R.id.mButton).isEnabled());
        report.findViewById(R.id.mButton).performClick();
        // Submitting reaches the store asynchronously, so the test polls until a reports row for
        // uid 10001 exists and only then reads it.
        idleUntil("stored", () -> Server.store().findOne("reports", "uid", "10001") != null);
        Map<String, Object> stored = Server.store().findOne("reports", "uid", "10001");
        assertEquals("10003", stored.get("targetObject"));
        assertEquals("3", stored.get("type"));
        assertEquals("3", stored.get("reason"));
        // Closing is checked last, after the report is stored, and is polled because the screen
        // finishes on its own.
        idleUntil("closed", report::isFinishing);
    }
}
