// Stand-in for Baidu map SDK's MapView (com.baidu.mapapi.map), which no registry serves. It draws
// no map tiles: a plain background with each marker's icon placed by its offset from the centre
// (one pixel per 1/10000 degree), so a marker at the centre sits in the middle of the view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private static final double PIXELS_PER_DEGREE = 10000;

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    // the screen hands on its lifecycle; a plain view holds nothing to pause or release
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE2));
        for (MarkerOptions marker : map.markers) {
            if (marker.position == null || marker.icon == null) {
                continue;
            }
            Drawable icon = getResources().getDrawable(marker.icon.resourceId);
            float x = getWidth() / 2f;
            float y = getHeight() / 2f;
            if (map.center != null) {
                x += (float) ((marker.position.longitude - map.center.longitude) * PIXELS_PER_DEGREE);
                y -= (float) ((marker.position.latitude - map.center.latitude) * PIXELS_PER_DEGREE);
            }
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 40;
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 40;
            // the icon's bottom centre marks the point
            icon.setBounds((int) x - w / 2, (int) y - h, (int) x + w / 2, (int) y);
            icon.draw(canvas);
        }
    }
}
