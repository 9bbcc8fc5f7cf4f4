/*
 * Binds a list of coupon records to rows that each contain both a usable-style layout and an
 * unusable-style layout, and shows only one of them per position. The owning ProfileCouponActivity
 * supplies the layout inflater and its isSelect flag. flagSize splits the list: entries before
 * flagSize form the usable section and the rest form the unusable section, whose first row also
 * shows a group heading. setCheckItem stores the chosen position and redraws, so while selection
 * mode is on, only that usable row shows the checked image.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.profile.ProfileCouponItemObject;

import java.util.ArrayList;
import java.util.List;

public class ProfileCouponAdapter extends BaseAdapter {
    /**
     * -1 matches no position, so no row shows as checked until setCheckItem is called.
     */
    private int checkItemPosition = -1;// 标记选中的位置
    protected List<ProfileCouponItemObject> profileCouponItemObjectList = new ArrayList<>();// 优惠券列表
    /**
     * Provides the layout inflater used in getView and the isSelect flag that decides whether
     * usable rows show a selection box.
     */
    ProfileCouponActivity activity;
    /**
     * Number of leading list entries that belong to the usable section, so the list must be
     * ordered with those entries first; 0 means every entry is drawn as unusable.
     */
    int flagSize;

    public ProfileCouponAdapter(ProfileCouponActivity activity, List<ProfileCouponItemObject> profileCouponItemObjectList, int flagSize) {
        this.activity = activity;
        this.profileCouponItemObjectList = profileCouponItemObjectList;
        this.flagSize = flagSize;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which moves the checked image from the
     * previously chosen row to this one.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return profileCouponItemObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only when no recycled row is available; a recycled row
        // carries its ViewHolder in its tag.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.ui_profile_property_coupon_adapter, parent, false);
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

            viewHolder.mUsableSelectImg = (ImageView) view.findViewById(R.id.mUsableSelectImg);
            viewHolder.mUsableSelectLayout = (RelativeLayout) view.findViewById(R.id.mUsableSelectLayout);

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
        // All three sections are hidden first because a recycled row may still show the sections
        // set for its previous position; each branch below turns on only what it needs.
        viewHolder.mUsableLayout.setVisibility(View.GONE);
        viewHolder.mUnusableGroup.setVisibility(View.GONE);
        viewHolder.mUnusableLayout.setVisibility(View.GONE);
        // With no usable section, position 0 carries the unusable group heading and every later
        // row is a plain unusable entry.
        if (flagSize == 0) {
            // 全部为不可用优惠劵
            if (position == 0) {
                viewHolder.mUnusableGroup.setVisibility(View.VISIBLE);
                viewHolder.mUnusableLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mUnusableGroup.setVisibility(View.GONE);
                viewHolder.mUnusableLayout.setVisibility(View.VISIBLE);
            }
            setUnusableLayout(viewHolder, position);
        } else {
            // For example, with flagSize 3 and five coupons, positions 0 to 2 are usable rows,
            // position 3 shows the unusable heading plus its coupon, and position 4 is a plain
            // unusable row.
            if (position < flagSize) {
                //标记为1、2、3  过期，使用，非本月可用
                if (profileCouponItemObjectList.get(position).getIs_out().equals("3")) {
                    viewHolder.mUnusableGroup.setVisibility(View.GONE);
                    viewHolder.mUnusableLayout.setVisibility(View.VISIBLE);
                    setUnusableLayout(viewHolder, position);
                } else {
                    viewHolder.mUsableLayout.setVisibility(View.VISIBLE);
                    setUsableLayout(viewHolder, position);
                }
            } else if (position == flagSize) {
                // 不可用组标题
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
     * Prefixes the trimmed denomination with a yuan sign. In selection mode the select box is
     * visible and shows the checked image only at checkItemPosition. Otherwise the box is
     * INVISIBLE, so it still keeps its space in the row.
     */
    private void setUsableLayout(ViewHolder viewHolder, int position) {
        viewHolder.mUsableDenomination.setText("￥" + profileCouponItemObjectList.get(position).getDenomination().trim());
        viewHolder.mUsableType.setText(profileCouponItemObjectList.get(position).getMoneyTxt());
        viewHolder.mUsableName.setText(profileCouponItemObjectList.get(position).getDescTitle());
        viewHolder.mUsableIntro.setText(profileCouponItemObjectList.get(position).getDescIntro());
        viewHolder.mUsableOutData.setText(profileCouponItemObjectList.get(position).getRemaindays());
        viewHolder.mUsableOutOfDay.setText(profileCouponItemObjectList.get(position).getEndTime());
        if (activity.isSelect) {
            viewHolder.mUsableSelectLayout.setVisibility(View.VISIBLE);
            if (checkItemPosition == position) {
                viewHolder.mUsableSelectImg.setBackgroundResource(R.mipmap.ui_order_appointment_profile_info_select_checked);
            } else {
                viewHolder.mUsableSelectImg.setBackgroundResource(R.mipmap.ui_order_appointment_profile_info_select_unchecked);
            }
        } else {
            viewHolder.mUsableSelectLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the badge from getIs_out: "1" gives the expired icon, "2" the used icon and "3" the
     * cannot-use icon, and any other value leaves the current image as it is. Unlike the usable
     * layout, the denomination is not trimmed here.
     */
    private void setUnusableLayout(ViewHolder viewHolder, int position) {
        viewHolder.mUnusableDenomination.setText("￥" + profileCouponItemObjectList.get(position).getDenomination());

        viewHolder.mUnusableType.setText(profileCouponItemObjectList.get(position).getMoneyTxt());

        if (profileCouponItemObjectList.get(position).getIs_out().equals("1")) {
            viewHolder.mFlagImg.setImageResource(R.mipmap.icon_profile_coupon_out_of_data);
        } else if (profileCouponItemObjectList.get(position).getIs_out().equals("2")) {
            viewHolder.mFlagImg.setImageResource(R.mipmap.icon_profile_coupon_used);
        } else if (profileCouponItemObjectList.get(position).getIs_out().equals("3")) {
            viewHolder.mFlagImg.setImageResource(R.mipmap.icon_cant_use_bg);
        }
        viewHolder.mUnusableName.setText(profileCouponItemObjectList.get(position).getDescTitle());
        viewHolder.mUnusableIntro.setText(profileCouponItemObjectList.get(position).getDescIntro());
        viewHolder.mUnusableOutData.setText(profileCouponItemObjectList.get(position).getRemaindays());
        viewHolder.mUnusableOutOfDay.setText(profileCouponItemObjectList.get(position).getEndTime());
    }

    /**
     * Holds the child views found in one findViewById pass, so rebinding a recycled row needs no
     * lookups; every row holds the views of both layouts.
     */
    class ViewHolder {
        LinearLayout mUsableLayout;// 可用布局
        TextView mUsableDenomination;// 金额
        TextView mUsableType;// 使用门槛
        TextView mUsableName;// 标题
        TextView mUsableIntro;// 描述
        TextView mUsableOutData;// 还剩几天过期
        TextView mUsableOutOfDay;// 过期时间
        LinearLayout mUnusableGroup;// 不可用组
        LinearLayout mUnusableLayout;// 不可用布局
        /**
         * Its background image shows whether this row is checkItemPosition; the whole box is
         * visible only while the activity's isSelect is true.
         */
        ImageView mUsableSelectImg;
        RelativeLayout mUsableSelectLayout;

        ImageView mFlagImg;// 标志图
        TextView mUnusableDenomination;// 金额
        TextView mUnusableType;// 使用门槛
        TextView mUnusableName;// 标题
        TextView mUnusableIntro;// 描述
        TextView mUnusableOutData;// 过期几天
        TextView mUnusableOutOfDay;// 过期时间
    }

}
