/*
 * Shows the signed-in user's level page: a header with avatar, name, an arc progress ring and
 * level figures, above a list of experience records. onCreate sets the layout, injects views,
 * reads name and avatar from the intent, inflates the header, and attaches the adapter over the
 * shared profileLevelModels list before it requests the level data. The response handler stores
 * the level strings and appends records to that list in onSuccess. onFinish closes the dialog and
 * calls setView to refresh the adapter and header only when the result code is 0.
 * onWindowFocusChanged sizes the ring from the measured header width.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ProfileLevelAdapter;
import com.zaldemex.beautycloud.model.ProfileLevelModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.ArcProgressbar;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileLevelActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.levelListView)ListView levelListView;
    @InjectView(R.id.backImage)ImageView backImage;
    @InjectView(R.id.rightText)TextView rightText;
    @InjectView(R.id.title)TextView title;

    private RelativeLayout circleLevel;
    private RoundImageView userImage;
    private TextView userNameTv;
    private TextView levelNumber;
    private TextView todayLevel;
    private TextView currentExperienceText;
    private TextView againNumber;
    private TextView level;
    private ArcProgressbar arcProgressbar;
    private RelativeLayout headView;

    private ProfileLevelAdapter profileLevelAdapter;
    /**
     * The adapter built in initView holds this same list, so setListData appends to it in place
     * and setView only has to notify the adapter; replacing the instance would detach the list
     * from the adapter.
     */
    private List<ProfileLevelModel> profileLevelModels = new ArrayList<ProfileLevelModel>();

    private String userName;
    private String userFace;
    /**
     * Level figures are kept as the server's strings; setView parses currentExperience and
     * nextExperience as ints.
     */
    private String currentLevel;
    private String currentExperience;
    private String nextLevel;
    private String nextExperience;
    private String todayExperienceTotal;
    DisplayImageOptions options;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_lecel);
        // Must come before initView, which uses title, rightText and levelListView.
        ButterKnife.inject(this);
        // initData fills userName, userFace, options and activity, which initView reads, so it
        // runs first.
        initData();
        initView();
        setListener();
        // Runs last because the response callback calls setView, which needs the adapter and
        // header views that initView creates.
        getNetData();
    }



    //连接网络加载界面数据
    private void getNetData()
    {
        // Without a connection no request is sent and only the network-error alert is shown.
        if(NetWorkUtils.isConnected(activity))
        {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id",AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity)+"");
            // The stored login key and uid go through String.valueOf, and an empty string is the
            // default when nothing is stored.
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            client.get("https://api.shop.example/MyLevel/getMyLevel",params,new AsyncHttpResponseHandler() {
                // Starts at 100, which matches neither success (0) nor the network-error value
                // (-1), until onSuccess assigns it.
                int resultCode = 100;
                String msg = "";
                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("我的等级:"+content);
                    if(!StringUtils.isEmpty(content))
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The error field arrives as a string; 0 means success, and any other
                            // value makes onFinish alert the server's msg.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if(resultCode==0){
                                JSONObject levelInfo = jsonObject.getJSONObject("levelInfo");//返回的等级资料数据
                                currentLevel = levelInfo.getString("currentLevel");
                                currentExperience = levelInfo.getString("currentExperience");
                                nextLevel = levelInfo.getString("nextLevel");
                                nextExperience = levelInfo.getString("nextExperience");
                                todayExperienceTotal = levelInfo.getString("todayExperienceTotal");
                                JSONArray experienceList = jsonObject.getJSONArray("experienceList");
                                // An empty experienceList leaves the model list untouched, but
                                // setView still runs for the header.
                                if(experienceList.length()>0)
                                {
                                    setListData(experienceList);
                                }
                            }else{
                                msg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCode = -1;
                        }
                    }else{
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    // Runs after onSuccess has set resultCode, so this branch sees the parsed
                    // outcome.
                    if(resultCode==0)
                    {
                        setView();
                    }else if(resultCode==-1){
                        alert(getString(R.string.net_error));
                    }else{
                        alert(msg);
                    }
                }


            });
        }
        else{
            alert(getString(R.string.net_error));
        }
    }

    /**
     * Appends one model per array element, copying id, title, experience and time as strings. A
     * missing key throws JSONException, which the caller turns into resultCode -1, and the records
     * read before it remain in the list.
     */
    private void setListData(JSONArray experienceList) throws JSONException {
        for (int i = 0;i<experienceList.length();i++)
        {
            JSONObject jsonObject = experienceList.getJSONObject(i);
            ProfileLevelModel profileLevelModel = new ProfileLevelModel();
            profileLevelModel.setId(jsonObject.getString("id"));
            profileLevelModel.setLevelInstructionsTitle(jsonObject.getString("title"));
            profileLevelModel.setLevelInstructionsExperience(jsonObject.getString("experience"));
            profileLevelModel.setLevelInstructionsTime(jsonObject.getString("time"));
            profileLevelModels.add(profileLevelModel);
        }
    }

    private void setView() {
        profileLevelAdapter.notifyDataSetChanged();
        //按当前经验值所占比例设置圆弧进度
        arcProgressbar.addProgress(310*Integer.parseInt(currentExperience)/(Integer.parseInt(currentExperience)+Integer.parseInt(nextExperience)));
        todayLevel.setText("今天已增加"+todayExperienceTotal+"经验值");
        level.setText(currentLevel);
        currentExperienceText.setText(currentExperience);
        // Parsing to int normalizes the number before display; for example, "040" is shown as 40.
        againNumber.setText("再积"+Integer.parseInt(nextExperience)+"经验值");
        levelNumber.setText("升级到Lv."+nextLevel);
    }

    private void initData() {
        // Sets the activity field that the later calls use as their Context, so it must be
        // assigned before initView and getNetData run.
        activity = this;
        options = Options.getListOptions413();
        Intent intent = getIntent();
        userName =intent.getStringExtra("userName");
        userFace =intent.getStringExtra("userImage");
    }

    private void initView() {
        title.setText(getString(R.string.my_level));
        rightText.setText(getString(R.string.Membership_rules));

        // The header is inflated with no parent and is reached only through headView's own
        // findViewById, because these ids are not in the activity layout.
        headView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.adapter_profile_level_list_header,null);
        userImage = (RoundImageView) headView.findViewById(R.id.userImage);
        circleLevel = (RelativeLayout) headView.findViewById(R.id.circleLevel);
        arcProgressbar = (ArcProgressbar)headView.findViewById(R.id.seekBar);
        userNameTv = (TextView) headView.findViewById(R.id.userName);
        againNumber = (TextView)headView.findViewById(R.id.againNumber);
        levelNumber = (TextView)headView.findViewById(R.id.levelNumber);
        level = (TextView)headView.findViewById(R.id.level);
        todayLevel = (TextView)headView.findViewById(R.id.todayLevel);
        currentExperienceText = (TextView)headView.findViewById(R.id.currentExperienceText);

        // The ring colours are fixed here, while stroke widths and diameter wait for
        // onWindowFocusChanged, when sizes are known.
        arcProgressbar.setBgColor(Color.BLACK);
        arcProgressbar.setBarColor(Color.parseColor("#D82D55"));
        arcProgressbar.setShowSmallBg(false);

        userNameTv.setText(userName);
        // Loads the avatar URL from the intent into userImage with the list options set in
        // initData.
        imageLoader.displayImage(userFace, userImage,options);
        // The header is added before setAdapter, an order that older ListView versions require.
        levelListView.addHeaderView(headView);
        profileLevelAdapter = new ProfileLevelAdapter(activity,profileLevelModels);
        levelListView.setAdapter(profileLevelAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            //圆环宽度按外层布局宽度的比例计算
            int sizeWidth = circleLevel.getWidth();
            // Stroke width is 26/370 of the layout width, so a width of 370 gives 26 and a width
            // of 740 gives 52, with a diameter of 725.
            int bigPercent = sizeWidth*26/370;
            arcProgressbar.setBgStrokeWidth(bigPercent);
            arcProgressbar.setBarStrokeWidth(bigPercent);
            // This runs on every focus gain, after layout, when getWidth returns the real measured
            // width instead of 0.
            arcProgressbar.setDiameter(sizeWidth-15);
        }
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())    {
            case R.id.backImage:

                // Back closes the page without setting any result.
                finishPage();
                break;
            case R.id.rightText:
                Intent intentActivity = new Intent(activity,WebViewActivity.class);
                // Opens the membership rules page in WebViewActivity, passing the url and the same
                // title text that rightText shows.
                intentActivity.putExtra("url","http://api.shop.example/Single/members_rules");
                intentActivity.putExtra("title",getString(R.string.Membership_rules));
                intentActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intentActivity);
                break;

        }
    }
}
