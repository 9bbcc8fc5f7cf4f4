/*
 * Tests a salon's home screen, opened directly for salon 20001, and the screens it leads to: its
 * card, follow toggle, phone popup, map, protection text, projects and dynamics. The salon helper
 * waits for the salon name before any test touches the screen. Signed-in tests check follows,
 * praises and collections as store rows keyed by uid together with followUid or with sourceType
 * and sourceId. Dynamic 101 exists in the store, while 999 does not, and one test covers each
 * case.
 */
package com.zaldemex.beautycloud.old.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonDynamicActivity;
import com.zaldemex.beautycloud.activity.BeautySalonDynamicDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.BeautySalonLocationActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProjectActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProtectionActivity;
import com.zaldemex.beautycloud.activity.CommentActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.ToReportActivity;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Server;

/** A salon's home (BeautySalonHomeActivity as the salon rows open it), its projects, dynamics, protection text and map. */
public class SalonHomeTest extends OldHomeTest {

    /**
     * The host is started first so the device id and, for a non-null uid, the login are in place
     * before the salon screen loads. The name check then waits for the screen's data.
     */
    private BeautySalonHomeActivity salon(String uid) {
        host(uid);
        BeautySalonHomeActivity home = open(BeautySalonHomeActivity.class, "beautyId", "20001");
        idleUntil("the salon", () -> text(home, R.id.beautySalonName).equals("悦美美容会所"));
        return home;
    }

    /**
     * The follow box starts unchecked for user 10002. Each tap toggles both the box and the follow
     * row (uid 10002, followUid 20001, userType 1), and each toggle is confirmed by its own toast.
     */
    @Test
    public void theSalonShowsItsCardAndAUserFollowsAndUnfollowsIt() {
        BeautySalonHomeActivity home = salon("10002");
        assertEquals(Arrays.asList("4.8分", "电话:075583000001", "深圳市福田区深南大道1001号", "福田中心区的高端美容会所，提供面部与身体护理"),
                Arrays.asList(text(home, R.id.beautySalonRatingNumber), text(home, R.id.beautySalonPhoneNumber),
                        text(home, R.id.beautySalonAddress), text(home, R.id.beautySalonDesc)));
        CheckBox follow = home.findViewById(R.id.attentionImageView);
        assertFalse(follow.isChecked());
        tap(follow);
        idleUntilToast("关注成功");
        assertTrue(follow.isChecked());
        assertNotNull(Server.store().findOne("follows", "uid", "10002", "followUid", "20001", "userType", "1"));
        tap(follow);
        idleUntilToast("取消关注成功");
        assertFalse(follow.isChecked());
        assertNull(Server.store().findOne("follows", "uid", "10002", "followUid", "20001", "userType", "1"));
    }

    /**
     * A guest's follow tap goes to LoginActivity, but calling, the map and the protection text
     * need no login. The call item starts ACTION_CALL on the card's number as a tel: URI, and the
     * map shows the card's name and address.
     */
    @Test
    public void aGuestCallsTheSalonAndSeesItOnTheMapButIsSentToLoginToFollow() {
        BeautySalonHomeActivity home = salon(null);
        assertEquals(LoginActivity.class.getName(), tapped(home, R.id.attentionImageView).getComponent().getClassName());
        tap(home, R.id.phoneImageView);
        Intent call = tapped(home, popup().findViewById(R.id.callPhone));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:075583000001", call.getDataString());
        BeautySalonLocationActivity map = opens(home, R.id.beautySalonLocationLayout, BeautySalonLocationActivity.class);
        assertEquals(Arrays.asList("悦美美容会所", "深圳市福田区深南大道1001号"), Arrays.asList(text(map, R.id.beautyName), text(map, R.id.beautyAddress)));
        BeautySalonProtectionActivity protection = opens(home, R.id.protectionIconLayout, BeautySalonProtectionActivity.class);
        idleUntil("the protection text", () -> text(protection, R.id.mTextView).startsWith("美享保障"));
    }

    /**
     * The project screen's title is the salon name. A project row shows name, description, price
     * and a done-by count, and the first row's four texts are checked in that order before a later
     * row opens its detail.
     */
    @Test
    public void theSalonsProjectsOpenTheirDetails() {
        BeautySalonHomeActivity home = salon(null);
        BeautySalonProjectActivity projects = opens(home, R.id.projectServiceLayout, BeautySalonProjectActivity.class);
        assertEquals("悦美美容会所", text(projects, R.id.title));
        ListView list = ((PullToRefreshListView) projects.findViewById(R.id.projectList)).getRefreshableView();
        idleUntil("the projects", () -> shown(rows(list)).contains("肩颈推拿"));
        assertEquals(Arrays.asList("玻尿酸补水导入", "深层导入，补水保湿", "168.00", "0人做过"), shown(rows(list)).subList(0, 4));
        BeautySalonProjectDetailsActivity item = opens(projects, row(list, "肩颈推拿").findViewById(R.id.beautySalonItemLayout),
                BeautySalonProjectDetailsActivity.class);
        idleUntil("the project", () -> text(item, R.id.projectTitle).equals("肩颈推拿"));
    }

