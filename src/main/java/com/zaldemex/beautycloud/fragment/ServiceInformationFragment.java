/*
 * Shows the service information for one beauty item: which services it includes, their times and a
 * text description. On view creation the fragment reads the item id from its arguments and sets
 * the list adapter and the description footer. It then sends one GET request. The response handler
 * parses the JSON into the list that the adapter also holds. The list refresh, or an error toast,
 * waits until onFinish, so it runs once whether the request succeeded or failed.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ServiceInformationAdapter;
import com.zaldemex.beautycloud.model.ServiceInformationModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.HomeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目详情-服务信息Fragment
 */
public class ServiceInformationFragment extends Fragment {

    private Activity activity;
    private String key;

    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    HomeListView serviceList;

    private ServiceInformationAdapter serviceInformationAdapter;
    /**
     * The adapter gets this same list instance, so rows are changed in place here and never by
     * swapping the list.
     */
    private List<ServiceInformationModel> serviceInformationModels = new ArrayList<ServiceInformationModel>();

    private LinearLayout footerView;    //ListView的footerView
    private TextView descTv;    //项目描述
    private String serviceDesc;

    @Override
    public void onResume() {
        super.onResume();
        // Starts Umeng page timing; the onPageEnd call in onPause closes it with the same page
        // name.
        MobclickAgent.onPageStart("ServiceInformationFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServiceInformationFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_service_information, container, false);
        ButterKnife.inject(this, view);

        // Order matters: initView needs the activity set by initData and the list injected just
        // above, and getData needs the key and the adapter.
        initData();
        initView();
        setListener();

        getData();
        return view;
    }

    private void initData() {
        activity = getActivity();

        Bundle args = getArguments();
        // The item id is sent as itemId and falls back to an empty string when the argument is
        // absent.
        key = args.getString("key", "");
    }

    private void initView() {
        // 服务
        serviceInformationAdapter = new ServiceInformationAdapter(activity, serviceInformationModels);
        serviceList.setAdapter(serviceInformationAdapter);
        // 项目描述
        footerView = ((LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_service_information_footer, null));
        descTv = (TextView) footerView.findViewById(R.id.descTv);
        // The description lives in a footer so it scrolls below the service rows and can be filled
        // after the data arrives.
        serviceList.addFooterView(footerView);
    }

    private void setListener() {

    }

    private void getData() {
        // With no connection nothing is requested and no message is shown, so the list stays
        // empty.
        if (NetWorkUtils.isConnected(activity)) {

            AsyncHttpClient httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");

            params.put("itemId", key);  //项目ID

            httpClient.get("https://api.sample.example/BeautyItem/getServiceDetail", params, new AsyncHttpResponseHandler() {
                // Starting at 100 means a request that never reaches onSuccess ends in the
                // network-error toast in onFinish.
                private int resultCode = 100;
                List<String> serviceCates = new ArrayList<String>();
                List<String> serviceTimes = new ArrayList<String>();

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("项目服务详情数据:" + content);
                    if (!StringUtils.isEmpty(content)) {

                        try {

                            JSONObject result = new JSONObject(content);
                            // The error field is read as text and then parsed to an int; only 0
                            // counts as success, and any other value such as 3 leads to the
                            // network-error toast.
                            resultCode = Integer.parseInt(result.getString("error"));

                            if (resultCode == 0) {

                                JSONObject detailData = result.getJSONObject("itemServiceDetail");

                                // 服务项目
                                String serviceCatesText = detailData.getJSONArray("service_cate") + "";
                                // The array's JSON text is flattened: brackets and quotes are
                                // removed and escaped slashes are restored, so ["a\/b","c"]
                                // becomes a/b,c, which convertStrToArray then splits.
                                serviceCatesText = serviceCatesText.replace("[", "");
                                serviceCatesText = serviceCatesText.replace("]", "");
                                serviceCatesText = serviceCatesText.replace("\\/", "/");
                                serviceCatesText = serviceCatesText.replace("\"", "");
                                String[] serviceCatesArray = StringUtils.convertStrToArray(serviceCatesText);

                                for (int serviceCateIndex = 0; serviceCateIndex < serviceCatesArray.length; serviceCateIndex++) {
                                    serviceCates.add(serviceCatesArray[serviceCateIndex]);
                                }

                                // 服务时间
                                String serviceTimesText = detailData.getJSONArray("service_time") + "";
                                serviceTimesText = serviceTimesText.replace("[", "");
                                serviceTimesText = serviceTimesText.replace("]", "");
                                serviceTimesText = serviceTimesText.replace("\\/", "/");
                                serviceTimesText = serviceTimesText.replace("\"", "");
                                String[] serviceTimesArray = StringUtils.convertStrToArray(serviceTimesText);

                                for (int serviceTimeIndex = 0; serviceTimeIndex < serviceTimesArray.length; serviceTimeIndex++) {
                                    serviceTimes.add(serviceTimesArray[serviceTimeIndex]);
                                }

                                serviceInformationModels.clear();
                                // Rows are paired by position: category i takes time i, and the
                                // loop runs over the category count.
                                for (int i = 0; i < serviceCates.size(); i++) {
                                    ServiceInformationModel serviceInformationModel = new ServiceInformationModel();
                                    serviceInformationModel.setServiceCate(serviceCates.get(i));
                                    serviceInformationModel.setServiceTime(serviceTimes.get(i));
                                    // Rows are appended to the list the adapter shares, which is
                                    // cleared just before this loop.
                                    serviceInformationModels.add(serviceInformationModel);
                                }

                                // 项目描述
                                if (detailData.has("service_desc")) {
                                    // If service_desc is missing, serviceDesc keeps its earlier
                                    // value, which is null on the first load.
                                    serviceDesc = detailData.getString("service_desc");
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is reported as -1 so onFinish shows the parse-failure
                            // toast and not the network one.
                            resultCode = -1;
                            e.printStackTrace();
                        }
                    } else {
                        // An empty body is handled like malformed data.
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (resultCode == 0) {
                        // The adapter is notified only on success, after the whole list has been
                        // rebuilt.
                        serviceInformationAdapter.notifyDataSetChanged();
                        descTv.setText(serviceDesc);
                    } else if (resultCode == -1) {
                        Toast.makeText(activity, "数据解析失败", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
