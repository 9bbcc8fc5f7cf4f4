/*
 * Runs one helper over six detail screens, each opened by its own extra name and id. The helper
 * waits for the praise tab and taps it. It reads the first row's user name from the matching
 * praise fragment's list, then clicks that row and checks which uid reaches TaHomeActivity. Two
 * praise rows are stored before any screen opens, so the expected first praisers rest on those
 * rows together with whatever Server's store already holds.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ActivitiesDetailsActivity;
import com.zaldemex.beautycloud.activity.AlertsDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonDynamicDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.ProjectItemDetailsActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.fragment.AlertsDetailPraiseFragment;
import com.zaldemex.beautycloud.fragment.BeautySalonDynamicFragment;
import com.zaldemex.beautycloud.fragment.BeautySalonPraiseFragment;
import com.zaldemex.beautycloud.fragment.BeautySalonProjectPraiseFragment;
import com.zaldemex.beautycloud.fragment.PraiseFragment;
import com.zaldemex.beautycloud.fragment.PrijectItemPraiseFragment;

import org.junit.Test;

import stubserver.Server;

/**
 * The "who praised this" tabs of the alert, activity, article, salon, salon post and salon project screens (the
 * square's and discussions' are in their own tests): each lists the praisers; a tap opens the praiser's home.
 */
public class PraiseListsTest extends OldTopicTest {

    /** Opens the host with its caller's extra, taps its praise tab and checks the praiser shown first. */
    private void praisers(Class<? extends FragmentActivity> host, String extra, String id, int tab,
                          Class<? extends Fragment> list, String uid, String name) {
        // Each host reads its id from a different extra name, so the caller passes both the name
        // and the value.
        FragmentActivity screen = launch(host, extra, id).get();
        // The tab must exist and be shown before the tap, so the tap cannot land on a view that is
        // still null or hidden.
        idleUntil(host.getSimpleName() + " tab", () -> screen.findViewById(tab) != null && screen.findViewById(tab).isShown());
        tap(screen, tab);
        AdapterView<?> grid = null;
        // listed is given the fragment class, the list id and a row count of 1, and row 0's
        // userName is read from what it returns. That row must be loaded before the click below
        // can work.
        assertEquals(name, text(row(listed(screen, list, R.id.id_stickynavlayout_innerscrollview, 1), 0), R.id.userName));
        // Several fragments can sit in the manager at once. Only the instance of the expected
        // praise class supplies the list, so a list with the same id in another tab is never
        // clicked.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (list.isInstance(f)) grid = f.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        }
        // A click at position 0 with a null view and id 0 is enough to fire the list's item-click
        // handler for the first praiser.
        grid.performItemClick(null, 0, 0);
        // The uid extra on the started home screen must be the first praiser's, which ties the tap
        // to the row checked above.
        assertEquals(uid, started(screen, TaHomeActivity.class).getStringExtra("uid"));
    }

    @Test
    public void eachScreenListsWhoPraisedIt() {
        // The two praise rows below share source id 1 and the same time, differ in source type,
        // and are stored before any screen is launched.
        host("10003");
        Server.store().insert("praises", "uid", "10003", "sourceType", "5", "sourceId", "1", "time", "1765000000");
        Server.store().insert("praises", "uid", "10001", "sourceType", "4", "sourceId", "1", "time", "1765000000");
        praisers(AlertsDetailsActivity.class, "ids", "1", R.id.praiseRadio, AlertsDetailPraiseFragment.class, "10001", "小美");
        // The activity screen's tab is R.id.praiseLayout, while every other host here uses
        // R.id.praiseRadio.
        praisers(ActivitiesDetailsActivity.class, "activityId", "1", R.id.praiseLayout, PraiseFragment.class, "10003", "林美疗师");
        praisers(ProjectItemDetailsActivity.class, "articleId", "1", R.id.praiseRadio, PrijectItemPraiseFragment.class, "10001", "小美");
        praisers(BeautySalonHomeActivity.class, "beautyId", "20001", R.id.praiseRadio, BeautySalonPraiseFragment.class, "10002", "阿雅");
        praisers(BeautySalonDynamicDetailsActivity.class, "dynamicKey", "101", R.id.praiseRadio, BeautySalonDynamicFragment.class, "10002", "阿雅");
        praisers(BeautySalonProjectDetailsActivity.class, "itemId", "50001", R.id.praiseRadio, BeautySalonProjectPraiseFragment.class, "10002", "阿雅");
    }
}
