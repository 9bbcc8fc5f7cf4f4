/*
 * Shows a flat list of areas, with a tick beside each one whose AreaModel is flagged as selected,
 * and lets the user move the tick with a tap. The flags live in the AreaModel objects of the list
 * passed to the constructor, so whoever holds that list sees the choice. getView draws from those
 * flags, and each tap rewrites them and asks for a redraw.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.AreaModel;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectionNextAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<AreaModel> areaModels = new ArrayList<AreaModel>();
    private String lastName;
    private ViewHolderAllLocation viewHolderAllLocation;
    private int lastSelectPostion;

    public AreaSelectionNextAdapter(Activity activity, List<AreaModel> areaModels, String lastName) {
        this.activity = activity;
        this.areaModels = areaModels;
        this.lastName = lastName;
        mLayoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return areaModels.size();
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
        // Rows are recycled: the holder is built once per inflated view and stored as its tag,
        // then fetched back on later binds.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_area_selection_item, null);
            viewHolderAllLocation = new ViewHolderAllLocation();
            viewHolderAllLocation.locationName = (TextView) convertView.findViewById(R.id.areaName);
            viewHolderAllLocation.haveSelectedArea = (TextView) convertView.findViewById(R.id.haveSelectedArea);
            viewHolderAllLocation.areaLayout = (RelativeLayout) convertView.findViewById(R.id.areaLayout);
            convertView.setTag(viewHolderAllLocation);
        } else {
            viewHolderAllLocation = (ViewHolderAllLocation) convertView.getTag();
        }
        viewHolderAllLocation.locationName.setText(areaModels.get(position).getAreaName());
        if (areaModels.get(position).isSelect()) {
            viewHolderAllLocation.haveSelectedArea.setVisibility(View.VISIBLE);
            // Remembers the row last drawn as selected. A tap clears every row before marking the
            // new one.
            lastSelectPostion = position;
        } else {
            viewHolderAllLocation.haveSelectedArea.setVisibility(View.GONE);
        }
        // Set again on each bind because a recycled row must capture its new position. If no row
        // has been drawn as selected yet, a tap still clears the selected item wherever it lies.
        viewHolderAllLocation.areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag, not just one, leaves at most one row ticked even if the
                // list arrived with several flagged.
                for (AreaModel areaModel : areaModels) {
                    areaModel.setIsSelect(false);
                }
                lastSelectPostion = position;
                areaModels.get(position).setIsSelect(true);
                // Rebinds the visible rows so the tick is drawn on the tapped row and removed from
                // the others.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolderAllLocation {
        RelativeLayout areaLayout;
        TextView locationName;
        TextView haveSelectedArea;
    }
}
