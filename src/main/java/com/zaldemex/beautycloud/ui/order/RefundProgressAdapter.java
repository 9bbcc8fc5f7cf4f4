/*
 * Draws refund steps as a vertical timeline. Each row has a connector line above and below a
 * circle icon, plus a title and a content text. Row 0 is shown as the newest step, with its own
 * icon and colour and no top line. The last row has no bottom line, and middle rows keep both.
 * Rows are recycled through a ViewHolder kept in the view's tag, and the list is the caller's own
 * reference, so getCount reads its current size.
 */
package com.zaldemex.beautycloud.ui.order;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.order.RefundProcessObject;

import java.util.ArrayList;
import java.util.List;

public class RefundProgressAdapter extends BaseAdapter {

    protected Activity activity;
    /**
     * The empty default is overwritten by the constructor with the caller's list reference.
     */
    protected List<RefundProcessObject> refundProcessObjectArrayList = new ArrayList<>();

    public RefundProgressAdapter(Activity activity, List<RefundProcessObject> refundProcessObjectArrayList) {
        this.activity = activity;
        this.refundProcessObjectArrayList = refundProcessObjectArrayList;
    }

    @Override
    public int getCount() {
        return refundProcessObjectArrayList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflating with the parent but attachToRoot false lets the row layout's params apply
        // while ListView still adds the row itself.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_order_refund_progress_adapter, parent, false);

            viewHolder.mLineTop = convertView.findViewById(R.id.mLineTop);
            viewHolder.mCircleImg = (ImageView) convertView.findViewById(R.id.mCircleImg);
            viewHolder.mLineBottom = convertView.findViewById(R.id.mLineBottom);
            viewHolder.mStation = (TextView) convertView.findViewById(R.id.mStation);
            viewHolder.mStationTime = (TextView) convertView.findViewById(R.id.mStationTime);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The step's title goes into mStation, and its content goes into mStationTime.
        viewHolder.mStation.setText(refundProcessObjectArrayList.get(position).getTitle());
        viewHolder.mStationTime.setText(refundProcessObjectArrayList.get(position).getContent());

        // Every branch sets all five properties because rows are recycled. Skipping one would let
        // a reused row keep the previous row's line and colour. With a single step only this
        // branch applies, so it hides its bottom line when no step follows.
        if (position == 0) {
            viewHolder.mLineTop.setVisibility(View.GONE);
            viewHolder.mLineBottom.setVisibility(refundProcessObjectArrayList.size() > 1 ? View.VISIBLE : View.GONE);
            viewHolder.mCircleImg.setImageResource(R.mipmap.icon_order_refund_progress_new);
            viewHolder.mStation.setTextColor(Color.parseColor("#9a65cb"));
            viewHolder.mStationTime.setTextColor(Color.parseColor("#9a65cb"));
        } else if (position == refundProcessObjectArrayList.size() - 1) {
            viewHolder.mLineTop.setVisibility(View.VISIBLE);
            viewHolder.mLineBottom.setVisibility(View.GONE);
            viewHolder.mCircleImg.setImageResource(R.mipmap.icon_order_refund_progress_old);
            viewHolder.mStation.setTextColor(Color.parseColor("#aaaaaa"));
            viewHolder.mStationTime.setTextColor(Color.parseColor("#aaaaaa"));
        } else {
            viewHolder.mLineTop.setVisibility(View.VISIBLE);
            viewHolder.mLineBottom.setVisibility(View.VISIBLE);
            viewHolder.mCircleImg.setImageResource(R.mipmap.icon_order_refund_progress_old);
            viewHolder.mStation.setTextColor(Color.parseColor("#aaaaaa"));
            viewHolder.mStationTime.setTextColor(Color.parseColor("#aaaaaa"));
        }
        return convertView;
    }

    /**
     * Caches the five child views found once at inflation so that recycled rows skip findViewById.
     */
    class ViewHolder {
        View mLineTop;
        ImageView mCircleImg;
        View mLineBottom;
        TextView mStation, mStationTime;
    }
}
