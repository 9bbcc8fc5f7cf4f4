/*
 * Walks the subject screens from the find tab: the subject list, one subject with its articles,
 * and one article, checking praises and collections against the stub server. subject logs in
 * through host, waits for the list, taps the first article row nested under 换季护肤指南[护肤], which
 * opens the subject itself, and waits for its title. A user's praise or collection is stored with
 * sourceType 8 for a subject and 4 for an article. A guest's taps leave the collections table
 * empty.
 */
package com.zaldemex.beautycloud.old.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AllProjectActivity;
import com.zaldemex.beautycloud.activity.CommentActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.ProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.ProjectItemDetailsActivity;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;

import stubserver.Server;

/** Subjects: AllProjectActivity from the find tab, ProjectDetailsActivity (a subject and its articles), ProjectItemDetailsActivity. */
public class SubjectsTest extends OldHomeTest {

    private ProjectDetailsActivity subject(String uid) {
        AllProjectActivity all = fromFind(host(uid), R.id.projectLayout, AllProjectActivity.class);
        ListView list = ((PullToRefreshListView) all.findViewById(R.id.allProjectList)).getRefreshableView();
        // The wait is on 美甲新潮流[美甲]; the other subjects and article titles are then expected to be
        // shown already.
        idleUntil("the subjects", () -> shown(rows(list)).contains("美甲新潮流[美甲]"));
        assertTrue(shown(rows(list)).containsAll(Arrays.asList("换季护肤指南[护肤]", "补水要做对", "敏感肌的换季护理", "渐变美甲怎么选")));
        // Each subject row holds its own nested article list, found inside that row.
        ListView articles = row(list, "换季护肤指南[护肤]").findViewById(R.id.topicList);
        ProjectDetailsActivity d = opens(all, rows(articles).get(0), ProjectDetailsActivity.class);
        idleUntil("the subject", () -> text(d, R.id.subjectTitle).equals("换季护肤指南"));
        return d;
    }

    @Test
    public void aUserCollectsASubjectThenPraisesAndCollectsOneOfItsArticles() {
        ProjectDetailsActivity d = subject("10001");
        assertEquals("换季时皮肤容易干燥敏感，这些护理要点请收好", text(d, R.id.subjectContent));
        tap(d, R.id.more);
        tap(popup().findViewById(R.id.collectingLayout));
        idleUntilToast("收藏成功");
        // Subject 1 is collected under sourceType 8.
        assertNotNull(Server.store().findOne("collections", "uid", "10001", "sourceType", "8", "sourceId", "1"));

        ListView articles = d.findViewById(R.id.projectListView);
        ProjectItemDetailsActivity a = opens(d, row(articles, "敏感肌的换季护理").findViewById(R.id.projectItemLayout), ProjectItemDetailsActivity.class);
        idleUntil("the article", () -> text(a, R.id.projectTitle).equals("敏感肌的换季护理"));
        tap(a, R.id.dynamicPraiseLayout);
        // The article starts with no praises, so one tap brings its count to 1.
        idleUntil("praised", () -> text(a, R.id.dynamicPraiseNumber).equals("1"));
        assertNotNull(Server.store().findOne("praises", "uid", "10001", "sourceType", "4", "sourceId", "2"));
        tap(a, R.id.shareButton);
        tap(popup().findViewById(R.id.collectingLayout));
        // Waiting on the server row and not only on the toast confirms the collection reached the
        // stub store.
        idleUntil("collected", () -> Server.store().findOne("collections", "uid", "10001", "sourceType", "4", "sourceId", "2") != null);
        idleUntilToast("收藏成功");
        Intent comment = tapped(a, R.id.recommendedComment);
        assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen gets the article's sourceType 4 and id 2 as string extras.
        assertEquals(Arrays.asList("4", "2"), Arrays.asList(comment.getStringExtra("sourceType"), comment.getStringExtra("sourceId")));

        ProjectItemDetailsActivity again = open(ProjectItemDetailsActivity.class, "articleId", "2");
        idleUntil("the article again", () -> text(again, R.id.projectTitle).equals("敏感肌的换季护理"));
        // A fresh screen for article 2 shows the praise count in the checked colour, so the praise
        // outlives the first screen.
        assertEquals("praised when opened again", again.getResources().getColor(R.color.text_color_checked),
                ((TextView) again.findViewById(R.id.dynamicPraiseNumber)).getCurrentTextColor());
    }

    @Test
    public void aGuestIsToldToLogInToCommentPraiseOrCollect() {
        ProjectDetailsActivity d = subject(null);
        ListView articles = d.findViewById(R.id.projectListView);
        assertEquals(LoginActivity.class.getName(), tapped(d, row(articles, "补水要做对").findViewById(R.id.projectComment)).getComponent().getClassName());
        idleUntilToast("登陆之后方可评论");
        tap(d, R.id.more);
        tap(popup().findViewById(R.id.collectingLayout));
        // A guest who collects gets the expired-login toast, and no collections row is written.
        idleUntilToast("登录已过期，请重新登录");
        assertEquals(0, Server.store().table("collections").size());
        ProjectItemDetailsActivity a = open(ProjectItemDetailsActivity.class, "articleId", "1");
        assertEquals(LoginActivity.class.getName(), tapped(a, R.id.dynamicPraiseLayout).getComponent().getClassName());
    }
}
