/*
 * Shows a list of beauty-service orders, one row per ProjectServiceOrderModel, and turns each
 * row's status string into a label, a button caption and a target screen. getView fills a recycled
 * row and wires three click handlers: the row opens order details, the button opens the screen
 * that matches the status, and the phone icon opens a call popup through showCallPop. The popup
 * dims the host activity window while it is open, and closePopWindow or the popup's own dismiss
 * listener restores full opacity. The list passed in is held by reference, not copied, so the
 * caller's later changes appear after notifyDataSetChanged.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.MyCommentActivity;
import com.zaldemex.beautycloud.activity.OrderDetailsActivity;
import com.zaldemex.beautycloud.activity.RefundDetailsActivity;
import com.zaldemex.beautycloud.activity.RefundStationActivity;
import com.zaldemex.beautycloud.activity.ToCommentBeautySalonActivity;
import com.zaldemex.beautycloud.model.ProjectServiceOrderModel;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProjectServiceOrderAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mLayoutInflater;
    private List<ProjectServiceOrderModel> projectServiceOrderModels = new ArrayList<ProjectServiceOrderModel>();
    /**
     * Reassigned on every getView call, so it refers only to the row currently being bound; the
     * click handlers read the order list by position instead.
     */
    private ViewHolder viewHolder;
    /**
     * Views of the call popup, replaced each time showCallPop inflates a new popup; the call
     * button reads the number from phoneNumber when it is tapped.
     */
    private TextView phoneNumber, callPhone, cancel;
    /**
     * The popup currently open, or null once closePopWindow has dismissed it; closePopWindow
     * checks it before use.
     */
    private PopupWindow appointmentPopWindow;


    /**
     * The activity is needed for string resources, for starting the order screens and for dimming
     * its window under the popup. The image options are read once here and reused for every row.
     */
    public ProjectServiceOrderAdapter(Activity activity, List<ProjectServiceOrderModel> projectServiceOrderModels) {
        this.activity = activity;
        this.projectServiceOrderModels = projectServiceOrderModels;
        mLayoutInflater = activity.getLayoutInflater();
        options = Options.getListOptions413();
    }

    @Override
    public int getCount() {
        // One row per order, so the list must not be null.
        return projectServiceOrderModels.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // views are looked up once and kept in the tag. A recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_project_service_order, null);
            viewHolder = new ViewHolder();
            viewHolder.orderLayout = (LinearLayout) convertView.findViewById(R.id.orderLayout);
            viewHolder.orderImage = (ImageView) convertView.findViewById(R.id.orderImage);
            viewHolder.phoneImage= (ImageView) convertView.findViewById(R.id.phoneImage);
            viewHolder.orderName = (TextView) convertView.findViewById(R.id.orderName);
            viewHolder.orderPrise = (TextView) convertView.findViewById(R.id.orderPrise);
            viewHolder.orderNumber = (TextView) convertView.findViewById(R.id.orderNumber);
            viewHolder.orderState = (TextView) convertView.findViewById(R.id.orderState);
            viewHolder.currentComment = (Button) convertView.findViewById(R.id.currentComment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the first picture is shown. An empty picture list clears the image view.
        if (projectServiceOrderModels.get(position).getItemPic().size() > 0) {
            imageLoader.displayImage(projectServiceOrderModels.get(position).getItemPic().get(0), viewHolder.orderImage, options);
        } else {
            imageLoader.displayImage(null, viewHolder.orderImage, options);
        }
        viewHolder.orderName.setText(projectServiceOrderModels.get(position).getItemTitle());
        viewHolder.orderPrise.setText(projectServiceOrderModels.get(position).getTotalPrice());
        // The quantity has its own view. Every status branch below sets the button text.
        viewHolder.orderNumber.setText("数量:"+projectServiceOrderModels.get(position).getNum());
        // The status must not be null because equals is called on it. "1" gets the to_use label,
        // "2" to_comment, "3" have_comment and "4" tuikuan_zhong; any other value, including an
        // empty string, falls to yi_tui_kuan.
        if (projectServiceOrderModels.get(position).getStatus().equals("1")) {
            viewHolder.orderState.setText(activity.getString(R.string.to_use));
            viewHolder.currentComment.setText("订单详情");
        } else if (projectServiceOrderModels.get(position).getStatus().equals("2")) {
            viewHolder.orderState.setText(activity.getString(R.string.to_comment));
            viewHolder.currentComment.setText("立即评价");
        } else if (projectServiceOrderModels.get(position).getStatus().equals("3")) {
            viewHolder.orderState.setText(activity.getString(R.string.have_comment));
            viewHolder.currentComment.setText("查看评价");
        } else if(projectServiceOrderModels.get(position).getStatus().equals("4")){
            viewHolder.orderState.setText(activity.getString(R.string.tuikuan_zhong));
            viewHolder.currentComment.setText("退款详情");
        }else{
            viewHolder.orderState.setText(activity.getString(R.string.yi_tui_kuan));
            viewHolder.currentComment.setText("退款详情");
        }
        // The status is read from the list again at click time and follows the same mapping as the
        // labels. Status "2" passes the order id as sourceId, with sourceType "7" and the item
        // title. Every other status passes it as orderId, and status "1" also passes the status
        // itself.
        viewHolder.currentComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(projectServiceOrderModels.get(position).getStatus().equals("1")){
                    Intent intent = new Intent(activity, OrderDetailsActivity.class);
                    intent.putExtra("orderStatus", projectServiceOrderModels.get(position).getStatus());
                    intent.putExtra("orderId", projectServiceOrderModels.get(position).getOrderId());
                    activity.startActivity(intent);
                }else if (projectServiceOrderModels.get(position).getStatus().equals("2")) {
                    Intent intentToComment = new Intent(activity, ToCommentBeautySalonActivity.class);
                    intentToComment.putExtra("sourceType", "7");
                    intentToComment.putExtra("sourceId", projectServiceOrderModels.get(position).getOrderId());
                    intentToComment.putExtra("beautyTitle", projectServiceOrderModels.get(position).getItemTitle());
                    activity.startActivity(intentToComment);
                } else if (projectServiceOrderModels.get(position).getStatus().equals("3")) {
                    Intent intentComment = new Intent(activity, MyCommentActivity.class);
                    intentComment.putExtra("orderId", projectServiceOrderModels.get(position).getOrderId());
                    activity.startActivity(intentComment);
                } else if(projectServiceOrderModels.get(position).getStatus().equals("4")){
                    Intent intentRefundStattion = new Intent(activity, RefundStationActivity.class);
                    intentRefundStattion.putExtra("orderId", projectServiceOrderModels.get(position).getOrderId());
                    activity.startActivity(intentRefundStattion);
                }else{
                    Intent intentRefundDetail = new Intent(activity, RefundDetailsActivity.class);
                    intentRefundDetail.putExtra("orderId", projectServiceOrderModels.get(position).getOrderId());
                    activity.startActivity(intentRefundDetail);
                }
            }
        });
        // Tapping anywhere on the row's layout opens order details whatever the status, with the
        // same extras as the status "1" button.
        viewHolder.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                intent.putExtra("orderStatus", projectServiceOrderModels.get(position).getStatus());
                intent.putExtra("orderId", projectServiceOrderModels.get(position).getOrderId());
                activity.startActivity(intent);
            }
        });
        // An anonymous listener can only capture final locals, and convertView is reassigned
        // above, so the row is copied into a final variable that anchors the popup.
        final View rowView=convertView;
        viewHolder.phoneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallPop(rowView,position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout orderLayout;
        ImageView orderImage,phoneImage;//订单头像,呼叫电话
        TextView orderName, orderPrise;//订单名称 价格
        TextView orderState,orderNumber;//订单状态 数量
        Button currentComment;
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    /**
     * 这是标签呼叫界面
     *
     * @param position
     */
    private void showCallPop(View v, final int position) {
        // A fresh popup view is inflated on every tap, so the text-view fields always point at the
        // latest popup.
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.popwindow_click_phone, null);
        phoneNumber = (TextView) view.findViewById(R.id.phoneNumber);
        callPhone = (TextView) view.findViewById(R.id.callPhone);
        cancel = (TextView) view.findViewById(R.id.cancel);
        phoneNumber.setText(projectServiceOrderModels.get(position).getBeautyTel());
        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL places the call directly instead of only opening the dialer, using
                // "tel:" followed by whatever text the number field shows.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber.getText()));
                activity.startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopWindow();
            }
        });
        // 获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windowWitdh = dm.widthPixels;
        // The dismiss listener captures this same LayoutParams object and writes alpha 1 back onto
        // it.
        final WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        // The activity window is dimmed to 70% while the popup is open. Any dismissal sets alpha
        // back to 1.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        // The width is four fifths of the screen, computed in integers with the multiplication
        // first: a 1080-pixel screen gives 1080 * 4 / 5 = 864 pixels. The height follows the
        // content.
        appointmentPopWindow = new PopupWindow(view, windowWitdh * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        appointmentPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        view.requestFocus();
        // A touch that reaches this listener on the popup content closes the popup. Returning
        // false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                closePopWindow();
                return false;
            }
        });
        // A focusable popup receives key events, so the back key can dismiss it, and that runs the
        // dismiss listener above.
        appointmentPopWindow.setFocusable(true);
        appointmentPopWindow.update();
        // The popup is centred over the window that holds the tapped row.
        appointmentPopWindow.showAtLocation(v, Gravity.CENTER,
                0, 0);
        AnimatorUtils.setY(appointmentPopWindow.getContentView(),
                appointmentPopWindow.getHeight(), 2800L);
    }

    /**
     * 关闭弹出popwindow窗口
     */
    private void closePopWindow() {
        // The guard turns repeat calls, or calls after the popup is already gone, into no-ops.
        // Clearing the field lets the next tap build a new popup. Alpha is reset here as well as
        // in the dismiss listener.
        if (appointmentPopWindow != null
                && appointmentPopWindow.isShowing()) {
            appointmentPopWindow.dismiss();
            appointmentPopWindow = null;
            final WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }
}
