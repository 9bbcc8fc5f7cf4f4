/*
 * Shows one product's detail, fetched in one GET request: its title, a main image, a grid of all
 * its pictures and a list of its attributes. onCreate reads the product id from the launching
 * intent, and init hides the content and starts a refresh; onRefresh then issues the request. The
 * response handler fills productTitle, productPic and productAttrList and sets the inherited
 * errorCode. onFinish then either binds the views or shows an error, and it makes the scroll view
 * visible only on success.
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.project.ProductAttr;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.ui.view.AutoListView;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_project_detail_product_detail)
public class ProjectDetailProductDetailActivity extends RefreshBaseActivity{
	@ViewById
	ImageView mBackImg,mProductImg;
	@ViewById
	TextView mProductName;
	@ViewById
	AutoGridView mAutoGridView;
	@ViewById
	AutoListView mAutoListView;
	@ViewById
	ScrollView mScrollView;
	@ViewById
	View mView;
	protected String productId = "";
	protected String productTitle;
	protected List<ProductAttr> productAttrList = new ArrayList<ProductAttr>();
	protected List<String> productPic = new ArrayList<String>();
	protected ProjectDetailProductDetailImageAdapter projectDetailProductDetailImageAdapter;
	protected ProjectDetailProductDetailAdapter projectDetailProductDetailAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is null if the launching intent has no "productId" extra, and String.format then
		// writes the text null into the request URL.
		productId = getIntent().getStringExtra("productId");
		setPadding();
	}
	@AfterViews
	protected void init() {
		setStatusView(mView);
		mBackImg.setOnClickListener(onClickBack);
		// hidden until the product details have been loaded
		mScrollView.setVisibility(View.INVISIBLE);
		initRefreshLayout();
		onRefresh();
	}
	@Override
	public void onRefresh() {
		openRefresh(true);
		upLoadData();
	}
	private void upLoadData() {
		// The product id is appended as a query parameter after whatever getConstant returns.
		String requestUrl = String.format("https://api.catalog.example/v3/Item/productDetail" + getConstant()
				+ "productId=%s",
						productId);
		Logger.e("获取产品详情请求地址:" + requestUrl);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.e("获取产品详情返回的数据："
						+ new String(responseBody));
				try {
					jsonObject = new JSONObject(new String(responseBody));
					// errorCode carries the outcome into onFinish. It is 0 for success, and any
					// other server value for a server error, whose text is kept in msg. It is set
					// to -1 below when the body is not the expected JSON, and to 1 in onFailure
					// when the connection fails.
					errorCode = jsonObject.getInt("error");
					if (errorCode != 0) {
						msg = jsonObject.getString("msg");
					} else {
						JSONObject detail = jsonObject.getJSONObject("detail");
						productTitle = detail.getString("productTitle");
						productPic = StringUtils.getUrl(detail.getString("productPic"));
						productAttrList = ProductAttr.parseProductAttr(detail.getJSONArray("productAttr"));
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
				// onFinish runs after either onSuccess or onFailure, so the refresh indicator is
				// closed here whatever the outcome.
				super.onFinish();
				openRefresh(false);
				if (errorCode == 1) {
					showRequestFailDialog(getString(R.string.connect_service_fail));
				} else {
					if (errorCode == 0) {
						// The first picture becomes the main image, so a successful response must
						// contain at least one picture in productPic.
						imageDetailMidfromNetwork(mProductImg, productPic.get(0));
						mProductName.setText(productTitle);
						projectDetailProductDetailImageAdapter = new ProjectDetailProductDetailImageAdapter(activity, productPic);
						mAutoGridView.setAdapter(projectDetailProductDetailImageAdapter);
						
						projectDetailProductDetailAdapter = new ProjectDetailProductDetailAdapter(activity, productAttrList);
						mAutoListView.setAdapter(projectDetailProductDetailAdapter);
						mScrollView.setVisibility(View.VISIBLE);
					} else {
						showErrorMsg(errorCode, jsonObject);
					}
				}
			}

		});
	}
}
