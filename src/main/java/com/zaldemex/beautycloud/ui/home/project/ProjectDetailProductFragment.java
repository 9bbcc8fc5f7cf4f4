/*
 * Lists the products of one project in a paged grid with pull-to-refresh and a load-more footer.
 * onResume and a pull call onRefresh, which resets to page 1, while the footer calls loadMore,
 * which advances the page. Both go through unLoadData, which fetches page p for itemId. The
 * response handler replaces or extends the list shared with the adapter. onFinish then redraws the
 * grid, toggles the empty-state image, and moves p back after a failed load-more.
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.project.ProjectDetailProductObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.FootUpdate;
import com.zaldemex.beautycloud.ui.base.fragment.RefreshBaseFragment;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailProductFragment extends RefreshBaseFragment
		implements FootUpdate.LoadMore  {
	protected GridViewWithHeaderAndFooter mGridView;
	protected ImageView mNoDataImg;
	protected ProjectDetailProductAdapter projectDetailProductAdapter;
	protected List<ProjectDetailProductObject> projectDetailProductObjectArrayList = new ArrayList<ProjectDetailProductObject>();
	protected String itemId = "";
	protected int p = 1;
	protected int totalPages = 1;
	/**
	 * The item id is stored in the fragment arguments and read back in onCreate, so it survives
	 * the fragment being recreated.
	 */
	public static ProjectDetailProductFragment newInstance(String itemId) {
		ProjectDetailProductFragment mFragment = new ProjectDetailProductFragment();
		Bundle bundle = new Bundle();
		bundle.putString("itemId", itemId);
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ProjectDetailProductFragment");
	}

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		itemId = getArguments().getString("itemId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.ui_home_project_detail_use_product, container, false);
		mGridView = (GridViewWithHeaderAndFooter) rootView
				.findViewById(R.id.mGridView);
		mNoDataImg = (ImageView) rootView.findViewById(R.id.mNoDataImg);
		// Passes this fragment as the FootUpdate.LoadMore callback for the grid.
		mFootUpdate.init(mGridView, mInflater, this);
		initView();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initRefreshLayout();
	}

	private void initView() {
		// The adapter holds this same list object, so the response handler only changes the list
		// and calls notifyDataSetChanged. Assigning a new list to the field would leave the
		// adapter showing the old one.
		projectDetailProductAdapter = new ProjectDetailProductAdapter(activity, projectDetailProductObjectArrayList);
		mGridView.setAdapter(projectDetailProductAdapter);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ProjectDetailProductFragment");
		// Because onRefresh runs on every resume, page 1 is reloaded each time the fragment comes
		// back into view.
		onRefresh();
	}
	
	@Override
	public void onRefresh() {
		openRefresh(true);
		isRefreshed = true;
		p = 1;
		unLoadData();
	}
	@Override
	public void loadMore() {
		isRefreshed = false;
		p += 1;
		unLoadData();
	}
	private void unLoadData() {
		String requestUrl = String.format("https://api.catalog.example/v3/Item/product" + getConstant()
				+ "itemId=%s&p=%d",
						itemId, p);
		Logger.e("获取项目产品数据请求地址:" + requestUrl);
		// The mode and page are captured at request time, because isRefreshed and p are shared
		// fields that a later refresh or load-more can change before this response arrives.
		final boolean loadingMore = !isRefreshed;
		final int requestedPage = p;
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.e("获取项目产品返回的数据："
						+ new String(responseBody));
				try {
					jsonObject = new JSONObject(new String(responseBody));
					errorCode = jsonObject.getInt("error");
					if (errorCode != 0) {
						msg = jsonObject.getString("msg");
					} else {
						totalPages = jsonObject.getInt("totalPages");
						// a refresh replaces the list, loading more appends to it
						if (isRefreshed) {
							projectDetailProductObjectArrayList.clear();
						}
						// Each element becomes one ProjectDetailProductObject, appended in server
						// order. An empty data array adds nothing; after a refresh this leaves the
						// list empty, and the no-data image is shown.
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject itemObject = jsonArray.getJSONObject(i);
							ProjectDetailProductObject projectDetailProductObject = new ProjectDetailProductObject();
							projectDetailProductObject.setProductId(itemObject.getString("productId"));
							projectDetailProductObject.setProductTitle(itemObject.getString("productTitle"));
							projectDetailProductObject.setProductPic(StringUtils.getUrl(itemObject.getString("productPic")));
							projectDetailProductObjectArrayList.add(projectDetailProductObject);
						}
					}
				} catch (JSONException e) {
					Global.errorLog(e);
					errorCode = -1;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				errorCode = 1;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// All view work is skipped once the fragment is detached, since getString and the
				// views need a live host.
				if (!isAdded()) return;
				openRefresh(false);
				// A failed load-more steps p back so that the next loadMore asks for the same page
				// again. For example, from page 2, loadMore asks for page 3; if that fails, p
				// returns to 2. The p == requestedPage check leaves p alone when a refresh has
				// already reset it in the meantime.
				if (errorCode != 0 && loadingMore && p == requestedPage) {
					p = requestedPage - 1;
				}
				if (errorCode == 1) {
					showRequestFailDialog(getString(R.string.connect_service_fail));
				} else {
					if (errorCode == 0) {
						projectDetailProductAdapter.notifyDataSetChanged();
						// This check runs after the list update, so the image appears only when no
						// products are loaded at all.
						if (projectDetailProductObjectArrayList.size() == 0) {
							mNoDataImg.setVisibility(View.VISIBLE);
						} else {
							mNoDataImg.setVisibility(View.GONE);
						}
					} else {
						showErrorMsg(errorCode, jsonObject);
					}
				}
			}

		});
	}
}
