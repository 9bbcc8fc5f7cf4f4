/*
 * Opens the search screen, either from the Home tab or directly, and types keywords into its box.
 * It checks project and beautician results, the intents their rows start, the saved history, and
 * the refusals for empty or unmatched keywords. Results are awaited after setting the text alone,
 * with no submit press.
 */
package com.zaldemex.beautycloud.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.ui.home.HomeSearchActivity_;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;

import org.junit.Test;

import java.util.List;

import stubserver.Server;

/** Searching projects and beauticians from the Home tab (ui/home/HomeSearchActivity). */
public class HomeSearchTest extends HomeBaseTest {

    @Test
    public void searchesProjectsAndBeauticiansAndKeepsTheHistory() {
        Activity main = home();
        main.findViewById(R.id.mSearch).performClick();
        Activity search = next(main);
        ListView list = search.findViewById(R.id.mListView);
        ((EditText) search.findViewById(R.id.mEdit)).setText("面部");
        // A project keyword lists only matching projects: the whitening row appears and the
        // shoulder massage row does not.
        idleUntil("the projects found", () -> row(list, "美白嫩肤护理【75分钟】") != null);
        assertFalse(rows(list).contains("肩颈舒缓按摩【45分钟】"));
        row(list, "深层补水面部护理【60分钟】").findViewById(R.id.mLayout).performClick();
        Intent project = started(search);
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("30001", project.getStringExtra("itemId"));

        ((EditText) search.findViewById(R.id.mEdit)).setText("南山");
        idleUntil("the beautician found", () -> row(list, "陈美疗师") != null);
        row(list, "陈美疗师").findViewById(R.id.mBeauticianLayout).performClick();
        Intent beautician = started(search);
        assertEquals(BeauticianHomeActivity.class.getName(), beautician.getComponent().getClassName());
        assertEquals("10004", beautician.getStringExtra("beauticianUid"));

        Activity again = start(HomeSearchActivity_.class);
        GridView history = again.findViewById(R.id.mGridView);
        // The history lists the latest keyword first, so its order is the reverse of typing.
        idleUntil("the history", () -> rows(history).equals(List.of("南山", "面部")));
        row(history, "面部").findViewById(R.id.mLayout).performClick();
        ListView found = again.findViewById(R.id.mListView);
        idleUntil("the projects found again", () -> row(found, "美白嫩肤护理【75分钟】") != null);
        again.findViewById(R.id.mDelete).performClick();
        // The grid empties as soon as delete is clicked, while the searches table empties only
        // after the request completes.
        assertEquals(0, history.getAdapter().getCount());
        idleUntil("the history deleted", () -> Server.store().table("searches").isEmpty());
    }

    @Test
    public void anEmptyKeywordIsRefusedAndNoMatchSaysSo() {
        Activity search = start(HomeSearchActivity_.class);
        ((SwipeRefreshLayout.OnRefreshListener) search).onRefresh();// pulled down with an empty box
        dialogShows("关键词不能为空哟");
        ((EditText) search.findViewById(R.id.mEdit)).setText("不存在的项目");
        idleUntil("no result", () -> search.findViewById(R.id.mNoDataSearchText).isShown());
        assertTrue(shown(search.findViewById(R.id.mNoDataSearchText)).contains("没有搜索结果，换个关键词试试"));
    }
}