    /**
     * Two checks depend on the store's seeded data. The unfollow toast and the missing follow row
     * mean user 10001 must start out following salon 20001. The May dynamic must be listed before
     * the weekend one. The praise adds a row with sourceType 1 for dynamic 101, and the comment
     * and report intents carry that same id. Collect and report are both reached through the more
     * popup.
     */
    @Test
    public void theSalonsDynamicsArePraisedCollectedCommentedAndReported() {
        BeautySalonHomeActivity home = salon("10001");
        BeautySalonDynamicActivity dynamics = opens(home, R.id.dynamicIconLayout, BeautySalonDynamicActivity.class);
        ListView list = ((PullToRefreshListView) dynamics.findViewById(R.id.dynamicList)).getRefreshableView();
        idleUntil("the dynamics", () -> shown(rows(list)).contains("周末会员日，到店即送面膜一片"));
        assertTrue(shown(rows(list)).indexOf("悦美五一焕颜季开始啦，面部护理八折") < shown(rows(list)).indexOf("周末会员日，到店即送面膜一片"));
        BeautySalonDynamicDetailsActivity d = opens(dynamics, row(list, "悦美五一焕颜季开始啦，面部护理八折").findViewById(R.id.dynamicLayout),
                BeautySalonDynamicDetailsActivity.class);
        idleUntil("the dynamic", () -> text(d, R.id.detailsContent).equals("悦美五一焕颜季开始啦，面部护理八折"));
        assertEquals("41", text(d, R.id.alertsLooked));
        tap(d, R.id.praiseLayout);
        idleUntil("praised", () -> text(d, R.id.alertsPraiseNumber).equals("2"));
        assertNotNull(Server.store().findOne("praises", "uid", "10001", "sourceType", "1", "sourceId", "101"));
        tap(d, R.id.more);
        tap(popup().findViewById(R.id.collectingLayout));
        idleUntilToast("收藏成功");
        assertNotNull(Server.store().findOne("collections", "uid", "10001", "sourceType", "1", "sourceId", "101"));
        Intent comment = tapped(d, R.id.alertsComment);
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(Arrays.asList("1", "101"), Arrays.asList(comment.getStringExtra("sourceType"), comment.getStringExtra("sourceId")));
        tap(d, R.id.userIsAttentioned);
        idleUntilToast("取消关注成功");
        assertNull(Server.store().findOne("follows", "uid", "10001", "followUid", "20001", "userType", "1"));
        tap(d, R.id.more);
        Intent report = tapped(d, popup().findViewById(R.id.reportlayout));
        assertEquals(ToReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("101", report.getStringExtra("key"));
    }

    @Test
    public void aDynamicKeepsItsTwoPicturesAfterACommentAndItsMoreWaitsForTheDynamic() {
        host("10002");
        // Records the dialog count so the wait below can see this request's new dialog appear and
        // then close. Dynamic 999 is not in the store, so once the request has ended, the more
        // button must open no popup.
        int dialogs = ShadowDialog.getShownDialogs().size();
        BeautySalonDynamicDetailsActivity gone = open(BeautySalonDynamicDetailsActivity.class, "dynamicKey", "999");
        idleUntil("the request ended", () -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
        tap(gone, R.id.more);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // Launched through a controller because awayAndBack takes it to drive this screen's
        // lifecycle around the comment steps.
        ActivityController<BeautySalonDynamicDetailsActivity> post = launch(BeautySalonDynamicDetailsActivity.class, "dynamicKey", "101");
        BeautySalonDynamicDetailsActivity d = post.get();
        idleUntil("the dynamic", () -> text(d, R.id.detailsContent).equals("悦美五一焕颜季开始啦，面部护理八折"));
        GridView pictures = d.findViewById(R.id.imageGridView);
        assertEquals(2, pictures.getAdapter().getCount());
        CommentActivity c = opens(d, R.id.alertsComment, CommentActivity.class);
        awayAndBack(post, () -> {
            type(c, R.id.dynamicContent, "八折很心动");
            tap(c, R.id.rightText);
            idleUntil("comment sent", c::isFinishing);
        });
        // Coming back reloads the dynamic, and the comment count becomes 2. The grid must then
        // still hold exactly two pictures.
        idleUntil("the dynamic reloaded", () -> text(d, R.id.alertsComment).equals("2"));
        assertEquals(2, pictures.getAdapter().getCount());
    }
}
