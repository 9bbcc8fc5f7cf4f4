/*
 * Shows a list of area names, each with a mark that is visible while its model is flagged as
 * selected, and a tap on a row toggles that flag. Selection state lives on the AreaModel objects
 * in the caller's list, so taps change that list directly. Each tap affects only its own area, so
 * any number of areas can be selected at once. A small abstract click listener carries the bound
 * row's holder and position into the click handler.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.AreaModel;

import java.util.ArrayList;
import java.util.List;

public class AreaLocationAdapter extends BaseAdapter {

    private ViewHolderAllLocation viewHolderAllLocation;
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<AreaModel> areaModels = new ArrayList<AreaModel>();
    /**
     * Set in getView to the position of the most recently bound row whose model is selected.
     * Deselecting a row does not reset it.
     */
    private int lastSelectPostion = -1;
    public AreaLocationAdapter(Activity activity, List<AreaModel> areaModels) {
        this.activity = activity;
        this.areaModels = areaModels;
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

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_location_area_item, null);

            viewHolderAllLocation = new ViewHolderAllLocation();

            viewHolderAllLocation.locationName = (TextView) convertView.findViewById(R.id.areaName);
            viewHolderAllLocation.haveSelectedArea = (ImageView) convertView.findViewById(R.id.haveSelectedArea);
            viewHolderAllLocation.areaLayout = (RelativeLayout) convertView.findViewById(R.id.areaLayout);

            convertView.setTag(viewHolderAllLocation);
        } else {
            viewHolderAllLocation = (ViewHolderAllLocation) convertView.getTag();
        }
        viewHolderAllLocation.locationName.setText(areaModels.get(position).getAreaName());
        // Visibility is set in both branches because a recycled row may still show the mark from
        // its previous position.
        if (areaModels.get(position).isSelect()) {
            viewHolderAllLocation.haveSelectedArea.setVisibility(View.VISIBLE);
            lastSelectPostion = position;
        } else {
            viewHolderAllLocation.haveSelectedArea.setVisibility(View.GONE);
        }

        // The listener captures this bind's holder and position. A tap therefore toggles the model
        // at that position and updates the same row's mark directly, without refreshing the whole
        // list.
        viewHolderAllLocation.areaLayout.setOnClickListener(new AlertsPraiseClickListener(viewHolderAllLocation, position) {
            @Override
            void click(final ViewHolderAllLocation holder, View v, int position) {
                // This is a toggle: a selected model becomes unselected and its mark is hidden,
                // and otherwise it is selected and the mark is shown. For example, tapping an
                // unselected area twice returns it to unselected.
                if (areaModels.get(position).isSelect()) {
                    areaModels.get(position).setIsSelect(false);
                    holder.haveSelectedArea.setVisibility(View.GONE);
                } else {
                    areaModels.get(position).setIsSelect(true);
                    holder.haveSelectedArea.setVisibility(View.VISIBLE);
                }
            }
        });

        return convertView;
    }

    /**
     * Stores a holder and a position when it is constructed and passes them to click() on each
     * tap, so each subclass receives the row context without declaring its own fields.
     */
    abstract class AlertsPraiseClickListener implements View.OnClickListener {
        ViewHolderAllLocation holder;
        int position;

        public AlertsPraiseClickListener(ViewHolderAllLocation holder, int position) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            click(holder, v, position);
        }

        abstract void click(ViewHolderAllLocation holder, View v, int position);

    }

    /**
     * Caches the row's name text, selection mark and clickable layout for reuse by recycled rows.
     */
    class ViewHolderAllLocation {
        TextView locationName;
        ImageView haveSelectedArea;
        RelativeLayout areaLayout;
    }
}
