/*
 * Drives an area picker as a two-group expandable list: group 0 holds one row with the current
 * location, group 1 lists the areas in areaModels. Tapping the current-location row returns it
 * with citycode to the calling activity through setResult and finishes it. Tapping an area appends
 * its name to address and calls getAreaData, which fetches that area's sub-areas by code. A
 * non-empty reply replaces the list in place and redraws, going down one level. An empty reply
 * ends the walk and returns the joined path with the tapped code. A loading dialog covers each
 * request, and a failed request rolls address back and shows a toast.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.AreaModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaSelectionAdapter extends BaseExpandableListAdapter {
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    /**
     * After the constructor this is the caller's list object itself; getAreaData clears and
     * refills it in place at each level, so the caller's list changes as well.
     */
    private List<AreaModel> areaModels = new ArrayList<AreaModel>();
    private List<String> groupsName = new ArrayList<String>();
    private String currentLocation;
    private String citycode;
    private TextView groupTitle;
    private ViewHolderAllLocation viewHolderAllLocation;
    /**
     * address is the path built so far, joined with "-": tapping A and then B gives "A" and then
     * "A-B". previousAddress keeps the value from before the latest tap, so a failed request after
     * tapping B restores "A".
     */
    private String address = "";
    private String previousAddress = "";
    /**
     * Index of the group 1 row last drawn with its tick; the leaf branch in getAreaData clears
     * that row's flag before ticking the tapped row, and loading a new level resets it to 0.
     */
    private int lastSelectPostion;
    private Toast mToast = null;
    private Dialog mDialog = null;
    private final int TYPE_0 = 0;
    private final int TYPE_1 = 1;

    public AreaSelectionAdapter(Activity activity, List<AreaModel> areaModels, String currentLocation,
                                List<String> groupsName, String citycode) {
        this.activity = activity;
        this.areaModels = areaModels;
        this.currentLocation = currentLocation;
        this.groupsName = groupsName;
        this.citycode = citycode;
        mLayoutInflater = activity.getLayoutInflater();
    }

    /**
     * Maps group 0 to TYPE_0 and every other group to TYPE_1; getChildrenCount and getChildView
     * both branch on it.
     */
    public int getItemViewType(int groupPosition) {
        switch (groupPosition) {
            case 0:
                return TYPE_0;
            case 1:
                return TYPE_1;
            default:
                return TYPE_1;
        }
    }

    @Override
    public int getGroupCount() {
        // Fixed at two groups, so groupsName must hold at least two names, because getGroupView
        // reads it by group position.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 always has the single current-location row; group 1 has one row per area and is
        // empty when areaModels is empty.
        int i = 0;
        switch (getItemViewType(groupPosition)) {
            case TYPE_0:
                i = 1;
                break;
            case TYPE_1:
                i = areaModels.size();
                break;
        }
        return i;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout view = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.adapter_area_selection_title, null);
        groupTitle = (TextView) view.findViewById(R.id.title);
        groupTitle.setText(groupsName.get(groupPosition).toString());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each call inflates a new row and builds a new holder rather than reusing convertView, so
        // the holder fields only ever refer to the row built last.
        int type = getItemViewType(groupPosition);
        switch (type) {
            case TYPE_0:
                convertView = mLayoutInflater.inflate(R.layout.adapter_area_selection_current_location, null);
                viewHolderCurrentLocation = new ViewHolderCurrentLocation();
                viewHolderCurrentLocation.currentLocation = (TextView) convertView.findViewById(R.id.currentLocation);
                if (StringUtils.isEmpty(currentLocation)) {
                    viewHolderCurrentLocation.currentLocation.setText(activity.getString(R.string.get_current_location_ing));
                    viewHolderCurrentLocation.currentLocation.setClickable(false);
                } else {
                    viewHolderCurrentLocation.currentLocation.setText(currentLocation);
                    viewHolderCurrentLocation.currentLocation.setClickable(true);
                }
                // setOnClickListener makes the view clickable again, so the empty check inside
                // onClick is what stops an empty location from being returned.
                viewHolderCurrentLocation.currentLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isEmpty(currentLocation)) return;
                        Intent mIntent = new Intent();
                        mIntent.putExtra("AddAddressArea", currentLocation);
                        mIntent.putExtra("AddAddressCode", citycode);
                        // The caller receives the location text and citycode as extras under
                        // RESULT_CODE_AREA_SELECT.
                        activity.setResult(Constants.RESULT_CODE_AREA_SELECT, mIntent);
                        activity.finish();
                    }
                });
                break;

            case TYPE_1:
                convertView = mLayoutInflater.inflate(R.layout.adapter_area_selection_item, null);
                viewHolderAllLocation = new ViewHolderAllLocation();
                viewHolderAllLocation.locationName = (TextView) convertView.findViewById(R.id.areaName);
                viewHolderAllLocation.haveSelectedArea = (TextView) convertView.findViewById(R.id.haveSelectedArea);
                viewHolderAllLocation.areaLayout = (RelativeLayout) convertView.findViewById(R.id.areaLayout);
                viewHolderAllLocation.locationName.setText(areaModels.get(childPosition).getAreaName());
                if (areaModels.get(childPosition).isSelect()) {
                    viewHolderAllLocation.haveSelectedArea.setVisibility(View.VISIBLE);
                    // Records where the tick is drawn; if several rows are flagged, the last one
                    // drawn wins.
                    lastSelectPostion = childPosition;
                } else {
                    viewHolderAllLocation.haveSelectedArea.setVisibility(View.GONE);
                }
                viewHolderAllLocation.areaLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saved before appending so getAreaData can undo this step when the
                        // request fails or the server reports an error.
                        previousAddress = address;
                        if (StringUtils.isEmpty(address)) {
                            address = areaModels.get(childPosition).getAreaName();
                        } else {
                            address += "-" + areaModels.get(childPosition).getAreaName();
                        }
                        getAreaData(childPosition);
                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    ViewHolderCurrentLocation viewHolderCurrentLocation;

    class ViewHolderCurrentLocation {
        TextView currentLocation;
    }

    class ViewHolderAllLocation {
        RelativeLayout areaLayout;
        TextView locationName;
        TextView haveSelectedArea;
    }

    /**
     * Requests the sub-areas of the tapped row and, from the reply, either goes down a level,
     * finishes with this row, or undoes the tap. address must already include the tapped name,
     * because the leaf branch returns address unchanged.
     */
    private void getAreaData(final int childPosition) {
        // When offline nothing is sent, and the name just appended is removed at once.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
            // The tapped row's code decides which area's sub-areas the server returns.
            params.put("code", areaModels.get(childPosition).getCode());
            client.get("https://api.example/Area", params, new AsyncHttpResponseHandler() {
                // -1 until a reply is parsed; 100: no further sub-areas, the clicked area is the final choice
                int resultCode = -1;
                String errorMsg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    // Shown before the request goes out; onFinish closes it whatever the outcome.
                    showRequestDialog(activity.getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:地址:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // 0 means success; any other value keeps the msg text so onFinish can
                            // show it.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode != 0) {
                                errorMsg = jsonObject.getString("msg");
                            } else {
                                JSONArray area = jsonObject.getJSONArray("area");
                                if (area.length() > 0) {
                                    // Replacing the contents, not the list object, keeps the
                                    // adapter and the caller on the same list. The old tick index
                                    // has no meaning in the new level, hence the reset to 0.
                                    areaModels.clear();
                                    lastSelectPostion = 0;
                                    setAreaData(area);
                                } else {
                                    // With no sub-areas the tapped area is a leaf, so it becomes
                                    // the final choice.
                                    resultCode = 100;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is treated like an empty reply and reported as a
                            // network error.
                            resultCode = -1;
                        }
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    // Only success (0) and a leaf (100) keep the appended name; every other
                    // outcome restores the path from before the tap.
                    if (resultCode != 0 && resultCode != 100) address = previousAddress;
                    if (resultCode == 0) {
                        // Redraws group 1 with the areas of the new level.
                        notifyDataSetChanged();
                    } else if (resultCode == -1) {
                        alert(activity.getString(R.string.net_error));
                    } else if (resultCode == 100) {
                        // Moves the tick from the row last drawn as selected to the tapped row. It
                        // then returns the full path, such as "A-B", together with the tapped
                        // area's code.
                        areaModels.get(lastSelectPostion).setIsSelect(false);
                        lastSelectPostion = childPosition;
                        areaModels.get(childPosition).setIsSelect(true);
                        notifyDataSetChanged();
                        Intent mIntent = new Intent();
                        mIntent.putExtra("AddAddressArea", address);
                        mIntent.putExtra("AddAddressCode", areaModels.get(childPosition).getCode());
                        activity.setResult(Constants.RESULT_CODE_AREA_SELECT, mIntent);
                        activity.finish();
                    } else {
                        alert(errorMsg);
                    }
                }
            });
        } else {
            address = previousAddress;
            alert(activity.getString(R.string.net_error));
        }
    }

    //设置地区数据
    private void setAreaData(JSONArray area) throws JSONException {
        // Appends one unselected AreaModel per entry with its name and code. A missing key throws
        // JSONException, which onSuccess turns into resultCode -1.
        for (int i = 0; i < area.length(); i++) {
            JSONObject jsonObject = area.getJSONObject(i);
            AreaModel areaModel = new AreaModel();
            areaModel.setIsSelect(false);
            areaModel.setAreaName(jsonObject.getString("name"));
            areaModel.setCode(jsonObject.getString("code"));
            areaModels.add(areaModel);
        }
    }

    //吐司弹窗
    public void alert(String message) {
        // Reuses one Toast, so a new message replaces the text of the one on screen instead of
        // queuing behind it; centred gravity is set only when the toast is first created.
        if (mToast == null) {
            mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    //网络连接弹窗
    public void showRequestDialog(String message) {
        // Dismisses any dialog still tracked so that only one is open; touches outside it do not
        // close it.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(activity, message);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    //关闭dialog
    public void closeRequestDialog() {
        // Does nothing when no dialog is open, so onFinish can call it after any request.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    //吐司弹窗
    public void showToastDialog(String message) {
        // Shares mDialog with the request dialog, so opening either one, or calling
        // closeRequestDialog, dismisses the other.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatToastDialog(activity, message);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }
}
