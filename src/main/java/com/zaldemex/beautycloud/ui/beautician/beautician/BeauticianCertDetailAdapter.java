/*
 * Binds a certificate's linked items to list rows, each showing a 1-based ordinal label and the
 * item's title underlined. Rows are inflated once and then reused through a ViewHolder kept in the
 * view's tag.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianCertItemObject;

import java.util.ArrayList;
import java.util.List;

public class BeauticianCertDetailAdapter extends BaseAdapter {

    protected Activity activity;
    protected List<BeauticianCertItemObject> beauticianCertItemObjectArrayList = new ArrayList<>();


    public BeauticianCertDetailAdapter(Activity activity, List<BeauticianCertItemObject> beauticianCertItemObjectArrayList) {
        this.activity = activity;
        // Keeps the caller's list reference, so rows are drawn from whatever that list holds.
        this.beauticianCertItemObjectArrayList = beauticianCertItemObjectArrayList;
    }

    @Override
    public int getCount() {
        return beauticianCertItemObjectArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id lookup is offered; getView reads the list by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and its views looked up; a recycled row brings its holder
        // back from the tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_beautician_cert_detail_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mProjectNumber = (TextView) convertView.findViewById(R.id.mProjectNumber);
            viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.mProjectName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The label is the resource text plus position + 1, so the first row reads that text
        // followed by 1 and a full-width colon.
        viewHolder.mProjectNumber.setText(activity.getString(R.string.project_number_head) + (position + 1) + "：");
        viewHolder.mProjectName.setText(beauticianCertItemObjectArrayList.get(position).getItemTitle());
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is turned back on next.
        viewHolder.mProjectName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.mProjectName.getPaint().setAntiAlias(true);
        return convertView;
    }

    class ViewHolder {
        TextView mProjectNumber;
        TextView mProjectName;
    }
}
