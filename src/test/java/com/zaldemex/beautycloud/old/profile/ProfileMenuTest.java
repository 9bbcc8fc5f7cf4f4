/*
 * Checks three entries reached from the profile menu of USER. My dynamics are compared with the
 * dynamics table, and a praise tap must both update the row and store a praise. For system
 * messages, the unread badge reads (3) before the list opens and the list shows five rows in a
 * fixed order; afterwards no notice of USER has isRead "1". The level screen is reached from the
 * info tab of my page, and its rules link is checked. texts collects one view's text from every
 * row that has that view.
 */
package com.zaldemex.beautycloud.old.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.activity.ProfileDynamicActivity;
import com.zaldemex.beautycloud.activity.ProfileHomeActivity;
import com.zaldemex.beautycloud.activity.ProfileLevelActivity;
import com.zaldemex.beautycloud.activity.SystemMessageActivity;
import com.zaldemex.beautycloud.activity.WebViewActivity;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Server;

/** Entries of the profile menu: my dynamics (praised from the list), my system messages, my level. */
public class ProfileMenuTest extends OldProfileTest {

    @Test
    public void myDynamicsListMyPostsAndTakeAPraise() {
        // fromMenu opens the entry from the profile tab of USER.
        ProfileDynamicActivity mine = fromMenu(R.id.publishLayout, ProfileDynamicActivity.class);
        ListView list = list(mine, R.id.dynamicList, "今天做了面部护理，皮肤水水的");
        // One row per dynamics row of USER in the store.
        assertEquals(Server.store().find("dynamics", "uid", USER).size(), count(list));
        View post = row(list, "今天做了面部护理，皮肤水水的");
        // The praise count starts at 2. The tap must raise it to 3 on the same row view and store
        // a praise with sourceType "1" and sourceId "1".
        assertEquals("2", text(post, R.id.dynamicPraiseNumber));
        tap(post.findViewById(R.id.dynamicPraiseLayout));
        idleUntil("praised", () -> text(post, R.id.dynamicPraiseNumber).equals("3"));
        assertNotNull(Server.store().findOne("praises", "uid", USER, "sourceType", "1", "sourceId", "1"));
    }

    @Test
    public void systemMessagesShowNewestFirstAndAreThenRead() {
        MainActivity main = profile(USER);
        // The badge is read on the main screen before the messages screen opens.
        idleUntil("three unread", () -> text(main, R.id.systemMessageToast).equals("(3)"));
        SystemMessageActivity messages = opens(main, R.id.systemMessageLayout, SystemMessageActivity.class);
        ListView list = list(messages, R.id.systemMessageList, "生日祝福");
        // Five messages in all, three of them counted as unread by the badge.
        assertEquals(5, count(list));
        assertEquals(Arrays.asList("生日祝福", "评价奖励", "系统升级", "美容师回复", "退款成功"),
                Arrays.asList(texts(list, R.id.mTitle)));
        assertTrue(Server.store().find("notices", "uid", USER, "isRead", "1").isEmpty());
    }

    @Test
    public void myLevelShowsWhatTheNextLevelNeedsAndHowIGainedExperience() {
        ProfileHomeActivity home = myPage();
        ProfileLevelActivity level = opens(home, info(home).findViewById(R.id.myLevelLayout), ProfileLevelActivity.class);
        ListView list = level.findViewById(R.id.levelListView);
        // The wait is on the next-level text, which appears only once the level data has loaded.
        idleUntil("my level", () -> shown(rows(list)).contains("升级到Lv.3"));
        // The first row is the head, with name, level and experience.
        View head = rows(list).get(0);
        // The values asserted are 560 experience held and 440 still needed for the next level.
        assertEquals(Arrays.asList("小美", "2", "560", "再积440经验值", "今天已增加0经验值"), Arrays.asList(text(head, R.id.userName),
                text(head, R.id.level), text(head, R.id.currentExperienceText), text(head, R.id.againNumber), text(head, R.id.todayLevel)));
        assertEquals(Arrays.asList("发表评价获取40经验值", "完成订单获取500经验值", "完善个人资料获取20经验值"), Arrays.asList(texts(list, R.id.instructionsTitle)));

        // The right text opens the web screen with the member rules url extra.
        Intent rules = intentOf(level, R.id.rightText);
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("http://api.shop.example/Single/members_rules", rules.getStringExtra("url"));
    }

    /** The texts of view id in each row of the list. */
    private static String[] texts(ListView list, int id) {
        // Rows without the view are skipped, so text is never called on a missing view, as would
        // happen with the head row.
        return rows(list).stream().filter(r -> r.findViewById(id) != null).map(r -> text(r, id)).toArray(String[]::new);
    }
}
