/*
 * Lists shielded entries, each either a beauty salon (shield type "1") or a user, showing an
 * image, a type label and the name fields for that kind. Tapping a row's shield icon calls
 * startShield, which posts the entry's id and type, together with the device and login fields, to
 * the shield endpoint. The response handler records the server's error code in onSuccess and acts
 * on it in onFinish. Code 0 removes the tapped entry from the shared list and refreshes the rows,
 * and any other code shows a toast.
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
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.ShieldingModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置 黑名单 adapter
 */
public class ShieldingAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<ShieldingModel> shieldingModels = new ArrayList<>();
    /**
     * ImageLoader is the library's shared instance. options is set once in the constructor and
     * passed to every displayImage call.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    public ShieldingAdapter(Activity activity, List<ShieldingModel> shieldingModels) {
        this.activity = activity;
        this.shieldingModels = shieldingModels;
        mLayoutInflater = activity.getLayoutInflater();
        options = Options.getListOptions413();
    }

    @Override
    public int getCount() {
        return shieldingModels.size();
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
            convertView = mLayoutInflater.inflate(R.layout.adapter_shielding, null);
            viewHolder = new ViewHolder();

            viewHolder.talentImageView = (RoundImageView) convertView.findViewById(R.id.talentImageView);
            viewHolder.talentType = (TextView) convertView.findViewById(R.id.talentType);
            viewHolder.shieldImage = (ImageView) convertView.findViewById(R.id.shieldImage);

            viewHolder.userInfoLayout = (RelativeLayout) convertView.findViewById(R.id.userInfoLayout);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            viewHolder.userSigen = (TextView) convertView.findViewById(R.id.userSigen);

            viewHolder.beautySalonLayout = (RelativeLayout) convertView.findViewById(R.id.beautySalonLayout);
            viewHolder.beautySalonName = (TextView) convertView.findViewById(R.id.beautySalonName);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both layouts are hidden first and exactly one is shown again below, so a recycled row
        // does not keep the layout of its previous entry's type.
        viewHolder.beautySalonLayout.setVisibility(View.GONE);
        viewHolder.userInfoLayout.setVisibility(View.GONE);


        // Only the exact string "1" selects the salon branch, and any other value is treated as a
        // user. A null shield type makes equals throw.
        if (shieldingModels.get(position).getShieldType().equals("1")) {
            // 1为美容院
            viewHolder.beautySalonLayout.setVisibility(View.VISIBLE);
            viewHolder.talentType.setText(activity.getString(R.string.beauty_salon));
            // The same RoundImageView shows the salon logo here and the user's image in the other
            // branch.
            imageLoader.displayImage(shieldingModels.get(position).getBeautyLog(), viewHolder.talentImageView, options);

            viewHolder.beautySalonName.setText(shieldingModels.get(position).getBeautyTitle());
        } else {
            viewHolder.userInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.talentType.setText(activity.getString(R.string.common));
            imageLoader.displayImage(shieldingModels.get(position).getImageUrl(), viewHolder.talentImageView, options);

            viewHolder.userName.setText(shieldingModels.get(position).getUserName());
            viewHolder.userSigen.setText(shieldingModels.get(position).getUserSing());
        }

        viewHolder.shieldImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startShield(position);
            }
        });

        return convertView;
    }

    private void startShield(final int clickPostion) {
        final ShieldingModel shieldingModel = shieldingModels.get(clickPostion);
        // The id sent depends on the type: beautyId for a salon ("1") and userUid for anyone else.
        String shieldUid;
        if (shieldingModels.get(clickPostion).getShieldType().equals("1")) {
            shieldUid = shieldingModels.get(clickPostion).getBeautyId();
        } else {
            shieldUid = shieldingModels.get(clickPostion).getUserUid();
        }

        // Each tap creates its own client and handler, so requests for different rows can run at
        // once without sharing result fields.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // visitor, unique_id and client describe the device through AppUtils. uid and key come
        // from the saved login, and + "" turns each stored value into a String.
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());

        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("shieldUid", shieldUid);
        // userType sends the same shield type that chose shieldUid.
        params.put("userType", shieldingModels.get(clickPostion).getShieldType());

        LogUtils.e("shieldUid:" + shieldUid);
        LogUtils.e("userType:" + shieldingModels.get(clickPostion).getShieldType());


        client.post("https://api.salon.example/User/shield", params, new AsyncHttpResponseHandler() {
            // 0 为成功，-1 为空响应或解析失败
            int resultCode = 100;
            // resultCode starts at 100, which is not 0, so if onSuccess never runs, onFinish still
            // takes the toast branch. msg is filled only when the server reports a non-zero error.
            String msg = "";

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The error field is read as text and parsed to an int. A missing error
                        // field, or a missing msg field after a non-zero code, throws
                        // JSONException, which sets the code to -1.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode != 0) {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                // This handler's onFinish runs after both success and failure, so the list change
                // and the toast both happen here.
                super.onFinish();
                if (resultCode == 0) {
                    // The removal uses the item captured when the tap happened. The list is
                    // the caller's, so it shrinks there too.
                    shieldingModels.remove(shieldingModel);
                    // Redraws the rows so the removed entry disappears and the entries after it
                    // move up one position.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * One holder field is shared by all rows, and it holds only the holder of the row bound in the
     * current getView call.
     */
    ViewHolder viewHolder;

    class ViewHolder {
        RoundImageView talentImageView;
        TextView talentType;
        ImageView shieldImage;

        // 个人信息
        RelativeLayout userInfoLayout;
        TextView userName;
        TextView userSigen;

        // 美容院信息
        RelativeLayout beautySalonLayout;
        TextView beautySalonName;
    }

}
