/*
 * Binds a list of appointments, where each row's status code "1", "2" or "3" decides which action
 * panel is visible. The row's buttons open a map, an exception report, a code scanner, a comment
 * screen or a call popup, or send a confirmation. Confirming posts the order id together with the
 * stored login key and uid and shows a progress dialog while the request runs. On success it
 * removes that row and refreshes the list. The single mDialog field holds the progress or toast
 * dialog, and each show call dismisses the previous one; popupWindowCall holds the latest call
 * popup until closePopWindow clears it.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AbnormalActivity;
import com.zaldemex.beautycloud.activity.BeauticanCommentActivity;
import com.zaldemex.beautycloud.activity.BeautySalonLocationActivity;
import com.zaldemex.beautycloud.model.AppointmentManagerModel;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentManagerAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private ViewHolder viewHolder;
    /**
     * Replaced in the constructor by the caller's list; sureOrder removes confirmed entries from
     * that same list.
     */
    private List<AppointmentManagerModel> appointmentManagerModels = new ArrayList<AppointmentManagerModel>();
    private Activity activity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * One slot shared by the progress dialog and the toast dialog, so at most one of them is
     * tracked at a time.
     */
    private Dialog mDialog = null;
    /**
     * The call popup currently open, or null once closePopWindow has dismissed it.
     */
    private PopupWindow popupWindowCall;
    /**
     * Views of the most recently inflated call popup, reassigned on every showCallPopWindow call.
     */
    private TextView man;
    private TextView woman;
    private TextView cancel;

    public AppointmentManagerAdapter(Activity activity, List<AppointmentManagerModel> appointmentSubscribeModels) {
        this.activity = activity;
        this.appointmentManagerModels = appointmentSubscribeModels;
        mLayoutInflater = activity.getLayoutInflater();
        options = Options.getListOptions413();
    }

    @Override
    public int getCount() {
        // The row count is the list size, and it shrinks when a confirmation succeeds.
        return appointmentManagerModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are read straight from the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a row and looks up its children only when there is no view to reuse; a recycled
        // row returns its cached holder from the tag.
        if (null == convertView) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_appointment_manager, null);
            viewHolder = new ViewHolder();
            viewHolder.userImage = (RoundImageView) convertView.findViewById(R.id.userImage);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            viewHolder.beautySalonName = (TextView) convertView.findViewById(R.id.beautySalonName);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.station = (TextView) convertView.findViewById(R.id.station);
            viewHolder.addressImage = (ImageView) convertView.findViewById(R.id.addressImage);
            viewHolder.newStationLayout = (LinearLayout) convertView.findViewById(R.id.newStationLayout);
            viewHolder.telTv = (TextView) convertView.findViewById(R.id.telTv);
            viewHolder.sureTv = (TextView) convertView.findViewById(R.id.sureTv);

            viewHolder.abnormalTv = (TextView) convertView.findViewById(R.id.abnormalTv);
            viewHolder.appointmentLayout = (LinearLayout) convertView.findViewById(R.id.appointmentLayout);
            viewHolder.codeVerifyTv = (TextView) convertView.findViewById(R.id.codeVerifyTv);
            viewHolder.contactTv = (TextView) convertView.findViewById(R.id.contactTv);
            viewHolder.lookCommentTv = (TextView) convertView.findViewById(R.id.lookCommentTv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // All three panels and the status text are reset first because a recycled row may still
        // show another status. A status other than "1", "2" or "3" leaves them all hidden with
        // empty text, and a null status throws.
        viewHolder.newStationLayout.setVisibility(View.GONE);
        viewHolder.appointmentLayout.setVisibility(View.GONE);
        viewHolder.lookCommentTv.setVisibility(View.GONE);
        viewHolder.station.setText("");
        if(appointmentManagerModels.get(position).getStatus().equals("1")){
            viewHolder.newStationLayout.setVisibility(View.VISIBLE);
            // Status 1 (new appointment) shows the panel with the call and confirm buttons.
            viewHolder.station.setText("状态:新预约");
        }else if(appointmentManagerModels.get(position).getStatus().equals("2")){
            // Status 2 (in progress) shows the panel with the exception, code-check and contact
            // buttons.
            viewHolder.appointmentLayout.setVisibility(View.VISIBLE);
            viewHolder.station.setText("状态:预约中");
        }else if(appointmentManagerModels.get(position).getStatus().equals("3")){
            // Status 3 (completed) shows only the view-comments button.
            viewHolder.lookCommentTv.setVisibility(View.VISIBLE);
            viewHolder.station.setText("状态:已完成");
        }

        imageLoader.displayImage(appointmentManagerModels.get(position).getFace(), viewHolder.userImage, options);
        viewHolder.userName.setText(appointmentManagerModels.get(position).getUsername());
        viewHolder.beautySalonName.setText(appointmentManagerModels.get(position).getItem_title());
        // The reserve time goes through StringUtils.timestamp2Date and is prefixed with the
        // Chinese label for time.
        viewHolder.time.setText("时间:" + StringUtils.timestamp2Date(appointmentManagerModels.get(position).getReserve_time()));
        viewHolder.address.setText("地址:" + appointmentManagerModels.get(position).getBeauty());
        // Opens the location screen; the name and addrees extras both carry getBeauty(), and the
        // coordinates go as the longitude and latitude extras.
        viewHolder.addressImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BeautySalonLocationActivity.class);
                intent.putExtra("name",appointmentManagerModels.get(position).getBeauty());
                intent.putExtra("addrees",appointmentManagerModels.get(position).getBeauty());
                intent.putExtra("longitude",appointmentManagerModels.get(position).getLongitude());
                intent.putExtra("latitude",appointmentManagerModels.get(position).getLatitude());
                activity.startActivity(intent);
            }
        });

        // Mode "0" makes the popup list the user's and the salon's numbers.
        viewHolder.telTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallPopWindow(position,"0");
            }
        });
        viewHolder.sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a confirmation for this row; the row is removed only after the server
                // reports success.
                sureOrder(position);
            }
        });

        viewHolder.abnormalTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row's order id as the order_id extra.
                Intent intent=new Intent(activity,AbnormalActivity.class);
                intent.putExtra("order_id", appointmentManagerModels.get(position).getOrder_id());
                activity.startActivity(intent);
            }
        });

        viewHolder.codeVerifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner screen with no extras.
                Intent openCameraIntent = new Intent(activity,
                        CaptureActivity.class);
                activity.startActivity(openCameraIntent);
            }
        });

        viewHolder.contactTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode "1" makes the popup show only the fixed service number.
                showCallPopWindow(position,"1");
            }
        });

        viewHolder.lookCommentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment screen and finishes the current activity, so it is removed
                // from the back stack.
                activity.startActivity(new Intent(activity, BeauticanCommentActivity.class));
                activity.finish();
            }
        });

        return convertView;
    }

    /**
     * Sends the device fields, the screen rate and the login key and uid from SharedPreferences
     * (an empty string when they are absent), plus the order id. The request runs asynchronously,
     * and the handler's callbacks drive the dialogs and the list update.
     */
    private void sureOrder(final int position) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        // The model object is captured now, so onFinish removes exactly this entry even if indices
        // change while the request is running.
        final AppointmentManagerModel model = appointmentManagerModels.get(position);
        params.put("order_id", model.getOrder_id());

        asyncHttpClient.post("https://api.salon.example/Reserve/confirm", params, new AsyncHttpResponseHandler() {
            // Starts as a failure code with the network-error message, so if onSuccess never runs
            // or the body is empty, onFinish reports a network error.
            int resultCode = 100;
            String msg = activity.getString(R.string.net_error);

            @Override
            public void onStart() {
                super.onStart();
                // Shows the blocking progress dialog; onFinish closes it whatever the outcome.
                showRequestDialog(activity.getString(R.string.sure_ing));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The error field must hold a numeric string, and 0 means success; any
                        // other code takes its text from msg. A JSONException from a missing field
                        // or bad JSON switches the message to the data-parameter error.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode != 0) {
                            msg = jsonObject.getString("msg");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = activity.getString(R.string.data_parms_error);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // Runs after success or failure. For example, a body with error "0" shows
                // message_send and drops the row, while error "3" shows that reply's msg and keeps
                // the row.
                if (resultCode == 0) {
                    showToastDialog(activity.getString(R.string.message_send));
                    appointmentManagerModels.remove(model);
                    notifyDataSetChanged();
                } else {
                    showToastDialog(msg);
                }

            }
        });
    }

    /**
     * Reuses one two-row layout for both modes. In "0" the first row shows the user's number and
     * the second the salon's, and in "1" the first row is hidden and the second shows the service
     * line. Tapping a number closes the popup and dials it directly with ACTION_CALL. Any other
     * mode string leaves the layout's own text and no dial listeners.
     */
    private void showCallPopWindow(final int postion,String string) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popView = inflater.inflate(R.layout.popwindow_modify_sex, null);
        man = (TextView) popView.findViewById(R.id.man);
        woman = (TextView) popView.findViewById(R.id.women);
        cancel = (TextView) popView.findViewById(R.id.cancel);

        if(string.equals("0")){
            man.setText("用户电话:" + appointmentManagerModels.get(postion).getUser_mobile());
            woman.setText("美容院电话:" + appointmentManagerModels.get(postion).getBeauty_mobile());
            man.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopWindow();
                    activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + appointmentManagerModels.get(postion).getUser_mobile())));
                }
            });

            woman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopWindow();
                    activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + appointmentManagerModels.get(postion).getBeauty_mobile())));
                }
            });
        }else if(string.equals("1")){
            man.setVisibility(View.GONE);
            woman.setText("客服电话:"+"4000000000");
            woman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePopWindow();
                    activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000")));
                }
            });
        }


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });

        // Dims the activity window to 0.7 alpha while the popup shows; both onDismiss and
        // closePopWindow restore it to 1.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);

        popupWindowCall = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // A touch that reaches the popup's root view closes it, and returning false leaves the
        // event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });
        // Focusable so the popup itself receives input such as the back key.
        popupWindowCall.setFocusable(true);
        popupWindowCall.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        popupWindowCall.update();
        // Shown along the bottom of the activity's decor view, after which AnimatorUtils.setY is
        // given the content view, the popup height and 2800.
        popupWindowCall.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        AnimatorUtils.setY(popupWindowCall.getContentView(), popupWindowCall.getHeight(), 2800);

    }

    /**
     * Acts only on a popup that is showing. It nulls the field after dismissing, so later calls do
     * nothing until a new popup is shown.
     */
    private void closePopWindow() {
        if (null != popupWindowCall) {
            if (popupWindowCall.isShowing()) {
                popupWindowCall.dismiss();
                popupWindowCall = null;
                WindowManager.LayoutParams params = activity.getWindow()
                        .getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        }
    }

    /**
     * 显示等待请求网络dialog
     */
    public void showRequestDialog(String msg) {
        // Any dialog already showing, progress or toast, is dismissed before the new one replaces
        // it in the single slot.
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(activity, msg);
        // A touch outside does not cancel it, so the progress dialog stays until
        // closeRequestDialog runs.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 关闭等待请求网络dialog
     */
    public void closeRequestDialog() {
        // Safe to call when nothing is showing; it also dismisses a toast dialog if that is what
        // occupies the slot.
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 显示toast dialog
     */
    public void showToastDialog(String msg) {
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        // Takes the same slot as the progress dialog, so onFinish's toast replaces the dialog that
        // closeRequestDialog has just cleared.
        mDialog = DialogFactory.creatToastDialog(activity, msg);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }


    /**
     * Holds the child views found once at inflation, kept as the row's tag so recycled rows skip
     * the lookups.
     */
    class ViewHolder {
        RoundImageView userImage;
        TextView userName;
        TextView beautySalonName;
        TextView time;
        TextView address;
        TextView telTv;
        TextView sureTv;

        TextView abnormalTv;
        TextView codeVerifyTv;
        TextView contactTv;
        ImageView addressImage;
        TextView station;
        LinearLayout newStationLayout;
        LinearLayout appointmentLayout;
        TextView lookCommentTv;
    }

}
