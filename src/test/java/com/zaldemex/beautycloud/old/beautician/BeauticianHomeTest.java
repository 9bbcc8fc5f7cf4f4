/*
 * Opens the beautician's public page, BeauticanHomeActivity, from three starting points: a
 * logged-in customer's host, a guest's MainActivity, and a launch whose answer arrives after the
 * viewer has left. It checks her fan count and details, and unfollowing her. It checks the three
 * projects in her service tab and the extras that a project and the chat carry. It also checks
 * that a guest's follow button leads to login, and that the card fills in while the screen is
 * stopped.
 */
package com.zaldemex.beautycloud.old.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.BeauticanChartActivity;
import com.zaldemex.beautycloud.activity.BeauticanHomeActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.fragment.BeuticanServiceFragment;
import com.zaldemex.beautycloud.fragment.TaInformationFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.Server;

/** Her public page: her card and details, following her, her bookable projects, writing to her. */
public class BeauticianHomeTest extends OldBeauticianTest {

    @Test
    public void aCustomerSeesHerCardUnfollowsHerAndOpensAProjectAndAChat() {
        BeauticanHomeActivity home = beauticianHome(host("10001"));
        // Customer 10001 already follows her in the seed data, so the button starts in the
        // attentioned state.
        assertEquals("粉丝(2)", text(home, R.id.fanceTv));
        assertEquals(home.getString(R.string.attentioned), text(home, R.id.attentionBtn));
        assertTrue(shown(home).containsAll(List.of("服务区域:福田区", "简介:专注面部护理八年，擅长补水与美白", "高级美容师职业资格证书，人力资源和社会保障部颁发")));
        tap(home, R.id.attentionBtn);
        idleUntil("unfollowed", () -> text(home, R.id.attentionBtn).equals(home.getString(R.string.attention)));
        // Unfollowing deletes 10001's follows row for her from the store, and the button text
        // flips back to attention.
        assertNull(Server.store().findOne("follows", "uid", "10001", "followUid", ME));

        tap(home, R.id.mRadio2);
        GridView grid = (GridView) fragment(home, BeuticanServiceFragment.class, null).findViewById(R.id.mGridView);
        // Her projects load into the service tab's grid from the server, so the test waits for all
        // three.
        idleUntil("her projects", () -> grid.getAdapter().getCount() == 3);
        assertTrue(shown(grid.getAdapter().getView(0, null, grid)).containsAll(List.of("深层补水面部护理", "\uffe5198.00", "1520人做过")));
        // The third project's item opens the project details, carrying item id 30004 and her id as
        // beautican_id.
        Intent project = intentOf(grid.getAdapter().getView(2, null, grid), R.id.beauticanServiceItemLayout, home);
        assertEquals(AppointmentProjectDetailsActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("30004", project.getStringExtra("item_id"));
        assertEquals(ME, project.getStringExtra("beautican_id"));

        // The private chat button addresses the chat to her through receiveUid.
        Intent chat = intentOf(home, R.id.privatChartBtn);
        assertEquals(BeauticanChartActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ME, chat.getStringExtra("receiveUid"));
    }

    @Test
    public void aGuestIsSentToLoginToFollow() {
        BeauticanHomeActivity home = beauticianHome(start(com.zaldemex.beautycloud.activity.MainActivity.class));
        // A guest sees attention, and tapping it starts LoginActivity instead of following.
        assertEquals(home.getString(R.string.attention), text(home, R.id.attentionBtn));
        assertEquals(LoginActivity.class.getName(), intentOf(home, R.id.attentionBtn).getComponent().getClassName());
    }

    @Test
    public void herCardArrivingAfterTheViewerLeftShowsOnReturn() {
        host("10001");
        ActivityController<BeauticanHomeActivity> c;
        synchronized (Server.store()) { // the server answers once the viewer has left
            c = launch(BeauticanHomeActivity.class, "beauticanId", ME, "beauticanName", "林美疗师");
            // The instance state is saved while the screen is stopped, so the server's answer
            // lands on a stopped screen.
            c.pause().stop().saveInstanceState(new Bundle());
        }
        BeauticanHomeActivity home = c.get();
        // The fan count fills in while the screen is still stopped, and the details fragment is
        // checked only after restart and resume.
        idleUntil("her card", () -> text(home, R.id.fanceTv).startsWith(home.getString(R.string.fance) + "("));
        c.restart().start().resume();
        assertTrue(shown(fragment(home, TaInformationFragment.class, null)).contains("服务区域:福田区"));
    }
}
