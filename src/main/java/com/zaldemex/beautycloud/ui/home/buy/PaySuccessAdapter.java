/*
 * Lists paid order items as rows, each with an appointment button and a give button. The
 * appointment button passes the item's order and beautician fields to the appointment screen and
 * finishes the activity. The give button opens a share popup offering QQ, WeChat or SMS. Each
 * choice closes the popup, sends a gift link built from the row's order id, then posts that id to
 * the server through doNetWork. When the request finishes, the position joins givenPositions,
 * which getView reads so a recycled row still shows the given state. The activity's shared mView
 * is dimmed while the popup is open.
 */
package com.zaldemex.beautycloud.ui.home.buy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.PayItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.order.appointment.from_order.AppointmentActivity_;
import com.zaldemex.beautycloud.util.AnimatorUtils;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PaySuccessAdapter extends BaseAdapter {
    PaySuccessActivity activity;
    /**
     * getCount and every row read this list. The constructor replaces this empty default with the
     * caller's list, keeping the reference rather than a copy, so changes the caller makes to it
     * show through here.
     */
    protected List<PayItemObject> payItemObjectArrayList = new ArrayList<PayItemObject>();
    private ImageLoadTool imageLoadTool = new ImageLoadTool();
    /**
     * Positions whose item has been given; the row showing one keeps its give button disabled.
     */
    private Set<Integer> givenPositions = new HashSet<Integer>();

    @Override
    public int getCount() {
        return payItemObjectArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * These popup views are reassigned on each showSharePop, so they always refer to the most
     * recent popup.
     */
    protected TextView mMessage, mWechart, mQQ;
    protected Button mCancelBtn;

    /**
     * Holds only the latest popup; closeSharePopWindow sets it back to null after dismissing it.
     */
    protected PopupWindow mSharePop;

    public PaySuccessAdapter(PaySuccessActivity activity, List<PayItemObject> payItemObjectArrayList) {
        this.activity = activity;
        this.payItemObjectArrayList = payItemObjectArrayList;
        // ShareSDK is initialised before any share handler calls ShareSDK.getPlatform.
        ShareSDK.initSDK(activity);
    }

    private void loadHomeProjectImage(ImageView view, String url) {
        imageLoadTool.loadHomeProjectImage(view, url);
    }

    /**
     * Used as the QQ and WeChat share title; the SMS handler builds its own message text instead.
     */
    private String share_title = "您的朋友赠送一个预约项目给您体验";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled through the ViewHolder kept in the view tag. Texts, image, the given
        // state and both click listeners are set again on every call, so a reused row never keeps
        // data, state or handlers from an earlier position.
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_pay_success_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
            viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.mProjectName);
            viewHolder.mOrderStation = (TextView) convertView.findViewById(R.id.mOrderStation);
            viewHolder.mProjectImg = (ImageView) convertView.findViewById(R.id.mProjectImg);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
            viewHolder.mOrderNum = (TextView) convertView.findViewById(R.id.mOrderNum);
            viewHolder.mOrderPrice = (TextView) convertView.findViewById(R.id.mOrderPrice);
            viewHolder.mGiveBtn = (Button) convertView.findViewById(R.id.mGiveBtn);
            viewHolder.mAppointmentBtn = (Button) convertView.findViewById(R.id.mAppointmentBtn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mProjectName.setText(payItemObjectArrayList.get(position).getItemTitle());
        // Only the first picture is shown. An item with no pictures still makes a load call, with
        // an empty URL, so the recycled ImageView is always given a new request.
        if (payItemObjectArrayList.get(position).getItemPic().size() > 0) {
            loadHomeProjectImage(viewHolder.mProjectImg, payItemObjectArrayList.get(position).getItemPic().get(0));
        } else {
            loadHomeProjectImage(viewHolder.mProjectImg, "");
        }
        viewHolder.mTime.setText(payItemObjectArrayList.get(position).getTime());
        viewHolder.mOrderNum.setText(payItemObjectArrayList.get(position).getOrderno());
        viewHolder.mOrderPrice.setText(payItemObjectArrayList.get(position).getTotal());
        // Recorded so doNetWork's onFinish can check whether this holder still shows the position
        // the request was started for.
        viewHolder.position = position;
        viewHolder.mGiveBtn.setEnabled(!givenPositions.contains(position));
        // Follows the same set as the button: the pending text for a given item, otherwise the
        // paid string resource.
        viewHolder.mOrderStation.setText(givenPositions.contains(position) ? "待领取" : activity.getString(R.string.ui_main_pay_paid));

        // position is captured as a final value, and a new listener is bound on every getView, so
        // a click always reads the item this row currently shows.
        viewHolder.mAppointmentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity, AppointmentActivity_.class);
                mIntent.putExtra("orderId", payItemObjectArrayList.get(position).getOrderId());
                mIntent.putExtra("itemTitle", payItemObjectArrayList.get(position).getItemTitle());
                mIntent.putExtra("itemId", payItemObjectArrayList.get(position).getItemId());
                mIntent.putExtra("beauticianUid", payItemObjectArrayList.get(position).getBeauticianUid());
                mIntent.putExtra("isBuyFromBeautician", payItemObjectArrayList.get(position).getIsBuyFromBeautician());
                mIntent.putExtra("beauticianName", payItemObjectArrayList.get(position).getBeauticianName());
                mIntent.putExtra("beautyEdit", payItemObjectArrayList.get(position).getBeautyEdit());
                mIntent.putExtra("beautyName", payItemObjectArrayList.get(position).getBeautyName());
                mIntent.putExtra("beautyUid", payItemObjectArrayList.get(position).getBeautyUid());
                Global.startNewActivity(activity, mIntent);
                // Finishing after starting the appointment screen removes this activity from the
                // back stack.
                activity.finish();
            }
        });
        viewHolder.mGiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is passed along so the request's completion can update this row
                // directly.
                showSharePop(viewHolder, position);
            }
        });
        return convertView;
    }

    /**
     * Inflates a new popup view on every call and wires three share targets plus cancel. Each
     * share handler follows the same order: close the popup, share or send, then call doNetWork
     * with the same holder and position. It then dims mView and shows the popup centred over the
     * decor view.
     */
    private void showSharePop(final ViewHolder viewHolder, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.app_popwindow_share_give_order, null);
        mMessage = (TextView) popView.findViewById(R.id.mMessage);
        mWechart = (TextView) popView.findViewById(R.id.mWechart);
        mQQ = (TextView) popView.findViewById(R.id.mQQ);
        mCancelBtn = (Button) popView.findViewById(R.id.mCancelBtn);

        // Cancel uses the shared onClickLayout listener, which only closes the popup.
        mCancelBtn.setOnClickListener(onClickLayout);
        mQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();
                // QQ carries the link through setTitleUrl. WeChat instead uses setUrl with
                // SHARE_WEBPAGE. Both links end with the row's order id.
                Platform.ShareParams qqFSp = new QQ.ShareParams();
                qqFSp.setTitle(share_title);
                qqFSp.setTitleUrl("http://www.giftshop.example/Wap/Present?id=" + payItemObjectArrayList.get(position).getOrderId()); // 标题的超链接
                qqFSp.setText(payItemObjectArrayList.get(position).getItemTitle());
                if (payItemObjectArrayList.get(position).getItemPic().size() > 0) {
                    qqFSp.setImageUrl(payItemObjectArrayList.get(position).getItemPic().get(0)); //网络图片的url:
                } else {
                    qqFSp.setImageUrl("");
                }
                Platform qqFriend = ShareSDK.getPlatform(QQ.NAME);
                qqFriend.share(qqFSp);
                doNetWork(viewHolder, position);
            }
        });
        mWechart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();
                Platform.ShareParams WechatSp = new Platform.ShareParams();
                WechatSp.setTitle(share_title);
                WechatSp.setUrl("http://www.giftshop.example/Wap/Present?id=" + payItemObjectArrayList.get(position).getOrderId()); //网友点进链接后，可以看到分享的详情
                WechatSp.setText(payItemObjectArrayList.get(position).getItemTitle());
                if (payItemObjectArrayList.get(position).getItemPic().size() > 0) {
                    WechatSp.setImageUrl(payItemObjectArrayList.get(position).getItemPic().get(0)); //网络图片的url:
                } else {
                    WechatSp.setImageUrl("");
                }
                WechatSp.setShareType(Platform.SHARE_WEBPAGE);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.share(WechatSp);
                doNetWork(viewHolder, position);
            }
        });
        mMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSharePopWindow();
                // An smsto URI with no number opens a messaging app with no recipient and the body
                // filled in. doNetWork runs right after starting that activity, whether or not the
                // message is sent.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                String body = "我体验了美丽快约项目:" + payItemObjectArrayList.get(position).getItemTitle() + "，推荐你也试试哦！" + "http://www.giftshop.example/Wap/Present?id=" + payItemObjectArrayList.get(position).getOrderId();
                intent.putExtra("sms_body", body);
                activity.startActivity(intent);
                doNetWork(viewHolder, position);
            }
        });
        // mView is a static field on the activity. It is dimmed here, and closeSharePopWindow
        // restores the theme colour.
        PaySuccessActivity.mView.setBackgroundColor(activity.getResources().getColor(R.color.app_theme_color_transparent_0_7_5));
        mSharePop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // A touch reaching the popup's root view closes it. Returning false leaves the event
        // unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeSharePopWindow();
                return false;
            }
        });
        mSharePop.setFocusable(true);
        mSharePop.update();
        mSharePop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        AnimatorUtils.setY(mSharePop.getContentView(), mSharePop.getHeight(), 28000L);
    }

    /**
     * Posts this row's order id to the send endpoint. The response body is not read. onFinish runs
     * after both success and failure, so the item is marked given either way, and the row shows it
     * when it still shows this position.
     */
    private void doNetWork(final ViewHolder viewHolder, final int position) {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The activity's base request parameters are added first, then the order id.
        activity.getBasalRequestParams(params);
        params.put("orderId", payItemObjectArrayList.get(position).getOrderId());
        asyncHttpClient.post("https://api.giftshop.example/v3/Present/send", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This runs on every finish. Giving the same item twice adds nothing new, because
                // the set ignores duplicates.
                givenPositions.add(position);
                // The holder may have been rebound to another position while the request ran. In
                // that case it is left alone, and getView applies the given state the next time
                // this position is bound.
                if (viewHolder.position == position) {
                    viewHolder.mGiveBtn.setEnabled(false);
                    viewHolder.mOrderStation.setText("待领取");
                }
            }
        });
    }

    /**
     * 关闭 弹窗
     */
    private void closeSharePopWindow() {
        // The guard makes repeated calls harmless. After the first call, mSharePop is null, so the
        // background is restored only once per popup.
        if (mSharePop != null && mSharePop.isShowing()) {
            mSharePop.dismiss();
            mSharePop = null;
            PaySuccessActivity.mView.setBackgroundColor(activity.getResources().getColor(R.color.app_theme_color));
        }
    }

    /**
     * Shared by the popup's cancel button. Share handlers call closeSharePopWindow directly.
     */
    protected View.OnClickListener onClickLayout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeSharePopWindow();
        }
    };


    /**
     * Holds the row views looked up once at inflation, and the position the row shows.
     */
    class ViewHolder {
        LinearLayout mLayout;
        TextView mProjectName, mOrderStation, mTime, mOrderNum, mOrderPrice;
        ImageView mProjectImg;
        Button mGiveBtn, mAppointmentBtn;
        /**
         * Set on every getView and compared in doNetWork's onFinish to detect a recycled row.
         */
        int position;
    }
}
