package com.zaldemex.beautycloud.old.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentManagerActivity;
import com.zaldemex.beautycloud.fragment.AppointmentManagerFragment;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** adapter/AppointmentManagerAdapter's row of a confirmed booking: scanning the customer's code (camera stand-in), the contact popup. */
public class ManagerScanTest extends OldReserveTest {

    @Test
    public void aConfirmedBookingOpensTheCameraToScanAndShowsTheServiceNumber() {
        host("10003");
        AppointmentManagerActivity manager = open(AppointmentManagerActivity.class);
        tap(manager, R.id.mRadio2);
        Fragment[] tab = new Fragment[1];
        idleUntil("the confirmed tab", () -> {
            for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
                if (f instanceof AppointmentManagerFragment && "2".equals(f.getArguments().getString("type")) && f.getView() != null) tab[0] = f;
            }
            return tab[0] != null;
        });
        View row = row(list(tab[0].getView(), R.id.mListView, "美白嫩肤护理"), "美白嫩肤护理");

        tap(row.findViewById(R.id.codeVerifyTv));
        Intent camera = started(manager);
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        camera.putExtra(CaptureActivity.EXTRA_SCAN_TEXT, String.valueOf(order("50007").get("exchangeCode")));
        assertTrue(Robolectric.buildActivity(CaptureActivity.class, camera).setup().get().isFinishing());

        tap(row.findViewById(R.id.contactTv));
        View shown = popup();
        assertEquals("客服电话:4000000000", ((TextView) shown.findViewById(R.id.women)).getText().toString());
    }
}
