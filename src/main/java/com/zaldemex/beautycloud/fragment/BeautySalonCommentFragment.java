/*
 * Shows a paged list of comments for one salon, chosen by the beautyId argument, under a header
 * that sums up the salon's score and comment count. A footer loads the next page when tapped.
 * onCreateView reads the arguments, builds the header, footer and adapter, wires the listeners,
 * then requests the first page. Each response appends to the beautySalonComments list that the
 * adapter displays. The isLoading flag blocks a second request while one is in flight. Tapping the
 * header's index image opens a details screen with the salon id, name and totals.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonCommentDetailsActivity;
import com.zaldemex.beautycloud.adapter.BeautySalonCommentAdapter;
import com.zaldemex.beautycloud.model.BeautySalonComment;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.HomeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeautySalonCommentFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Set in initData from getActivity() and used as the context for requests, preferences,
	 * inflation and intents, so initData has to run before the other setup steps.
	 */
	private Activity activity;
	
	private String beautyId,beautyName;
	
	@InjectView(R.id.mListView)
	HomeListView mListView;
	
	private LinearLayout headView,footerView;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	
	private BeautySalonCommentAdapter beautySalonCommentAdapter;
	private List<BeautySalonComment> beautySalonComments = new ArrayList<BeautySalonComment>();
	/**
	 * Paging cursor: "0" asks for the first page; otherwise it holds the commentTime of the last
	 * comment loaded, set by the footer click handler before each request.
	 */
	private String endTime = "0";
	private int showPagNum = 5;
	/**
	 * True from the start of getNetData until the response's onFinish; the footer click handler
	 * does nothing while it is set.
	 */
	private boolean isLoading = false;
	
	private TextView totalCommentMenber,totalNumber;
	private ImageView commentIndex;
	private RatingBar commentTotalStar;
	/**
	 * Kept as the server's strings. totalScore is parsed to a float only for the rating bar, and
	 * both values are passed on to the details screen.
	 */
	private String totalScore = "0";
	private String commentTotal = "0";
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking start, paired with the end call in onPause.
		MobclickAgent.onPageStart("MainScreen"); //统计页面
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_beauty_salon_comment, container, false);
		// Order matters. Injection must come first because initView adds the header and footer to
		// mListView. setListener needs the footerView and commentIndex created by initView.
		// getNetData goes last because its callbacks touch mProgressBar, mHintView and the
		// adapter.
		ButterKnife.inject(this, view);
		initData();
		initView();
		setListener();
		getNetData();
		return view;
	}
	
	/**
	 * Sends device and login details, the latter read from shared preferences, along with the
	 * salon id, the endTime cursor, the page size and a fixed type of "2".
	 */
	private void getNetData() {
		isLoading = true;
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate",StringUtils.screenRate(activity) + "");
		params.put("key",SharedPreferencesUtil.get(activity, "loginKey", "") + "");
		params.put("uid",SharedPreferencesUtil.get(activity, "uid", "") + "");
		params.put("beautyId", beautyId);
		params.put("endTime", endTime + "");
		params.put("showPagNum", showPagNum + "");
		params.put("type", "2");
		// The logged URL masks the key value.
		LogUtils.e("美容院评论地址:" + "https://api.salon-app.example/Comment/getBeautyCommentList" + "?visitor=" 
				+ AppUtils.getClientType() + "&" 
		    	+ "unique_id" + "=" + AppUtils.getDriverId(activity)
		    	+ "&" + "client" + "=" + AppUtils.getDriverName()
		    	+ "&" + "rate" + "=" + StringUtils.screenRate(activity)
		    	+ "&" + "uid=" + SharedPreferencesUtil.get(activity, "uid", "")
		    	+ "&" + "key=" + "***"
		    	+ "&" + "beautyId" + "=" + beautyId
		    	+ "&" + "endTime" + "=" + endTime
		    	+ "&" + "showPageNum" + "=" + showPagNum
		    	+ "&" + "type" + "=" + "2");
		asyncHttpClient.get("https://api.salon-app.example/Comment/getBeautyCommentList",params, new AsyncHttpResponseHandler(){

			// Set in onSuccess and read in onFinish. 0 means a page was appended and 100 means the
			// page came back empty. Any other value, such as -1 after an empty body or a JSON
			// error, or a different non-zero server code, leaves the footer offering to load more.
			int resultCode = -1;
			
			@Override
			public void onStart() {
				super.onStart();
				mProgressBar.setVisibility(View.VISIBLE);
				mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("TAG:美容院的评论:" + content);
				if (!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						// The server sends "error" as a string; only "0" counts as success.
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if(resultCode == 0){
							//获取评论列表
							JSONArray commentData = jsonObject.getJSONArray("commentList");
							totalScore = jsonObject.getString("totalScore");
							commentTotal = jsonObject.getString("commentTotal");
							//判断返回的数据是否为0
							if(commentData.length() > 0){
								setCommentData(commentData);
							}else{
								resultCode = 100;
							}
						}
					} catch (JSONException e) {
						resultCode = -1;
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Cleared before branching, so the footer can start another request whatever the
				// outcome.
				isLoading = false;
				if(resultCode == 0){
					setCommentView();
				}else if(resultCode == 100){
					mProgressBar.setVisibility(View.GONE);
					mHintView.setText(R.string.pushmsg_center_no_more_msg);
				}else{
					beautySalonCommentAdapter.notifyDataSetChanged();
					mProgressBar.setVisibility(View.GONE);
					mHintView.setText(R.string.click_me_to_load_more);
				}
			}
		});
	}
	
	/**
	 * Appends one comment per array element to the shared list. A missing key throws
	 * JSONException, which onSuccess turns into resultCode -1, and any comments added before the
	 * failure stay in the list.
	 */
	private void setCommentData(JSONArray commentData) throws JSONException{
		for (int i = 0; i < commentData.length(); i++) {
			JSONObject jsonObject = commentData.getJSONObject(i);
			BeautySalonComment beautySalonComment = new BeautySalonComment();
			beautySalonComment.setCommentUid(jsonObject.getString("commentUid"));
			beautySalonComment.setCommentFace(jsonObject.getString("commentFace"));
			beautySalonComment.setCommentNickname(jsonObject.getString("commentNickname"));
			beautySalonComment.setCommentTime(jsonObject.getString("commentTime"));
			beautySalonComment.setCommentContent(jsonObject.getString("commentContent"));
			beautySalonComment.setConditionScore(jsonObject.getString("conditionScore"));
			beautySalonComment.setServiceScore(jsonObject.getString("serviceScore"));
			beautySalonComment.setEffetScore(jsonObject.getString("effetScore"));
			beautySalonComment.setItemId(jsonObject.getString("itemId"));
			beautySalonComment.setItemTitle(jsonObject.getString("itemTitle"));
			beautySalonComment.setItemDesc(jsonObject.getString("itemDesc"));
			String itemPicUrls = jsonObject.getString("itemPic");
			List<String> itemPics = new ArrayList<String>();
			// An empty itemPic string gives an empty picture list rather than a one-element list.
			if(!StringUtils.isEmpty(itemPicUrls)){
				String[] strArray = StringUtils.convertStrToArray(itemPicUrls);
				for(int j=0; j<strArray.length; j++) {
					itemPics.add(strArray[j]);
				}
			}
			beautySalonComment.setItemPic(itemPics);
			// commentPic arrives as JSON-array text. Brackets and quotes are stripped and "\/"
			// becomes "/" before splitting. For example, ["a\/b.jpg","c.jpg"] becomes
			// a/b.jpg,c.jpg, which convertStrToArray then splits.
			String urls = jsonObject.getString("commentPic");
			urls = urls.replace("[", "");
			urls = urls.replace("]", "");
			urls = urls.replace("\\/", "/");
			urls = urls.replace("\"", "");
			LogUtils.e("TAG:urls:" + urls);
			List<String> commentPics = new ArrayList<String>();
			if(!StringUtils.isEmpty(urls)){
				String[] strArray = StringUtils.convertStrToArray(urls);
				for(int j=0; j<strArray.length; j++) {
					commentPics.add(strArray[j]);
				}
			}
			beautySalonComment.setCommentPic(commentPics);
			beautySalonComments.add(beautySalonComment);	
		}
	}
	
	private void setCommentView(){
		// With commentTotal "12", this reads 共12人评价.
		totalCommentMenber.setText("共" + commentTotal + "人评价");
		totalNumber.setText(totalScore + "分");
		try{
			// A totalScore that is not a number falls back to zero stars instead of failing.
			commentTotalStar.setRating(Float.parseFloat(totalScore));
		}catch(Exception e){
			commentTotalStar.setRating(0.0f);
		}
		beautySalonCommentAdapter.notifyDataSetChanged();
		mProgressBar.setVisibility(View.GONE);
		mHintView.setText(R.string.click_me_to_load_more);
	}
	
	private void initData(){
		// Expects arguments to be set; a missing beautyId or beautyName defaults to "".
		activity = getActivity();
		Bundle bundle = getArguments();
		beautyId = bundle.getString("beautyId","");
		beautyName = bundle.getString("beautyName","");
	}
	
	private void initView(){
		//listview头部
		headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.adapter_beauty_salon_comment_header, null);
		commentIndex = (ImageView) headView.findViewById(R.id.commentIndex);
				
		totalNumber = (TextView) headView.findViewById(R.id.totalNumber);
		totalCommentMenber = (TextView) headView.findViewById(R.id.totalCommentMenber);
		commentTotalStar = (RatingBar) headView.findViewById(R.id.commentTotalStar);
		
		//listview底部
		footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.pull_to_load_footer, null);
		mProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = (TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
		// The footer and header are added before setAdapter is called.
		mListView.addFooterView(footerView);
		mListView.addHeaderView(headView);
		beautySalonCommentAdapter = new BeautySalonCommentAdapter(activity,beautySalonComments,false);
		mListView.setAdapter(beautySalonCommentAdapter);
	}
	
	private void setListener(){
		footerView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isLoading){
					return;
				}
				// For example, if the last loaded comment has commentTime "1500", the next request
				// sends endTime=1500. An empty list restarts from "0".
				if(beautySalonComments.size() > 0){
					endTime = beautySalonComments.get(beautySalonComments.size() - 1).getCommentTime();
				}else{
					endTime = "0";
				}
				getNetData();
			}
		});
		commentIndex.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the header's index image registers this fragment as its click listener.
		case R.id.commentIndex:
			//跳转到查看所有评论的页面
			Intent commentDetailIntent = new Intent(activity,BeautySalonCommentDetailsActivity.class);
			commentDetailIntent.putExtra("beautyId", beautyId);
			commentDetailIntent.putExtra("beautyName", beautyName);
			commentDetailIntent.putExtra("allScore", totalScore);
			commentDetailIntent.putExtra("commentTotal", commentTotal);
			startActivity(commentDetailIntent);
		default:
			break;
		}
	}

}
