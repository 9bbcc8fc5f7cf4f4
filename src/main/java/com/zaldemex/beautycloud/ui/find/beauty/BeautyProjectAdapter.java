/*
 * Binds a list of beautician project items to ListView rows, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Each bind fills the image, title, intro and price views from
 * the item at that position. It picks one of two layouts by the item's column type: a discounted
 * one with a struck-through original price, or a single-price one. Tapping a row opens the project
 * detail screen with the item's id. The constructor keeps the caller's list object, so the owner
 * can change that list and then call notifyDataSetChanged to refresh the rows.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianProjectItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class BeautyProjectAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The constructor argument replaces this, so the adapter reads the owner's own list object and
     * sees its additions after notifyDataSetChanged.
     */
    private List<BeauticianProjectItemObject> beauticianProjectItemObjectList = new ArrayList<BeauticianProjectItemObject>();
    /**
     * One loader instance serves every row of this adapter.
     */
    private ImageLoadTool imageLoadTool = new ImageLoadTool();

    public BeautyProjectAdapter(Activity a, List<BeauticianProjectItemObject> item) {
        activity = a;
        beauticianProjectItemObjectList = item;
    }

    private void loadHomeProjectImage(ImageView imageView, String url) {
        imageLoadTool.loadHomeProjectImage(imageView, url);
    }

    @Override
    public int getCount() {
        // The row count follows the shared list, so that list must be non-null by the time the
        // ListView asks for it.
        return beauticianProjectItemObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once. A recycled row gets its
        // holder back from the tag, which skips the findViewById calls.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_find_beauty_home_project_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
            viewHolder.mProjectImg = (ImageView) convertView.findViewById(R.id.mProjectImg);
            viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.mProjectName);
            viewHolder.mProjectIntro = (TextView) convertView.findViewById(R.id.mProjectIntro);
            viewHolder.mProjectPrice = (TextView) convertView.findViewById(R.id.mProjectPrice);
            viewHolder.mProjectOldPrice = (TextView) convertView.findViewById(R.id.mProjectOldPrice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the first picture is shown. An item with an empty picture list passes an empty URL
        // to the loader.
        if (beauticianProjectItemObjectList.get(position).getItemPic().size() > 0)
            loadHomeProjectImage(viewHolder.mProjectImg, beauticianProjectItemObjectList.get(position).getItemPic().get(0));
        else
            loadHomeProjectImage(viewHolder.mProjectImg, "");
        viewHolder.mProjectName.setText(beauticianProjectItemObjectList.get(position).getItemTitle());
        viewHolder.mProjectIntro.setText(beauticianProjectItemObjectList.get(position).getItemIntro());
        // Column type "1" marks a discounted item, which shows the original price struck through
        // beside the current price. Any other value hides the old-price view and shows the
        // original price as the only price. columnType must be non-null here.
        if (beauticianProjectItemObjectList.get(position).getColumnType().equals("1")) {
            viewHolder.mProjectOldPrice.setVisibility(View.VISIBLE);
            viewHolder.mProjectOldPrice.setText(beauticianProjectItemObjectList.get(position).getOriginalPrice());
            viewHolder.mProjectPrice.setText(beauticianProjectItemObjectList.get(position).getCurrentPrice());
            // setFlags replaces the paint's whole flag set, so only strike-through and
            // anti-aliasing remain on this view.
            viewHolder.mProjectOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            Global.setTextSize(viewHolder.mProjectPrice, activity, 22.67f, 12f);
        } else {
            // INVISIBLE, unlike GONE, keeps the old-price view's space in the layout. Both
            // branches set visibility because a recycled row may still carry the other branch's
            // state.
            viewHolder.mProjectOldPrice.setVisibility(View.INVISIBLE);
            viewHolder.mProjectPrice.setText(beauticianProjectItemObjectList.get(position).getOriginalPrice());
            Global.setTextSize(viewHolder.mProjectPrice, activity, 22.67f, 12f);
        }

        // A new listener is set on every bind, so a recycled row opens the item for its current
        // position, which the anonymous class captures through the final parameter.
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity, BeautyProjectDetailActivity.class);
                mIntent.putExtra("itemId", beauticianProjectItemObjectList.get(position).getItemId());
                Global.startNewActivity(activity, mIntent);
            }
        });
        return convertView;
    }

    /**
     * Holds a row's child views so that binding a recycled row needs no lookups after inflation.
     */
    class ViewHolder {
        LinearLayout mLayout;   //线性布局
        ImageView mProjectImg;  //项目图片
        TextView mProjectName;  //项目名称
        TextView mProjectIntro; //项目描述
        TextView mProjectPrice; //项目当前价格
        TextView mProjectOldPrice;  //项目原始价格
    }
}
