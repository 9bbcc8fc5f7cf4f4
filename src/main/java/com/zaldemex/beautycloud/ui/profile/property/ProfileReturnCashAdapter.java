/*
 * Binds the return-cash list to rows whose layout holds a usable card, an unusable card and a
 * group header. The list is split at flagSize: positions below it are drawn as usable cards that
 * open the order screen when tapped, and positions from it on as unusable cards marked expired or
 * used. getView hides every section first and then reveals the ones that apply. The list is the
 * caller's own instance, held by reference.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.profile.ProfileReturnCashObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.home.buy.SubmitOrderActivity_;

import java.util.ArrayList;
import java.util.List;

public class ProfileReturnCashAdapter extends BaseAdapter {

    Activity activity;
    /**
     * The constructor replaces this initial list with its argument, so the adapter reads the
     * activity's list directly and changes there show on the next redraw.
     */
    List<ProfileReturnCashObject> profileReturnCashObjectList = new ArrayList<>();
    /**
     * Index of the first unusable entry, equal to the number of usable ones; it is fixed for the
     * adapter's lifetime.
     */
    int flagSize;

    public ProfileReturnCashAdapter(Activity activity, List<ProfileReturnCashObject> profileReturnCashObjectList, int flagSize) {
        this.activity = activity;
        this.profileReturnCashObjectList = profileReturnCashObjectList;
        this.flagSize = flagSize;
    }

    @Override
    public int getCount() {
        return profileReturnCashObjectList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the list element.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.ui_profile_property_return_cash_adapter, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.mUsableLayout = (LinearLayout) view.findViewById(R.id.mUsableLayout);
            viewHolder.mUsableDenomination = (TextView) view.findViewById(R.id.mUsableDenomination);
            viewHolder.mUsableType = (TextView) view.findViewById(R.id.mUsableType);
            viewHolder.mUsableName = (TextView) view.findViewById(R.id.mUsableName);
            viewHolder.mUsableIntro = (TextView) view.findViewById(R.id.mUsableIntro);
            viewHolder.mUsableOutData = (TextView) view.findViewById(R.id.mUsableOutData);
            viewHolder.mUsableOutOfDay = (TextView) view.findViewById(R.id.mUsableOutOfDay);
            viewHolder.mUnusableGroup = (LinearLayout) view.findViewById(R.id.mUnusableGroup);
            viewHolder.mUnusableLayout = (LinearLayout) view.findViewById(R.id.mUnusableLayout);
            viewHolder.mFlagImg = (ImageView) view.findViewById(R.id.mFlagImg);
            viewHolder.mUnusableDenomination = (TextView) view.findViewById(R.id.mUnusableDenomination);
            viewHolder.mUnusableType = (TextView) view.findViewById(R.id.mUnusableType);
            viewHolder.mUnusableName = (TextView) view.findViewById(R.id.mUnusableName);
            viewHolder.mUnusableIntro = (TextView) view.findViewById(R.id.mUnusableIntro);
            viewHolder.mUnusableOutData = (TextView) view.findViewById(R.id.mUnusableOutData);
            viewHolder.mUnusableOutOfDay = (TextView) view.findViewById(R.id.mUnusableOutOfDay);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every section is hidden before the right ones are shown again, because a recycled view
        // may still hold the layout of the row it last displayed.
        viewHolder.mUsableLayout.setVisibility(View.GONE);
        viewHolder.mUnusableGroup.setVisibility(View.GONE);
        viewHolder.mUnusableLayout.setVisibility(View.GONE);
        // The listener is attached on every row but can only be reached where mUsableLayout is
        // visible. It captures position and, when tapped, passes that entry's itemId and
        // beauticianUid to the order screen.
        viewHolder.mUsableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(activity, SubmitOrderActivity_.class);
                mIntent.putExtra("itemId", profileReturnCashObjectList.get(position).getItemId());
                mIntent.putExtra("beauticianUid", profileReturnCashObjectList.get(position).getBeauticianUid());
                Global.startNewActivity(activity, mIntent);
            }
        });
        // With no usable entries every row is unusable, and only row 0 shows the group header.
        if (flagSize == 0) {
            if (position == 0) {
                viewHolder.mUnusableGroup.setVisibility(View.VISIBLE);
                viewHolder.mUnusableLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mUnusableGroup.setVisibility(View.GONE);
                viewHolder.mUnusableLayout.setVisibility(View.VISIBLE);
            }
            setUnusableLayout(viewHolder, position);
        } else {
            // Example with flagSize 2 and 5 entries: rows 0 and 1 are usable cards, row 2 is the
            // first unusable card and shows the group header, and rows 3 and 4 are unusable cards
            // without it. Row 0 takes the same path as any other row below flagSize.
            if (position == 0) {
                viewHolder.mUsableLayout.setVisibility(View.VISIBLE);
                setUsableLayout(viewHolder, position);
            } else if (position < flagSize) {
                viewHolder.mUsableLayout.setVisibility(View.VISIBLE);
                setUsableLayout(viewHolder, position);
            } else if (position == flagSize) {
                viewHolder.mUnusableGroup.setVisibility(View.VISIBLE);
                viewHolder.mUnusableLayout.setVisibility(View.VISIBLE);
                setUnusableLayout(viewHolder, position);
            } else {
                viewHolder.mUnusableGroup.setVisibility(View.GONE);
                viewHolder.mUnusableLayout.setVisibility(View.VISIBLE);
                setUnusableLayout(viewHolder, position);
            }
        }
        return view;
    }

    /**
     * Fills the usable card from the entry at position. favorable is prefixed with the yuan sign,
     * and remaindays and endTime go to the two expiry fields.
     */
    private void setUsableLayout(ViewHolder viewHolder, int position) {
        viewHolder.mUsableDenomination.setText("￥" + profileReturnCashObjectList.get(position).getFavorable());
        viewHolder.mUsableType.setText(profileReturnCashObjectList.get(position).getMoneyTxt());
        viewHolder.mUsableName.setText(profileReturnCashObjectList.get(position).getItemTitle());
        viewHolder.mUsableIntro.setText(profileReturnCashObjectList.get(position).getDesc());
        viewHolder.mUsableOutData.setText(profileReturnCashObjectList.get(position).getRemaindays());
        viewHolder.mUsableOutOfDay.setText(profileReturnCashObjectList.get(position).getEndTime());
    }

    /**
     * Fills the same fields as the usable card plus the flag icon. An is_out value equal to "1"
     * selects the out-of-date image, and any other value selects the used image.
     */
    private void setUnusableLayout(ViewHolder viewHolder, int position) {
        viewHolder.mUnusableDenomination.setText("￥" + profileReturnCashObjectList.get(position).getFavorable());
        viewHolder.mUnusableType.setText(profileReturnCashObjectList.get(position).getMoneyTxt());
        if (profileReturnCashObjectList.get(position).getIs_out().equals("1")) {
            viewHolder.mFlagImg.setImageResource(R.mipmap.icon_profile_coupon_out_of_data);
        } else {
            viewHolder.mFlagImg.setImageResource(R.mipmap.icon_profile_coupon_used);
        }
        viewHolder.mUnusableName.setText(profileReturnCashObjectList.get(position).getItemTitle());
        viewHolder.mUnusableIntro.setText(profileReturnCashObjectList.get(position).getDesc());
        viewHolder.mUnusableOutData.setText(profileReturnCashObjectList.get(position).getRemaindays());
        viewHolder.mUnusableOutOfDay.setText(profileReturnCashObjectList.get(position).getEndTime());
    }

    /**
     * Caches both cards' views for one row. It is set as the view's tag on first inflation, so
     * recycled views skip findViewById.
     */
    class ViewHolder {

        LinearLayout mUsableLayout;
        TextView mUsableDenomination;
        TextView mUsableType;
        TextView mUsableName;
        TextView mUsableIntro;
        TextView mUsableOutData;
        TextView mUsableOutOfDay;
        LinearLayout mUnusableGroup;
        LinearLayout mUnusableLayout;
        ImageView mFlagImg;
        TextView mUnusableDenomination;
        TextView mUnusableType;
        TextView mUnusableName;
        TextView mUnusableIntro;
        TextView mUnusableOutData;
        TextView mUnusableOutOfDay;
    }
}
