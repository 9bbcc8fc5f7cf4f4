/*
 * Gives activities a pull-to-refresh layout and loads a city and district table from an XML
 * resource into three lookup maps. initRefreshLayout must run after the content view is set and
 * before openRefresh or enableSwipeRefresh, since both use the swipeRefreshLayout it finds.
 * initProvinceDatas fills all three maps in a single pass over the parser.
 */
package com.zaldemex.beautycloud.ui.base.activity;

import android.content.res.XmlResourceParser;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 带下拉刷新的页面：布局中的 SwipeRefreshLayout 的 id 为 swipeRefreshLayout，下拉时调用 onRefresh()
 */
public abstract class RefreshBaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected SwipeRefreshLayout swipeRefreshLayout;
    // 本次请求是否为刷新（第一页），成功后先清空列表
    protected boolean isRefreshed = false;

    // 区域筛选：城市 -> 区县名，城市 -> 城市代码，区县 -> 区县代码（由 initProvinceDatas 读取）
    protected String[] areas;
    /**
     * Keyed by city name; each value holds that city's district names in document order.
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    protected Map<String, String> mCityCodeDatasMap = new HashMap<String, String>();
    /**
     * Keyed by district name only, so a district name repeated under two cities keeps the code of
     * the last one parsed.
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

    /**
     * 在布局设置之后调用
     */
    protected void initRefreshLayout() {
        // swipeRefreshLayout stays null until this runs, and the lookup only works once the
        // content view has been set.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_theme_color);
    }

    /**
     * 显示或隐藏刷新圈
     */
    protected void openRefresh(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    protected void enableSwipeRefresh(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    /**
     * 读取 res/xml/province_data.xml 中的城市与区县
     */
    protected void initProvinceDatas() {
        XmlResourceParser parser = getResources().getXml(R.xml.province_data);
        try {
            String city = "";
            List<String> districts = new ArrayList<String>();
            // Example: <city name="A" code="1"><district name="B" code="2"/></city> yields city
            // code A→1, district code B→2 and districts A→[B].
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && parser.getName().equals("city")) {
                    city = parser.getAttributeValue(null, "name");
                    mCityCodeDatasMap.put(city, parser.getAttributeValue(null, "code"));
                    // Each city gets a fresh list, so the array stored at its end tag holds only
                    // that city's districts.
                    districts = new ArrayList<String>();
                } else if (type == XmlPullParser.START_TAG && parser.getName().equals("district")) {
                    String district = parser.getAttributeValue(null, "name");
                    districts.add(district);
                    mZipcodeDatasMap.put(district, parser.getAttributeValue(null, "code"));
                } else if (type == XmlPullParser.END_TAG && parser.getName().equals("city")) {
                    // The array is stored at the end tag, after all of the city's districts have
                    // been added.
                    mDistrictDatasMap.put(city, districts.toArray(new String[districts.size()]));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse or read error the maps keep whatever was stored before the failure.
            Global.errorLog(e);
        } finally {
            // Closing in finally releases the parser on both the normal path and the error path.
            parser.close();
        }
    }
}
