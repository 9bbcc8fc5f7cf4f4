/*
 * Shows a pull-to-refresh list of subjects that are fetched page by page from a remote
 * subject-list endpoint. onCreate inflates and binds the views, creates the adapter over the
 * shared homeProjects list and attaches the refresh listener. That listener calls
 * startDownLoadData, whose response handler parses the JSON into HomeProject objects appended to
 * homeProjects. lastTime is the paging cursor: pull-down clears it and the list, and each
 * successful page moves it to the score of the last loaded subject. onFinish then redraws the list
 * and sets from the result code whether more pages are available.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.FindProjectAdapter;
import com.zaldemex.beautycloud.model.HomeProject;
import com.zaldemex.beautycloud.model.HomeProjectItem;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshBase;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllProjectActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.backImage)
	ImageView backImage;
	
	@InjectView(R.id.title)
	TextView title;
	
	@InjectView(R.id.rightText)
	TextView rightText;
	
	
	@InjectView(R.id.allProjectList)
	PullToRefreshListView allProjectList;
	
	private FindProjectAdapter findProjectAdapter;
	/**
	 * The same list instance is handed to the adapter, so it must be changed in place (clear/add),
	 * never replaced, or the adapter would show a stale list.
	 */
	private List<HomeProject> homeProjects = new ArrayList<HomeProject>();
	
	private boolean mIsStart = true;
	/**
	 * Page size sent as the limit parameter on every request.
	 */
	private int mLimit = 10;
	
	// paging cursor: score of the last loaded subject
	private String lastTime = "";
	
	/**
	 * Label format for the last-updated time; for example, 7 March at 14:05 shows as "03-07
	 * 14:05".
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_project);
		ButterKnife.inject(this);
		initData();
		initView();
		setListener();
	}

	private void initData() {
		activity = this;
	}
	
	private void initView() {
		title.setText(getString(R.string.find_project));
		rightText.setVisibility(View.GONE);
		allProjectList.setPullLoadEnabled(false);
		allProjectList.setScrollLoadEnabled(false);
		allProjectList.doPullRefreshing(true, 500);
		setLastUpdateTime();
		findProjectAdapter = new FindProjectAdapter(activity, homeProjects);
		allProjectList.getRefreshableView().setAdapter(findProjectAdapter);
	}
	
	/**
	 * Sends device and client info, the stored uid and loginKey (an empty string when they are
	 * missing), the page size and the current lastTime cursor; on the first page lastTime is
	 * empty.
	 */
	private void startDownLoadData(int limit) {
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("visitor", AppUtils.getClientType());
		params.put("unique_id", AppUtils.getDriverId(activity));
		params.put("client", AppUtils.getDriverName());
		params.put("rate", StringUtils.screenRate(activity) + "");
		params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
		params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
		params.put("limit", limit + "");
		params.put("lastTime", lastTime + "");
		asyncHttpClient.get("https://api.subject-service.example/Subject/getSubjectList", params, new AsyncHttpResponseHandler() {
			
			// 100 means no more data and is kept if onSuccess never runs; 0 means a page arrived;
			// -1 means an empty body or unparsable JSON; any other server error value falls into
			// the final branch of onFinish.
			int resultCode = 100;
			
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				LogUtils.e("TAG:project:今日专题数据:"+content);
				if(!StringUtils.isEmpty(content)) {
					try {
						JSONObject jsonObject = new JSONObject(content);
						resultCode = Integer.parseInt(jsonObject.getString("error"));
						if(resultCode == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("subjectList");
							if(jsonArray.length()>0) {
								setSubjectData(jsonArray);
							} else {
								// A successful response with an empty subjectList is treated as
								// the end of the data.
								resultCode = 100;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Subjects appended before the malformed entry stay in homeProjects,
						// because setSubjectData adds them one by one.
						resultCode = -1;
					}
				} else {
					resultCode = -1;
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				findProjectAdapter.notifyDataSetChanged();
				allProjectList.onPullDownRefreshComplete();
				allProjectList.onPullUpRefreshComplete();
				allProjectList.setScrollLoadEnabled(true);
				LogUtils.e("onFinish:"+homeProjects.size());
				setLastUpdateTime();
				if(resultCode==-1) {
					allProjectList.setHasMoreData(false);
				} else if(resultCode==0) {
					allProjectList.setHasMoreData(true);
					if(homeProjects.size() > 0) {
						// Advances the cursor; if the last subject's score is "1520", the next
						// pull-up sends lastTime=1520.
						lastTime = homeProjects.get(homeProjects.size() - 1).getScore();
					}
				} else {
					allProjectList.setHasMoreData(false);
				}
			}
		});
	}
	
	
	/**
	 * Appends to homeProjects rather than replacing it, so pages accumulate; any missing key
	 * throws JSONException back to onSuccess.
	 */
	private void setSubjectData(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jObject = jsonArray.getJSONObject(i);
			HomeProject project = new HomeProject();
			LogUtils.e("TAG:获取的subjectId--------------->"+jObject.getString("subjectId"));
			project.setSubjectId(jObject.getString("subjectId"));
			project.setSubjectTitle(jObject.getString("subjectTitle"));
			project.setScore(jObject.getString("score"));
			String urls = jObject.getString("subjectPic");
			// Turns the JSON array text into a flat string; for example, ["a\/b.jpg","c.jpg"]
			// becomes a/b.jpg,c.jpg before convertStrToArray.
			urls = urls.replace("[", "");
			urls = urls.replace("]", "");
			urls = urls.replace("\\/", "/");
			urls = urls.replace("\"", "");
			String[] strArray = StringUtils.convertStrToArray(urls);
			List<String> url = new ArrayList<String>();
			for (int urlItem = 0; urlItem < strArray.length; urlItem++) {
				url.add(strArray[urlItem] );
			}
			project.setSubjectPic(url);
			project.setSubjectTime(jObject.getString("subjectTime"));
			project.setTagTitle(jObject.getString("tagTitle"));
			JSONArray jArray = jObject.getJSONArray("subjectArticleList");
			List<HomeProjectItem> homeProjectItems = new ArrayList<HomeProjectItem>();
			for (int j = 0; j < jArray.length(); j++) {
				JSONObject item = jArray.getJSONObject(j);
				HomeProjectItem homeProjectItem = new HomeProjectItem();
				// articlePic goes to convertStrToArray as received, without the bracket and quote
				// removal applied to subjectPic.
				String itemurls = item.getString("articlePic");
				LogUtils.e("TAG:urls:"+itemurls);
				String[] itemstrArray = StringUtils.convertStrToArray(itemurls);
				List<String> itemurl = new ArrayList<String>();
				for (int itemUrl = 0; itemUrl < itemstrArray.length; itemUrl++) {
					LogUtils.e("url------>item:"+itemstrArray[itemUrl]);
					itemurl.add(itemstrArray[itemUrl] );
				}
				
				homeProjectItem.setProjectItemImage(itemurl);
				homeProjectItem.setProjectItemName(item.getString("articleTitle"));
				homeProjectItem.setProjectItemContent(item.getString("articleDesc"));
				homeProjectItem.setProjectItemKey(item.getString("articleId"));
				homeProjectItem.setProjectItemPraiseNumber(item.getString("articlePraiseNum"));
				homeProjectItem.setProjectItemCommentNumber(item.getString("articleCommentNum"));
				homeProjectItem.setProjectItemHasPraise(item.getString("hasPraise"));
				homeProjectItems.add(homeProjectItem);
			}
			project.setHomeProjectItems(homeProjectItems);
			homeProjects.add(project);
		}
	}
	
	private void setListener() {
		backImage.setOnClickListener(this);
		allProjectList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts paging: the cursor and list are reset before the request, so
				// the first page replaces the old content.
				mIsStart = true;
				lastTime = "";
				if (NetWorkUtils.isConnected(activity)) {
					homeProjects.clear();
					allProjectList.getRefreshableView().setAdapter(
							findProjectAdapter);
					startDownLoadData(mLimit);
				} else {
					alert(getString(R.string.net_error));
					// The refresh must be completed by hand when offline, because no request runs
					// and onFinish will not clear the indicator.
					allProjectList.onPullDownRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				if (NetWorkUtils.isConnected(activity)) {
					// Pull-up keeps the current lastTime, so the server returns the page after the
					// last loaded subject.
					startDownLoadData(mLimit);
				} else {
					alert(getString(R.string.net_error));
					allProjectList.onPullUpRefreshComplete();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backImage:
			finishPage();
			break;

		default:
			break;
		}
	}
	
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		allProjectList.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero timestamp gives an empty label instead of a date near the epoch.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
}
