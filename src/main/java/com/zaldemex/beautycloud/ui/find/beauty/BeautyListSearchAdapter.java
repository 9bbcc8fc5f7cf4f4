/*
 * Fills ui_find_beauty_adapter rows for BeautySearchActivity from a list of BeautyItemObject
 * entries and handles each row's follow toggle. getView binds the item's picture, name, address,
 * bed count, score, rating and distance through a ViewHolder reused from the view tag. A tap on
 * the row starts BeautyHomeActivity with beautyUid and beautyName. A tap on the follow area posts
 * a follow request through startFocus, but only when the network is connected. The list is held by
 * reference, so the follow flag that startFocus updates after a successful reply is also the one
 * the caller sees.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beauty.BeautyItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.util.ImageLoadTool;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeautyListSearchAdapter extends BaseAdapter {
	/**
	 * This initial list is replaced in the constructor by the caller's list, so the two sides
	 * share entries.
	 */
	protected List<BeautyItemObject> beautyItemObjectList = new ArrayList<BeautyItemObject>();
	/**
	 * The activity provides layout inflation, strings, base request parameters, and the progress,
	 * success, failure and error dialogs.
	 */
	protected BeautySearchActivity activity;
	private ImageLoadTool imageLoadTool = new ImageLoadTool();

	public BeautyListSearchAdapter(BeautySearchActivity activity,
			List<BeautyItemObject> beautyItemObjectList) {
		this.activity = activity;
		this.beautyItemObjectList = beautyItemObjectList;
	}

	private void loadUserImage(ImageView view, String path) {
		imageLoadTool.loadBeauticianImage(view, path);
	}

	@Override
	public int getCount() {
		return beautyItemObjectList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	/**
	 * Inflation and view lookups happen only when convertView is null. A recycled row reuses its
	 * tagged holder and must have every field overwritten, or it would show stale data from
	 * another item.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.ui_find_beauty_adapter, viewGroup, false);
			viewHolder = new ViewHolder();

			viewHolder.mLayout = (LinearLayout) view
					.findViewById(R.id.mLayout);
			viewHolder.mBeautyImg = (CircleImageView) view
					.findViewById(R.id.mBeautyImg);
			viewHolder.mBeautyName = (TextView) view
					.findViewById(R.id.mBeautyName);
			viewHolder.mNum = (TextView) view.findViewById(R.id.mNum);
			viewHolder.mBeautyAddress = (TextView) view
					.findViewById(R.id.mBeautyAddress);
			viewHolder.mFocusLayout = (LinearLayout) view
					.findViewById(R.id.mFocusLayout);
			viewHolder.mFocusStationImg = (ImageView) view
					.findViewById(R.id.mFocusStationImg);
			viewHolder.mFocusStation = (TextView) view
					.findViewById(R.id.mFocusStation);
			viewHolder.mScore = (TextView) view.findViewById(R.id.mScore);
			viewHolder.mRatingBar = (RatingBar) view
					.findViewById(R.id.mRatingBar);
			viewHolder.mDistance = (TextView) view.findViewById(R.id.mDistance);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// With no pictures, the loader is called with an empty path instead of being skipped.
		if (beautyItemObjectList.get(position).getBeautyPic().size() > 0) {
			loadUserImage(viewHolder.mBeautyImg, beautyItemObjectList.get(
					position).getBeautyPic().get(0));
		} else {
			loadUserImage(viewHolder.mBeautyImg, "");
		}

		viewHolder.mBeautyName.setText(beautyItemObjectList.get(position)
				.getBeautyName());
		viewHolder.mBeautyAddress.setText(beautyItemObjectList.get(position)
				.getBeautyAddress());
		viewHolder.mNum
				.setText(beautyItemObjectList.get(position).getBedNum());
		viewHolder.mScore.setText(beautyItemObjectList.get(position)
				.getBeautyEvalScore());
		// A blank score is shown as 0.00 with no rating. For a score such as "3.80", the text is
		// shown unchanged and the rating is set to 3.8. Text that is not a number makes parseFloat
		// throw.
		if (StringUtils.isEmpty(beautyItemObjectList.get(position)
				.getBeautyEvalScore())) {
			viewHolder.mScore.setText("0.00");
			viewHolder.mRatingBar.setRating(0);
		} else {
			viewHolder.mScore.setText(beautyItemObjectList.get(position)
					.getBeautyEvalScore());
			viewHolder.mRatingBar.setRating(Float
					.parseFloat(beautyItemObjectList.get(position)
							.getBeautyEvalScore()));
		}
		viewHolder.mDistance.setText(beautyItemObjectList.get(position)
				.getDistance() + "km");

		// Only the exact string "1" counts as followed. Other values, such as the "2" set after
		// unfollowing, show the add-follow button.
		if (beautyItemObjectList.get(position).getIsFollow().equals("1")) {
			viewHolder.mFocusStationImg
					.setBackgroundResource(R.drawable.icon_find_beauty_cancel_focus_bg);
			viewHolder.mFocusStation.setText(activity
					.getString(R.string.cancel_focus));
		} else {
			viewHolder.mFocusStationImg
					.setBackgroundResource(R.drawable.icon_find_beauty_add_focus_bg);
			viewHolder.mFocusStation.setText(activity
					.getString(R.string.add_focus));
		}
		viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(activity, BeautyHomeActivity.class);
				mIntent.putExtra("beautyUid", beautyItemObjectList
						.get(position).getBeautyUid());
				mIntent.putExtra("beautyName", beautyItemObjectList
						.get(position).getBeautyName());
				Global.startNewActivity(activity, mIntent);
			}
		});
		// The captured holder is handed to startFocus so the reply updates the row that was
		// tapped.
		viewHolder.mFocusLayout.setOnClickListener(new mClickListener(
				viewHolder, position) {
			@Override
			void click(ViewHolder h, View v, int p) {
				if (NetWorkUtils.isNetworkConnected(activity)) {
					startFocus(h, position);
				} else {
					activity.showRequestFailDialog(activity
							.getString(R.string.connect_service_fail));
				}
			}
		});

		return view;
	}

	/**
	 * Posts the item's beautyUid as followUid on top of the activity's base parameters. The same
	 * request serves both directions, and the reply handler chooses the direction from the current
	 * flag.
	 */
	private void startFocus(final ViewHolder h, final int position) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		activity.getBasalRequestParams(requestParams);

		requestParams.put("followUid", beautyItemObjectList.get(position)
				.getBeautyUid());
		requestParams.put("userType", "1");

		asyncHttpClient.post("https://api.salon.example/v3/Attention", requestParams,
				new AsyncHttpResponseHandler() {

					// These fields are state shared between the handler's callbacks. errorCode is
					// 100 until onSuccess stores the reply's error field, -1 marks a reply that
					// could not be parsed, and onFailure sets 1.
					int errorCode = 100;
					String msg = "";
					JSONObject jsonObject;

					@Override
					public void onStart() {
						super.onStart();

						// The flag has not changed yet, so it selects the cancelling or following
						// progress text.
						if (beautyItemObjectList.get(position).getIsFollow()
								.equals("1")) {
							activity.showRequestDialog(activity
									.getString(R.string.cancel_ing));
						} else {
							activity.showRequestDialog(activity
									.getString(R.string.attention_ing));
						}

					}

					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						Logger.e("关注返回的数据：" + new String(bytes));
						try {
							jsonObject = new JSONObject(new String(bytes));
							errorCode = jsonObject.getInt("error");
							// msg is read only when error is nonzero, so a successful reply needs
							// no msg field.
							if (errorCode != 0) {
								msg = jsonObject.getString("msg");
							}
						} catch (JSONException e) {
							Global.errorLog(e);
							errorCode = -1;
						}
					}

					@Override
					public void onFailure(int i, Header[] headers,
							byte[] bytes, Throwable throwable) {
						errorCode = 1;
					}

					// onFinish runs after onSuccess or onFailure, so errorCode is settled here.
					// After the dialog closes, 1 is treated as a connection failure even if the
					// server sent it, and 0 toggles the flag. Other codes, including -1, go to
					// showErrorMsg.
					@Override
					public void onFinish() {
						super.onFinish();
						activity.closeRequestDialog();

						if (errorCode == 1) {
							// 请求失败
							activity.showRequestFailDialog(activity
									.getString(R.string.connect_service_fail));
						} else if (errorCode == 0) {

							// This checks the state before the request. A flag of "1" is switched
							// to "2" and shows the add-follow button; any other value is switched
							// to "1" and shows the cancel button.
							if (beautyItemObjectList.get(position)
									.getIsFollow().equals("1")) {// 取关成功
								activity.showRequestSuccessDialog(activity
										.getString(R.string.cancel_success));
								beautyItemObjectList.get(position)
										.setIsFollow("2");

								h.mFocusStationImg
										.setBackgroundResource(R.drawable.icon_find_beauty_add_focus_bg);
								h.mFocusStation.setText(activity
										.getString(R.string.add_focus));
							} else {// 关注成功
								activity.showRequestSuccessDialog(activity
										.getString(R.string.attention_success));
								beautyItemObjectList.get(position)
										.setIsFollow("1");

								h.mFocusStationImg
										.setBackgroundResource(R.drawable.icon_find_beauty_cancel_focus_bg);
								h.mFocusStation.setText(activity
										.getString(R.string.cancel_focus));
							}

						} else {
							activity.showErrorMsg(errorCode, jsonObject);
						}
					}
				});
	}

	/**
	 * Binds the holder and position once at construction, and onClick forwards them to click.
	 */
	abstract class mClickListener implements View.OnClickListener {
		int position;
		ViewHolder holder;

		public mClickListener(ViewHolder h, int p) {
			position = p;
			holder = h;
		}

		@Override
		public void onClick(View v) {
			click(holder, v, position);
		}

		abstract void click(ViewHolder h, View v, int p);
	}

	/**
	 * Caches the row's child views so that binding does not repeat the findViewById lookups.
	 */
	class ViewHolder {
		LinearLayout mLayout;
		CircleImageView mBeautyImg;
		TextView mBeautyName;
		TextView mNum;
		TextView mBeautyAddress;
		LinearLayout mFocusLayout;
		ImageView mFocusStationImg;
		TextView mFocusStation;
		TextView mScore;
		RatingBar mRatingBar;
		TextView mDistance;
	}
}
