/*
 * Tests the activity screens against the stub server. The list test opens the activity list from
 * the find tab as a guest, then checks the row texts and where tapping an image leads. The second
 * test, as user 10001, praises activity 1 and applies once with name, sex, phone and address. It
 * reopens the activity to see the count raised and the button disabled, and has a repeated
 * application refused. The third, as a guest, checks an ended activity's button is disabled and
 * that praising or applying leads to login. detail opens an activity by id and waits for it to
 * load.
 */
package com.zaldemex.beautycloud.old.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ActivitiesDetailsActivity;
import com.zaldemex.beautycloud.activity.AllActivitiesActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.ParticipateActivity;
import com.zaldemex.beautycloud.activity.WebViewActivity;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import stubserver.Server;

/** Activities: AllActivitiesActivity from the find tab, ActivitiesDetailsActivity (as the track list opens it) and ParticipateActivity. */
public class ActivitiesTest extends OldHomeTest {

    private ActivitiesDetailsActivity detail(String activityId) {
        ActivitiesDetailsActivity d = open(ActivitiesDetailsActivity.class, "activityId", activityId);
        // The details load after the screen opens, so the name being filled marks them as shown.
        idleUntil("the activity", () -> text(d, R.id.activityName).length() > 0);
        return d;
    }

    @Test
    public void theListShowsTrialsJoinsAndWhatHasEndedAndOpensTheActivityPage() {
        AllActivitiesActivity all = fromFind(host(null), R.id.activityLayout, AllActivitiesActivity.class);
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.activitiesList)).getRefreshableView();
        // Waiting for the ended label means the rows up to the ended one have been bound.
        idleUntil("the activities", () -> shown(rows(list)).contains("已过期"));
        // The first row shows 20 trials and 1 participant before any label that follows.
        assertEquals(Arrays.asList("试用份数：", "20", "已参与：", "1", "有效期至："), shown(rows(list)).subList(0, 5));
        Intent page = tapped(all, rows(list).get(0).findViewById(R.id.activityImage));
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.salon.example/Wap/Activity?id=1", page.getStringExtra("url"));
        // The second row's image opens an ACTION_VIEW intent, not the web view screen.
        assertEquals(Intent.ACTION_VIEW, tapped(all, rows(list).get(1).findViewById(R.id.activityImage)).getAction());
    }

    @Test
    public void aUserPraisesAndAppliesOnceWithNamePhoneAndAddress() {
        host("10001");
        ActivitiesDetailsActivity d = detail("1");
        assertEquals(Arrays.asList("夏日补水体验官", "试用数:20份", "1人参与"), Arrays.asList(text(d, R.id.activityName),
                text(d, R.id.activityNumber), text(d, R.id.totalNumber)));
        tap(d, R.id.dynamicPraiseLayout);
        idleUntil("praised", () -> text(d, R.id.dynamicPraiseNumber).equals("1"));
        // The praise is stored with sourceType "5" and the activity's id as sourceId.
        assertNotNull(Server.store().findOne("praises", "uid", "10001", "sourceType", "5", "sourceId", "1"));

        ParticipateActivity apply = opens(d, R.id.ParticipateActivityBtn, ParticipateActivity.class);
        type(apply, R.id.userName, "小美");
        tap(apply, R.id.sexLayout);
        // The sex choice is a popup; tapping its women entry sets "女".
        tap(popup().findViewById(R.id.women));
        assertEquals("女", text(apply, R.id.userSex));
        type(apply, R.id.userPhoneNumber, "13800000001");
        type(apply, R.id.userAdress, "深圳市福田区");
        tap(apply, R.id.submitMyReport);
        idleUntil("applied", apply::isFinishing);
        idleUntilToast("申请成功");
        Map<String, Object> join = Server.store().findOne("activityJoins", "uid", "10001", "activityId", "1");
        assertEquals(Arrays.asList("小美", "13800000001", "深圳市福田区"), Arrays.asList(join.get("applyNickname"), join.get("applyTel"), join.get("address")));

        ActivitiesDetailsActivity again = detail("1");
        // The application raises the count from 1 to 2 participants.
        assertEquals("2人参与", text(again, R.id.totalNumber));
        assertEquals(again.getString(R.string.have_activitied), text(again, R.id.ParticipateActivityBtn));
        assertFalse(again.findViewById(R.id.ParticipateActivityBtn).isClickable());
        // The apply screen is opened directly, since the details button is now disabled;
        // submitting again is refused, and the screen stays open.
        tap(apply = open(ParticipateActivity.class, "activityId", "1"), R.id.submitMyReport);
        idleUntilToast("您已申请过该活动");
        assertFalse(apply.isFinishing());
    }

    @Test
    public void anEndedActivityTakesNoApplicationAndAGuestIsSentToLogin() {
        host(null);
        ActivitiesDetailsActivity ended = detail("2");
        // Activity 2 has ended, so its button shows the is_out_date label and cannot be tapped.
        assertEquals(ended.getString(R.string.is_out_date), text(ended, R.id.ParticipateActivityBtn));
        assertFalse(ended.findViewById(R.id.ParticipateActivityBtn).isClickable());
        ActivitiesDetailsActivity open = detail("1");
        assertTrue(open.findViewById(R.id.ParticipateActivityBtn).isClickable());
        assertEquals(LoginActivity.class.getName(), tapped(open, R.id.ParticipateActivityBtn).getComponent().getClassName());
        // As a guest, both applying and praising start LoginActivity.
        assertEquals(LoginActivity.class.getName(), tapped(open, R.id.dynamicPraiseLayout).getComponent().getClassName());
    }
}
