package com.zaldemex.beautycloud.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zaldemex.beautycloud.AppTest;

import org.junit.Test;

import java.util.List;

/** The share pages the screens build: opened as a link, Android resolves each to its screen, which shows what the link names. */
public class ShareLinkTest extends AppTest {
    private static final String UI = "com.zaldemex.beautycloud.ui.";

    /** Resolves the link as a browser's VIEW intent with no component set, starts the screen it resolves to and waits until shown shows. */
    @SuppressWarnings("unchecked")
    private void opens(String link, String screen, String shown) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(link, 1, found.size());
        assertEquals(link, UI + screen, found.get(0).activityInfo.name);
        intent.setClassName(app, found.get(0).activityInfo.name);
        Activity a = start((Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name), intent);
        idleUntil(shown + " from " + link, () -> texts(a.getWindow().getDecorView()).contains(shown));
    }

    @Test
    public void eachSharePageOpensItsScreenWithTheLinksKeyOrUid() throws Exception {
        for (String host : new String[] {"www.shareapp.example", "www.beautyapp.example", "www.beautyshop.example"}) {
            opens("http://" + host + "/Wap/ReserveItem/detail?key=30001", "home.project.ProjectDetailActivity", "深层补水面部护理【60分钟】");
        }
        opens("http://www.beautyapp.example/Wap/Beautician/detail?uid=10003", "beautician.beautician.BeauticianHomeActivity", "林美疗师");
        opens("http://www.salonapp.example/Wap/Beauty/detail?uid=20001", "find.beauty.BeautyHomeActivity", "悦美美容会所");
        opens("http://www.beautyshop.example/Wap/ProjectOfBeautyItem/detail?key=50001", "find.beauty.BeautyProjectDetailActivity", "玻尿酸补水导入");
        opens("http://www.salonapp.example/Wap/User/detail?uid=10001", "profile.TaHomeActivity_", "小美");
        opens("http://www.cloudsalon.example/Wap/User/detail?uid=10002", "profile.TaHomeActivity_", "阿雅");
    }
}
