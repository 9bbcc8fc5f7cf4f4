/*
 * Binds wallet income and expense records to list-view rows, showing the amount, its remark and
 * when it happened. getView inflates the row layout only for a new row and caches its three text
 * views in a holder stored as the tag. It then sets them from the model at that position in the
 * list given to the constructor.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.ProfileWalletModel;
import com.zaldemex.beautycloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfileWalletAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<ProfileWalletModel> profileWalletModels = new ArrayList<ProfileWalletModel>();
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder;

    public ProfileWalletAdapter(Activity activity,
                                List<ProfileWalletModel> profileWalletModels) {
        this.activity = activity;
        // Kept by reference, so getCount and getView always reflect the caller's current list.
        this.profileWalletModels = profileWalletModels;
        mLayoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return profileWalletModels.size();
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
        // A null convertView means no recycled row exists. Otherwise the cached holder is reused
        // without any view lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_profile_wallet, null);
            viewHolder = new ViewHolder();
            viewHolder.walletTv = (TextView) convertView.findViewById(R.id.walletTv);
            viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.walletTv.setText(profileWalletModels.get(position).getWallet());
        viewHolder.remark.setText(profileWalletModels.get(position).getRemark());
        // The raw record timestamp is formatted by timestamp2Date before display.
        viewHolder.time.setText(StringUtils.timestamp2Date(profileWalletModels.get(position).getTime()));

        return convertView;
    }

    class ViewHolder {
        TextView walletTv;//收益收支
        TextView remark;//收益收支备注
        TextView time;//收益收支时间
    }
}
