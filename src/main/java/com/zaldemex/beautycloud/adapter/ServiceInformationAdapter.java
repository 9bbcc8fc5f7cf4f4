/*
 * Binds ServiceInformationModel entries to rows that show each entry's service time and category,
 * reusing recycled rows through a ViewHolder kept as the row's tag, and shows a bottom divider
 * only under the last row.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.ServiceInformationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * sd店服务信息adapter
 */
public class ServiceInformationAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<ServiceInformationModel> serviceInformationModels = new ArrayList<>();

    public ServiceInformationAdapter(Activity activity, List<ServiceInformationModel> serviceInformationModels) {
        this.activity = activity;
        this.serviceInformationModels = serviceInformationModels;
        mLayoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return serviceInformationModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here and 0 from getItemId, so row data is read from the list
        // only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_service_information, null);
            viewHolder = new ViewHolder();

            viewHolder.serviceInfo = (TextView) convertView.findViewById(R.id.serviceInfo);
            viewHolder.serviceInfoName = (TextView) convertView.findViewById(R.id.serviceInfoName);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottomLine);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.serviceInfo.setText(serviceInformationModels.get(position).getServiceTime());
        viewHolder.serviceInfoName.setText(serviceInformationModels.get(position).getServiceCate());

        // Both branches set the visibility because a recycled row may still carry its previous
        // position's state. Example: with 3 entries only position 2 shows the line, and a row
        // reused from position 2 for position 0 has the line hidden again.
        if (position == serviceInformationModels.size()-1){
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        }else{
            viewHolder.bottomLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * One field is shared by all rows, and it holds only the holder of the row currently being
     * filled.
     */
    private ViewHolder viewHolder;

    class ViewHolder {
        TextView serviceInfo;
        TextView serviceInfoName;
        View bottomLine;

    }

}
