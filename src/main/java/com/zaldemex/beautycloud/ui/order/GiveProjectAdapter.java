/*
 * Shows a list of gift orders and lets the user cancel one with a network request. The adapter
 * works on the OrderPresentObject list passed in by GiveProjectActivity. getView binds each row
 * and hooks up its button, which checks connectivity and then calls startCancel. startCancel posts
 * the order id along with the activity's base parameters. The response handler records an error
 * code, and onFinish turns that code into one of three outcomes: a failure dialog, a success
 * dialog followed by a delayed removal of the row, or the activity's own error display.
 */
package com.zaldemex.beautycloud.ui.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.order.OrderPresentObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveProjectAdapter  extends BaseAdapter {
	
	protected GiveProjectActivity activity;

	/**
	 * The constructor replaces this list with the caller's reference, so removals in startCancel
	 * change the same list the caller holds. getCount needs the list to be non-null.
	 */
	protected List<OrderPresentObject> orderPresentObjectList = new ArrayList<>();;

	private ImageLoadTool imageLoadTool = new ImageLoadTool();
	
    /**
     * Caches the row's child views on the row through setTag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder
    {  
    	LinearLayout mLayout;
    	TextView mProjectName;
    	TextView mOrderStation;
    	ImageView mProjectImg;
    	LinearLayout mTimeLayout;
    	TextView mTime;
    	LinearLayout mOrderNumLayout;
    	TextView mOrderNum;
    	LinearLayout mOrderPriceLayout;
    	TextView mOrderPrice;
    	Button mButton;
    }  
	
	public GiveProjectAdapter(GiveProjectActivity activity,List<OrderPresentObject> orderPresentObjectList )
	{
		this.activity = activity;
		this.orderPresentObjectList = orderPresentObjectList;
	}

	private void loadHomeProjectImage(ImageView iv, String url) {
		imageLoadTool.loadHomeProjectImage(iv, url);
	}
	
	/**
	 * Binds a click to the holder and position known when the row was bound. getView sets a new
	 * one on every bind, so a recycled button never keeps an earlier row's position.
	 */
	abstract class mClickListener implements View.OnClickListener {
		int position;
		GiveProjectAdapter.ViewHolder holder;
        public mClickListener(GiveProjectAdapter.ViewHolder h, int p) {
        	position = p;
        	holder = h;
        }
        abstract void click(GiveProjectAdapter.ViewHolder h, View v, int p);
        
        @Override
        public void onClick(View v) {
        	click(holder, v,position);
        }
    }

	@Override
	public int getCount()
	{
		// One row per order in the shared list. The count drops by one after each successful
		// cancel, once the delayed removal has run.
		return orderPresentObjectList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.ui_order_give_order_adapter, parent, false);
			viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
			viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.mProjectName);
			viewHolder.mOrderStation = (TextView) convertView.findViewById(R.id.mOrderStation);
			viewHolder.mProjectImg = (ImageView) convertView.findViewById(R.id.mProjectImg);
			viewHolder.mTimeLayout = (LinearLayout) convertView.findViewById(R.id.mTimeLayout);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.mTime);
			viewHolder.mOrderNumLayout = (LinearLayout) convertView.findViewById(R.id.mOrderNumLayout);
			viewHolder.mOrderNum = (TextView) convertView.findViewById(R.id.mOrderNum);
			viewHolder.mOrderPriceLayout = (LinearLayout) convertView.findViewById(R.id.mOrderPriceLayout);
			viewHolder.mOrderPrice = (TextView) convertView.findViewById(R.id.mOrderPrice);
			viewHolder.mButton = (Button) convertView.findViewById(R.id.mButton);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mProjectName.setText(orderPresentObjectList.get(position).getItemTitle());
		// A row with no pictures still calls the loader, with an empty URL, so every bind sets the
		// image of a possibly recycled view.
		if(orderPresentObjectList.get(position).getItemPic().size() > 0)
		{
			loadHomeProjectImage(viewHolder.mProjectImg,orderPresentObjectList.get(position).getItemPic().get(0));
		}else
		{
			loadHomeProjectImage(viewHolder.mProjectImg,"");
		}
		// Status "1" and any value other than "2" leave the button enabled, while "2" disables it.
		// getStatus must not return null here, since equals is called on its result.
		if(orderPresentObjectList.get(position).getStatus().equals("1"))
		{
			viewHolder.mOrderStation.setText("未领取");
			viewHolder.mButton.setEnabled(true);
		}else if(orderPresentObjectList.get(position).getStatus().equals("2"))
		{
			viewHolder.mOrderStation.setText("已领取");
			viewHolder.mButton.setEnabled(false);
		}else
		{
			viewHolder.mOrderStation.setText("已过期");
			viewHolder.mButton.setEnabled(true);
		}

		viewHolder.mTime.setText(orderPresentObjectList.get(position).getBuyTime());

		viewHolder.mOrderNum.setText(orderPresentObjectList.get(position).getOrderno());

		viewHolder.mOrderPrice.setText(orderPresentObjectList.get(position).getTotal());
		Global.setTextSize(viewHolder.mOrderPrice,activity,16,13.3f);

		
		// The click checks connectivity first and, when offline, shows the connect-failure dialog
		// without sending anything.
		viewHolder.mButton.setOnClickListener(new mClickListener(viewHolder,position) {
            void click(GiveProjectAdapter.ViewHolder h, View v, int p) {
            	if (NetWorkUtils.isNetworkConnected(activity)) {
            		startCancel(h,p);
				} else {
					activity.showRequestFailDialog(activity.getString(R.string.connect_service_fail));
				}
            }
        });

		return convertView;
	}
	
	private void startCancel(final ViewHolder viewHolder,final int position) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		activity.getBasalRequestParams(params);
		// The item is captured now so that the later removal drops this object, not whatever sits
		// at the same index after the delay if the list has changed.
		final OrderPresentObject cancelledItem = orderPresentObjectList.get(position);
		params.put("orderId", cancelledItem.getOrderId());

		client.post("https://api.shop.example/v3/Evaluate", params, new AsyncHttpResponseHandler() {
			// Starts at 100 and is overwritten by onSuccess or onFailure. onFinish then picks its
			// branch from the stored value.
			int errorCode = 100;
			String msg = "";
			JSONObject jsonObject;

			@Override
			public void onStart() {
				super.onStart();
				activity.showRequestDialog(activity.getString(R.string.cancel_ing));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				Logger.e("取消赠送返回的数据："+new String(responseBody));

				try
				{
					jsonObject = new JSONObject(new String(responseBody));
					// A body without an integer "error" field throws here and is treated as code
					// 1. For example, {"error":0} leads to the success branch. A nonzero error
					// must also carry a "msg" string; if it does, onFinish passes the code and the
					// parsed object to showErrorMsg.
					errorCode = jsonObject.getInt("error");
					if (errorCode != 0) {
						msg = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					Global.errorLog(e);
					errorCode = 1;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A transport failure or a non-success HTTP status maps to code 1, the same as a
				// body that cannot be parsed.
				errorCode = 1;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				activity.closeRequestDialog();
				// A server that itself returns error 1 is also shown as a connection failure,
				// since both cases share this code.
				if (errorCode == 1) {
					activity.showRequestFailDialog(activity.getString(R.string.connect_service_fail));
				}else if(errorCode == 0)
				{
					activity.showRequestSuccessDialog(activity.getString(R.string.cancel_success));
					// The removal waits Constants.RequestSuccessDialogHandlerTime on the
					// activity's handler, so the success dialog shows before the row disappears.
					// notifyDataSetChanged then redraws the list without it.
					activity.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							orderPresentObjectList.remove(cancelledItem);
							notifyDataSetChanged();
						}
					}, Constants.RequestSuccessDialogHandlerTime);
				}else
				{
					activity.showErrorMsg(errorCode,jsonObject);
				}
			}
		});
	}
}
