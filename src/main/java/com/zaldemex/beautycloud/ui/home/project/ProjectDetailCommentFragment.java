/*
 * Shows the paged comments for one item, fetched from the evaluate list endpoint, under a header
 * that summarizes the average rating and per-star counts and above a load-more footer. The item id
 * arrives through newInstance arguments. onRefresh resets to page 1 and marks the next result to
 * replace the list, while loadMore moves to the next page; both go through upLoadData. Its success
 * and failure callbacks only record errorCode, mNoMore and the parsed data, and onFinish then
 * updates the header, the adapter and the footer. The first load starts from onResume or from
 * becoming visible, as long as no successful response has arrived yet.
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.project.ProjectDetailCommentObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.fragment.RefreshBaseFragment;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailCommentFragment extends RefreshBaseFragment implements FootUpdate.LoadMore {
	
	protected ListView mListView;
	//头部的评分和五条显示评论数的进度条
   protected View mHeadViewLayout,mFooterViewLayout;
   protected RatingBar mRatingBar;
   protected ProgressBar mProgressbar5,mProgressbar4,mProgressbar3,mProgressbar2,mProgressbar1;
   protected TextView mCommentNum5,mCommentNum4,mCommentNum3,mCommentNum2,mCommentNum1;

   protected List<ProjectDetailCommentObject> projectDetailCommentObjectList=new ArrayList<ProjectDetailCommentObject>();
	protected ProjectDetailCommentAdapter projectDetailCommentAdapter;
	
	protected String itemId="";
	//标记第一次加载数据
	protected Boolean mIsFirstLoad=true;
	/**
	 * Current page number; 1 is the first page, and it is stepped back after a failed request so a
	 * retry asks for the same page.
	 */
	protected int p=1;
	protected int totalPages=0;
	
	protected int totalCommentNum=0;
	protected String score="0";
	/**
	 * Per-star counts from the server: index 0 feeds the "1" bar and text, index 4 the "5" bar and
	 * text.
	 */
	protected List<Integer> commentNum=new ArrayList<Integer>();
	
	
	public static ProjectDetailCommentFragment newInstance(String itemId) {
		ProjectDetailCommentFragment f = new ProjectDetailCommentFragment();
		Bundle b = new Bundle();
		b.putString("itemId", itemId);
		f.setArguments(b);
		return f;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectDetailCommentFragment");
	}
	
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		itemId = this.getArguments().getString("itemId");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView=inflater.inflate(R.layout.ui_home_project_detail_comment, container,false);
		mListView=(ListView)rootView.findViewById(R.id.mListView);
		
		// Header and footer are added before initListView sets the adapter, the order ListView
		// requires on older platform versions.
		mHeadViewLayout=activity.getLayoutInflater().inflate(R.layout.ui_home_project_detail_comment_head, null);
		mRatingBar=(RatingBar)mHeadViewLayout.findViewById(R.id.mRatingBar);
		mProgressbar5=(ProgressBar)mHeadViewLayout.findViewById(R.id.mProgressbar5);
		mProgressbar4=(ProgressBar)mHeadViewLayout.findViewById(R.id.mProgressbar4);
		mProgressbar3=(ProgressBar)mHeadViewLayout.findViewById(R.id.mProgressbar3);
		mProgressbar2=(ProgressBar)mHeadViewLayout.findViewById(R.id.mProgressbar2);
		mProgressbar1=(ProgressBar)mHeadViewLayout.findViewById(R.id.mProgressbar1);
		mCommentNum5=(TextView)mHeadViewLayout.findViewById(R.id.mCommentNum5);
		mCommentNum4=(TextView)mHeadViewLayout.findViewById(R.id.mCommentNum4);
		mCommentNum3=(TextView)mHeadViewLayout.findViewById(R.id.mCommentNum3);
		mCommentNum2=(TextView)mHeadViewLayout.findViewById(R.id.mCommentNum2);
		mCommentNum1=(TextView)mHeadViewLayout.findViewById(R.id.mCommentNum1);
		mListView.addHeaderView(mHeadViewLayout);
		
		mFooterViewLayout=activity.getLayoutInflater().inflate(R.layout.app_listview_default_footer,null);
		mListView.addFooterView(mFooterViewLayout);
		
		initListView();
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.initRefreshLayout();
		// The footer helper gets this fragment as its load-more callback.
		mFootUpdate.init(mListView,mInflater, this);
	}
	private void initListView(){
		projectDetailCommentAdapter=new ProjectDetailCommentAdapter(activity, uid, projectDetailCommentObjectList);
		mListView.setAdapter(projectDetailCommentAdapter);
		mListView.setOnScrollListener(new LvScrollEvent());
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The visibility hint can arrive before the view exists, so the refresh waits until the
		// refresh layout is set up.
		if (isVisibleToUser && mIsFirstLoad && swipeRefreshLayout != null) {
			onRefresh();
		}
	}
	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ProjectDetailCommentFragment");
        if (mIsFirstLoad) {
			onRefresh();
		}
    }
	
	@Override
	public void onRefresh() {
		openRefresh(true);
		// isRefreshed makes a successful response clear the list before adding the new page.
		isRefreshed=true;
		p=1;
		upLoadData();
	}
	@Override
	public void loadMore() {
		// p is 0 only after a failed first-page request was stepped back in upDataFooter, so that
		// retry becomes a replacing load of page 1.
		isRefreshed=p==0;
		p++;
		upLoadData();
	}
	private void upLoadData(){
		// getConstant() is inserted between the path and the query; type is fixed at "1" and p
		// selects the page.
		String requestUrl=String.format("https://api.shop.example/v3/Evaluate/getList"+getConstant()+"sourceId=%s&type=%s&p=%d", itemId,"1",p);
		Logger.e("获取项目评价列表请求地址:"+requestUrl);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Logger.e("获取项目评价列表返回的数据："+new String(responseBody));
				try{
					jsonObject=new JSONObject(new String(responseBody));
					errorCode=jsonObject.getInt("error");
					// A nonzero server error stops further loading and keeps the server message;
					// onFinish then reports it.
					if(errorCode!=0){
						mNoMore=true;
						msg=jsonObject.getString("msg");
					}else{
						mIsFirstLoad=false;
						if(isRefreshed){
							projectDetailCommentObjectList.clear();
						}
						totalPages=jsonObject.getInt("totalPages");
						// The rating summary is read only for page 1 or when there are no pages,
						// so later pages keep the header values from the first page. Example:
						// counts 1,0,2,3,4 give totalCommentNum 10.
						if(p==1||totalPages==0){
							JSONObject scoreObject=jsonObject.getJSONObject("score");
							score=scoreObject.getString("score");
							commentNum=StringUtils.getIntegerList(scoreObject.getString("num"));
							totalCommentNum=0;
							for(int i=0;i<commentNum.size();i++){
								totalCommentNum+=commentNum.get(i);
							}
						}
						JSONArray data=jsonObject.getJSONArray("data");
						for(int i=0;i<data.length();i++){
							JSONObject object=data.getJSONObject(i);
							ProjectDetailCommentObject projectDetailCommentObject=new ProjectDetailCommentObject();
							projectDetailCommentObject.setEvalKey(object.getString("evalKey"));
							projectDetailCommentObject.setEvalUid(object.getString("evalUid"));
							projectDetailCommentObject.setEvalUserName(object.getString("evalUserName"));
							projectDetailCommentObject.setEvalUserFace(object.getString("evalUserFace"));
							projectDetailCommentObject.setEvalTime(object.getString("evalTime"));
							projectDetailCommentObject.setEffectScore(object.getString("effectScore"));
							projectDetailCommentObject.setEvaluateContent(object.getString("evaluateContent"));
							projectDetailCommentObject.setEvaluateImg(StringUtils.getUrl(object.getString("evaluateImg")));
							projectDetailCommentObjectList.add(projectDetailCommentObject);
						}
					}
				}catch(JSONException e){
					Global.errorLog(e);
					errorCode=-1;
					mNoMore=true;
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Error code 1 selects the connection-failure dialog in onFinish.
				errorCode=1;
				mNoMore=true;
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// The response can arrive after the fragment is detached; returning here keeps
				// getString and the views from being used then.
				if (!isAdded()) return;
				openRefresh(false);
				if(errorCode==1){
        			showRequestFailDialog(getString(R.string.connect_service_fail));
				}else if(errorCode==0){
					mNoMore=false;
					setHeadView();
					// The header is filled before the adapter is notified, both from data already
					// stored by onSuccess.
					projectDetailCommentAdapter.notifyDataSetChanged();
        		}else{
        			showErrorMsg(errorCode, jsonObject);
        		}
				upDataFooter();
			}
		});
	}
	
	private void setHeadView(){
		mRatingBar.setRating(Float.parseFloat(score));
        
		// Every bar uses the total as its maximum, so with counts 1,0,2,3,4 the five-star bar
		// shows 4 of 10.
		mProgressbar1.setMax(totalCommentNum);
		mProgressbar1.setProgress(commentNum.get(0));
		mCommentNum1.setText(String.valueOf(commentNum.get(0))+getString(R.string.comment_footer));
		mProgressbar2.setMax(totalCommentNum);
		mProgressbar2.setProgress(commentNum.get(1));
		mCommentNum2.setText(String.valueOf(commentNum.get(1))+getString(R.string.comment_footer));
		mProgressbar3.setMax(totalCommentNum);
		mProgressbar3.setProgress(commentNum.get(2));
		mCommentNum3.setText(String.valueOf(commentNum.get(2))+getString(R.string.comment_footer));
		mProgressbar4.setMax(totalCommentNum);
		mProgressbar4.setProgress(commentNum.get(3));
		mCommentNum4.setText(String.valueOf(commentNum.get(3))+getString(R.string.comment_footer));
		mProgressbar5.setMax(totalCommentNum);
		mProgressbar5.setProgress(commentNum.get(4));
		mCommentNum5.setText(String.valueOf(commentNum.get(4))+getString(R.string.comment_footer));
	}
	
	private void upDataFooter(){
		// Reaching the last page stops loading, e.g. totalPages 3 with p 3.
		if(totalPages<=p){
			mNoMore=true;
		}
		
		if(!mNoMore){
			mFootUpdate.showLoading();
		}else{
			// On an error the page number is stepped back so the next load-more requests the same
			// page again, e.g. p 3 becomes 2 and the retry raises it to 3.
			if(errorCode!=0){
				p-=1;
				mFootUpdate.showFail();
			}else{
				mFootUpdate.dismiss();
			}
		}
	}
	class LvScrollEvent implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch(scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Loading more starts only when scrolling has stopped with the last row, which
				// includes the footer, visible and more pages remain.
				if(view.getLastVisiblePosition()==view.getCount()-1&&!mNoMore){
					mFootUpdate.startLoadMore();
				}
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				break;
			}
		}	
	}
	
}
