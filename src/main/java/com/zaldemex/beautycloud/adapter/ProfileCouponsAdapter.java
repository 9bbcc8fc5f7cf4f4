/*
 * Binds a list of coupon models to list-view rows, one inflated coupon layout per row. The
 * constructor keeps the caller's list and the activity's inflater. getCount sizes the list from
 * that list, and getView fills each row from the model at that position, reusing recycled row
 * views through a holder stored as the view's tag. Each row shows a selection marker and the face
 * value. It also shows a type and description, taken from the item title or else the coupon type,
 * and the expiry as both a remaining time and an end date.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.ProfileCouponsModel;
import com.zaldemex.beautycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileCouponsAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    /**
     * The empty list is replaced in the constructor by the caller's list, so getCount and getView
     * read whatever that list holds at call time.
     */
    private List<ProfileCouponsModel> profileCouponsModels = new ArrayList<ProfileCouponsModel>();
    /**
     * Holds the holder of the row most recently bound; getView reassigns it on every call before
     * touching any child view.
     */
    private ViewHolder viewHolder;

    public ProfileCouponsAdapter(Activity activity,
                                 List<ProfileCouponsModel> profileCouponsModels) {
        this.activity = activity;
        this.profileCouponsModels = profileCouponsModels;
        mLayoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return profileCouponsModels.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // child views are looked up once and cached in the tag. A recycled row reuses those cached
        // lookups instead.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_profile_coupons, null);
            viewHolder = new ViewHolder();
            viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.selectImage);
            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
            viewHolder.couponsType = (TextView) convertView.findViewById(R.id.couponsType);
            viewHolder.couponsDesc = (TextView) convertView.findViewById(R.id.couponsDesc);
            viewHolder.upDataToast = (TextView) convertView.findViewById(R.id.upDataToast);
            viewHolder.outDataTime = (TextView) convertView.findViewById(R.id.outDataTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled row may still show the marker from
        // its previous coupon.
        if (profileCouponsModels.get(position).isSelect()) {
            viewHolder.selectImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectImage.setVisibility(View.GONE);
        }
        viewHolder.money.setText(profileCouponsModels.get(position).getDenomination());
        // A non-empty item title wins: both type and description wrap that title in fixed text.
        // Only without a title does the type code choose the wording; for example, type "2" picks
        // my_coupons_type1 and coupons_des1.
        if (!StringUtils.isEmpty(profileCouponsModels.get(position).getItemTitle())) {
            viewHolder.couponsType.setText("限" + profileCouponsModels.get(position).getItemTitle() + "专用");
            viewHolder.couponsDesc.setText("限" + profileCouponsModels.get(position).getItemTitle() + "使用");
        } else {
            // getType must be non-null here, since equals is called on it. Any type other than "2"
            // or "3" clears both texts, so a recycled row does not keep an earlier coupon's
            // wording.
            if (profileCouponsModels.get(position).getType().equals("2")) {
                viewHolder.couponsType.setText(activity.getString(R.string.my_coupons_type1));
                viewHolder.couponsDesc.setText(activity.getString(R.string.coupons_des1));
            } else if (profileCouponsModels.get(position).getType().equals("3")) {
                viewHolder.couponsType.setText(activity.getString(R.string.my_coupons_type2));
                viewHolder.couponsDesc.setText(activity.getString(R.string.coupons_des2));
            } else {
                viewHolder.couponsType.setText("");
                viewHolder.couponsDesc.setText("");
            }
        }
        // The end timestamp is first turned into a date string, and endTimeDistence measures from
        // that string. Its result is framed by fixed text before and after.
        String endDistanc = StringUtils.endTimeDistence(StringUtils.timestamp2Date(profileCouponsModels.get(position).getEndTime()));
        viewHolder.upDataToast.setText("还有" + endDistanc + "过期");
        // Shows the valid_date resource text followed by the same end date string used above.
        viewHolder.outDataTime.setText(activity.getString(R.string.valid_date) + StringUtils.timestamp2Date(profileCouponsModels.get(position).getEndTime()));
        return convertView;
    }

    class ViewHolder {
        ImageView selectImage;//优惠券选中图片
        TextView money;//优惠券面值
        TextView couponsType;//优惠券类型
        TextView couponsDesc;//优惠券描述
        TextView upDataToast;//还有*可过期
        TextView outDataTime;//有效期截至
    }
}
