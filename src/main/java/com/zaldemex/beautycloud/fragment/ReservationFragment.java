/*
 * Drives the reservation home screen. It binds its views, registers itself as their click
 * listener, and fetches counts and banner ads from the server. It fetches again whenever the
 * fragment becomes visible again. onSuccess parses the response into string count fields and
 * HomeAdvertising entries, and onFinish then either builds the screen through setView or shows a
 * toast. setView builds the banner pages only the first time it finds ads, and it starts a
 * background thread that moves the pager through a UI-thread Handler. Clicks open the matching
 * booking or order screens.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentActivity;
import com.zaldemex.beautycloud.activity.AppointmentBeauticanActivity;
import com.zaldemex.beautycloud.activity.AppointmentBeautyActivity;
import com.zaldemex.beautycloud.activity.AppointmentNoEvaluationActivity;
import com.zaldemex.beautycloud.activity.AppointmentProjectActivity;
import com.zaldemex.beautycloud.activity.MyBeauticanActivity;
import com.zaldemex.beautycloud.activity.MyNoAppointmentActivity;
import com.zaldemex.beautycloud.activity.WebViewActivity;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.HomeAdvertising;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.PagerScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener: setListener registers it on nine views, and onClick
 * tells them apart by view id.
 */
public class ReservationFragment extends Fragment implements View.OnClickListener {

    private String TAG=getClass().getSimpleName();
    private ImageLoader imageLoader=ImageLoader.getInstance();
    private Activity activity;
    private DisplayImageOptions options;
    /**
     * Receives the first image of each ad on every call to setView that finds ads, and initTips
     * builds the banner pages from its entries.
     */
    private List<String> imageUrl=new ArrayList<String>();
    /**
     * Stays empty until the banner is first built and is then filled with a copy of imageUrl.
     * While it has entries, setView never calls initTips again, so the pages, dots and timer
     * thread are not rebuilt.
     */
    private List<String> tmpUrl=new ArrayList<String>();
    private Application application;
    private String lang;
    private String lat;
    /**
     * The counts arrive as strings and stay strings. "0" is both the starting value and the value
     * initTextView compares against to hide a badge.
     */
    private String waitReserveNum="0";
    private String reservedNum="0";
    private String waitEvaluateNum="0";
    private String itemNum="0";
    private String beauticianNum="0";
    private String bedNum="0";
    /**
     * Follows the same "0" rule as the counts: any other value shows isUnReaderImage.
     */
    private String isUnReader="0";

    @InjectView(R.id.myBeautican)
    ImageView myBeautican;
    @InjectView(R.id.mViewPager)
    ViewPager mViewPager;
    @InjectView(R.id.viewGroup)
    LinearLayout viewGroup;
    @InjectView(R.id.myProjectLayout)
    RelativeLayout myProjectLayout;
    @InjectView(R.id.noProjectToast)
    TextView noProjectToast;
    @InjectView(R.id.noAppointmentNumber)
    TextView noAppointmentNumber;
    @InjectView(R.id.appointmentNumber)
    TextView appointmentNumber;
    @InjectView(R.id.noEvaluationNumber)
    TextView noEvaluationNumber;
    @InjectView(R.id.projectLayout)
    RelativeLayout projectLayout;
    @InjectView(R.id.projectTv)
    TextView projectTv;
    @InjectView(R.id.beauticanLayout)
    RelativeLayout beauticanLayout;
    @InjectView(R.id.beauticanTv)
    TextView beauticanTv;
    @InjectView(R.id.beautySalonLayout)
    RelativeLayout beautySalonLayout;
    @InjectView(R.id.beautySalonTv)
    TextView beautySalonTv;
    @InjectView(R.id.noAppointmentLayout)
    RelativeLayout noAppointmentLayout;
    @InjectView(R.id.appointmentedLayout)
    RelativeLayout appointmentedLayout;
    @InjectView(R.id.noEvaluationLayout)
    RelativeLayout noEvaluationLayout;
    @InjectView(R.id.completedLayout)
        RelativeLayout completedLayout;
    @InjectView(R.id.mScrollView)
    PagerScrollView mScrollView;
    @InjectView(R.id.viewPagerLayout)
    RelativeLayout viewPagerLayout;
    @InjectView(R.id.isUnReaderImage)
    ImageView isUnReaderImage;
    /**
     * Each successful response appends to this list, and the banner click handlers look entries up
     * in it by page position.
     */
    private List<HomeAdvertising> advertisings=new ArrayList<HomeAdvertising>();
    private Toast mToast = null;
    /**
     * Holds one ImageView per banner image. initData creates it and initTips fills it; the
     * adapter, the dot loop and the timer all take their size from it.
     */
    private List<View> viewPagers = null;
    /**
     * Index of the banner page on screen. The page-change listener writes it on the UI thread, and
     * the timer thread advances it.
     */
    private int currentPage = 0;
    /**
     * One indicator dot per banner page, the same length as viewPagers when it is built.
     */
    private ImageView[] imageViews = null;

    @Override
    public void onResume() {
        super.onResume();
        // Opens analytics page timing under the same name that onPause closes, so the two calls
        // must stay paired.
        MobclickAgent.onPageStart("MainScreen");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * The order matters here. inject must bind the fields before initData, setListener and
     * getNetData touch them, and initData must set activity before getNetData reads device and
     * preference values through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation, container, false);
        ButterKnife.inject(this, view);
        initData();
        setListener();
        getNetData();
        return view;
    }

    /**
     * Fetches again each time a show/hide transaction makes the fragment visible. A hide fetches
     * nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            getNetData();
        }
    }
    /**
     * Builds the query from device, login and location values, and lets the response handler fill
     * the fields. The views are touched only in onFinish.
     */
    private void getNetData(){
            // Location comes from Application's static fields at request time, so each fetch sends
            // whatever values are stored there at that moment.
            lat=Application.latitude;
            lang=Application.longitude;
        AsyncHttpClient client=new AsyncHttpClient();
        RequestParams param=new RequestParams();
        param.put("visitor",AppUtils.getClientType());
        param.put("unique_id",AppUtils.getDriverId(activity));
        param.put("client",AppUtils.getDriverName());
        param.put("rate",StringUtils.screenRate(activity)+"");
        // Appending "" makes the stored login key a String, whatever type get returns.
        param.put("key",SharedPreferencesUtil.get(activity,"loginKey","")+"");
        param.put("uid",SharedPreferencesUtil.get(activity,"uid","")+"");
        param.put("lat",lat);
        param.put("lang",lang);
        LogUtils.e("预约主页参数:"+SharedPreferencesUtil.get(activity,"uid","")+"");
        LogUtils.e("预约主页参数:"+lat);
        LogUtils.e("预约主页参数:"+lang);
        client.get("https://api.beauty-app.example/ReserveOrder/getReserveAboutNum",param,new AsyncHttpResponseHandler(){
            // Starts at 100 and stays there when onSuccess does not run, which onFinish reports as
            // a network error. onSuccess replaces it with the server's error code, or with -1 for
            // an empty body or bad JSON.
            int resultCode=100;
            String msg="";
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("预约主页数据:"+content);
                if(!StringUtils.isEmpty(content)){
                    try {
                        JSONObject jsonObject=new JSONObject(content);
                        resultCode=Integer.parseInt(jsonObject.getString("error"));
                        if(resultCode==0){
                            JSONObject data=jsonObject.getJSONObject("data");
                            JSONArray ad=data.getJSONArray("ad");
                            // Each ad's img field is split by StringUtils.convertStrToArray into
                            // that ad's image list, but setView uses only the first entry.
                            if (ad.length()>0){
                                for (int i=0;i<ad.length();i++){
                                    JSONObject adObject=ad.getJSONObject(i);
                                    HomeAdvertising homeAdvertising=new HomeAdvertising();
                                    homeAdvertising.setAdvertisingId(adObject.getString("id"));
                                    homeAdvertising.setAdvertisingJumpType(adObject.getString("jump_type"));
                                    homeAdvertising.setAdvertisingJumpLocation(adObject.getString("jump_location"));
                                    String urls=adObject.getString("img");
                                    String[] strArray= StringUtils.convertStrToArray(urls);
                                    List<String> url=new ArrayList<String>();
                                    for (int urlItem=0;urlItem<strArray.length;urlItem++){
                                        url.add(strArray[urlItem]);
                                    }
                                    homeAdvertising.setImages(url);
                                    homeAdvertising.setAdvertisingDetailsUrl(adObject.getString("url"));
                                    advertisings.add(homeAdvertising);
                                }
                            }
                            // The counts are read after the ads, so a missing count key throws
                            // after this response's ads are already in advertisings, and onFinish
                            // then reports -1.
                            waitReserveNum=data.getString("waitReserveNum");
                            reservedNum=data.getString("reservedNum");
                            waitEvaluateNum=data.getString("waitEvaluateNum");
                            itemNum=data.getString("itemNum");
                            beauticianNum=data.getString("beauticianNum");
                            bedNum=data.getString("bedNum");
                            isUnReader=data.getString("isUnReader");
                        }else{
                            // Any non-zero error code comes with the server's own message, which
                            // onFinish shows as it is.
                            msg=jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode=-1;
                    }
                }else{
                    resultCode=-1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A fragment left before the answer came has no context or views to show it on.
                if(!isAdded()){
                    return;
                }
                // A code of 0 builds the screen. 100 means onSuccess never set a code. -1 means an
                // empty body or bad JSON. Any other code shows the server's msg.
                if(resultCode==0){
                    setView();
                }else if(resultCode==100){
                    alert(getString(R.string.net_error));
                }else if(resultCode==-1){
                    alert(getString(R.string.data_parms_error));
                }else {
                    alert(msg);
                }
            }
        });
    }
    /**
     * activity must be set here before anything uses it. viewPagers is made new on each
     * onCreateView.
     */
    private void initData(){
        activity=getActivity();
        options= Options.getListOptions413();
        application=Application.getApplication();
        viewPagers=new ArrayList<View>();
    }
    /**
     * Runs only after a successful response. With ads, it shows the banner area and appends each
     * ad's first image to imageUrl. The first time through (tmpUrl empty), it builds the pages
     * with initTips and then copies imageUrl into tmpUrl. With no ads, the banner area is hidden.
     * The scroll view is set visible last, after the counts and banner are in place.
     */
    private void setView(){
        if (advertisings.size()>0){
            viewPagerLayout.setVisibility(View.VISIBLE);
            for (int i=0;i<advertisings.size();i++){
                imageUrl.add(advertisings.get(i).getImages().get(0));
            }
            if (tmpUrl.size()==0){
                initTips();
                for (int i=0;i<imageUrl.size();i++){
                    tmpUrl.add(imageUrl.get(i));
                }
            }
        }else{
            viewPagerLayout.setVisibility(View.GONE);
        }
        initTextView();
        mScrollView.setVisibility(View.VISIBLE);
    }
    /**
     * Each of the three texts is head + count + footer, with the count coloured from index 4. Each
     * head string must therefore be four characters long for the colour to land on the number. For
     * example, itemNum "12" gives a span over characters 4 and 5 (end 6, exclusive).
     */
    private void initTextView(){
        ForegroundColorSpan redColor=new ForegroundColorSpan(Color.parseColor("#ef506d"));
            projectTv.setText(getString(R.string.reservation_project_text_head)+itemNum+getString(R.string.reservation_project_text_footer));
            SpannableStringBuilder askText=new SpannableStringBuilder(projectTv.getText().toString());
            // The same span object is reused for all three texts.
            askText.setSpan(redColor,4,(4+itemNum.length()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            projectTv.setText(askText);
            beauticanTv.setText(getString(R.string.reservation_beautican_text_head)+beauticianNum+getString(R.string.reservation_beautican_text_footer));
        SpannableStringBuilder replyText=new SpannableStringBuilder(beauticanTv.getText().toString());
        replyText.setSpan(redColor,4,(4+beauticianNum.length()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        beauticanTv.setText(replyText);
        beautySalonTv.setText(getString(R.string.reservation_beautysalon_text_head)+bedNum+getString(R.string.reservation_beautysalon_text_footer));
        SpannableStringBuilder invitationCodeText=new SpannableStringBuilder(beautySalonTv.getText().toString());
        invitationCodeText.setSpan(redColor,4,(4+bedNum.length()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        beautySalonTv.setText(invitationCodeText);
        // A non-"0" waiting count shows its number and hides the noProjectToast prompt; "0" hides
        // the number and shows the prompt instead.
        if(!waitReserveNum.equals("0")){
            noAppointmentNumber.setText(waitReserveNum);
            noAppointmentNumber.setVisibility(View.VISIBLE);
            noProjectToast.setVisibility(View.GONE);
        }else{
            noAppointmentNumber.setVisibility(View.GONE);
            noProjectToast.setVisibility(View.VISIBLE);
        }
        if(!reservedNum.equals("0")){
            appointmentNumber.setText(reservedNum);
            appointmentNumber.setVisibility(View.VISIBLE);
        }else{
            appointmentNumber.setVisibility(View.GONE);
        }
        if(!waitEvaluateNum.equals("0")){
            noEvaluationNumber.setText(waitEvaluateNum);
            noEvaluationNumber.setVisibility(View.VISIBLE);
        }else{
            noEvaluationNumber.setVisibility(View.GONE);
        }
        if(!isUnReader.equals("0")){
            isUnReaderImage.setVisibility(View.VISIBLE);
        }else{
            isUnReaderImage.setVisibility(View.GONE);
        }
    }
    /**
     * Builds one page per imageUrl entry, sets the adapter, adds the indicator dots and starts the
     * auto-advance thread. Each call adds more pages to viewPagers and more dots to viewGroup,
     * which is why setView calls it only while tmpUrl is empty.
     */
    private void initTips() {
        int i = 0;
        for (i = 0; i < imageUrl.size(); i++) {
            ImageView tip = new ImageView(activity);
            imageLoader.displayImage(imageUrl.get(i),tip,options);
            tip.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // position is captured for each page so its click reads the ad at the same index. This
            // relies on imageUrl and advertisings being in the same order from index 0.
            final int position=i;
            tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jump type "2" opens the location in WebViewActivity, and "3" passes it to
                    // any app that handles ACTION_VIEW. Any other type ignores the click.
                    if(advertisings.get(position).getAdvertisingJumpType().equals("2")){
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", advertisings.get(position).getAdvertisingJumpLocation());
                        intent.putExtra("title", "广告详情");
                        activity.startActivity(intent);
                    }else if(advertisings.get(position).getAdvertisingJumpType().equals("3")){
                        Uri uri = Uri.parse(advertisings.get(position).getAdvertisingJumpLocation());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            viewPagers.add(tip);
        }
        mViewPager.setAdapter(new viewPagersAdapter());
        // Keeps currentPage in step with swipes, so the timer carries on from the page the user
        // chose.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

                currentPage = arg0;

                for (int i = 0; i < viewPagers.size(); i++) {

                    if (i == arg0) {

                        // imageViews is created below this listener. The listener reads it only
                        // once a page is selected, by which time it is filled.
                        imageViews[i]
                                .setBackgroundResource(R.drawable.page_indicator_focused);

                    } else {

                        imageViews[i]
                                .setBackgroundResource(R.drawable.page_indicator_unfocused);

                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        imageViews = new ImageView[viewPagers.size()];

        for (i = 0; i < viewPagers.size(); i++) {

            ImageView imageView = new ImageView(activity);
            // LayoutParams takes raw pixels, so the dots are 30 by 30 pixels whatever the screen
            // density.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(30,
                    30));
            imageViews[i] = imageView;

            // The first dot starts focused to match page 0.
            if (i == 0) {
                imageViews[i]
                        .setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                imageViews[i]
                        .setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
            viewGroup.addView(imageViews[i]);
        }
        // A no-argument Handler is bound to the thread that creates it, here the UI thread when
        // reached from onFinish. Page changes posted by the timer therefore run on the thread that
        // owns the ViewPager. msg.what carries the page index.
        Handler headHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mViewPager.setCurrentItem(msg.what);
                    super.handleMessage(msg);
                }

            };

            // advances the banner to the next page every 5 seconds, wrapping around
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // The loop has no exit. After each sleep it advances currentPage and wraps to
                    // 0 past the last page, so with 3 pages it posts 1, 2, 0, 1 and so on. An
                    // interrupt is only logged, and the loop goes on.
                    while (true) {
                        try {
                            Thread.sleep(5000);

                            currentPage++;

                            if (currentPage > viewPagers.size() - 1) {
                                currentPage = 0;
                            }
                            headHandler.sendEmptyMessage(currentPage);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            new Thread(runnable).start();
            // With 3 pages this asks for item 300. ViewPager clamps an index past getCount()-1 to
            // the last page, here index 2.
            mViewPager.setCurrentItem(imageViews.length * 100);
    }
    /**
     * Routes by view id; an id without a case does nothing. The no-evaluation and completed rows
     * open the same activity and differ only by the type extra, "3" or "4".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.beauticanLayout:
                startActivity(new Intent(activity, AppointmentBeauticanActivity.class));
                break;
            case R.id.beautySalonLayout:
                startActivity(new Intent(activity, AppointmentBeautyActivity.class));
                break;
            case R.id.projectLayout:
                startActivity(new Intent(activity, AppointmentProjectActivity.class));
                break;
            case R.id.myBeautican:
                Intent intent=new Intent(activity, MyBeauticanActivity.class);
                // Passes the beautician row's text as plain text, since toString drops the red
                // span.
                intent.putExtra("beauticanTv",beauticanTv.getText().toString());
                activity.startActivity(intent);
                break;
            case R.id.noProjectToast:
                startActivity(new Intent(activity, AppointmentProjectActivity.class));
                break;
            case R.id.noAppointmentLayout:
                startActivity(new Intent(activity, MyNoAppointmentActivity.class));
                break;
            case R.id.appointmentedLayout:
                activity.startActivity(new Intent(activity, AppointmentActivity.class));
                break;
            case R.id.noEvaluationLayout:
                Intent intentNoEvaluation=new Intent(activity, AppointmentNoEvaluationActivity.class);
                intentNoEvaluation.putExtra("type","3");
                activity.startActivity(intentNoEvaluation);
                break;
            case R.id.completedLayout:
                Intent intentCompleted=new Intent(activity, AppointmentNoEvaluationActivity.class);
                intentCompleted.putExtra("type","4");
                activity.startActivity(intentCompleted);
                break;
        }
    }

    /**
     * Needs the fields that inject binds, so it runs after inject. Each of the nine views
     * registered here has a case in onClick.
     */
    private void setListener() {
        noAppointmentLayout.setOnClickListener(this);
        appointmentedLayout.setOnClickListener(this);
        noEvaluationLayout.setOnClickListener(this);
        completedLayout.setOnClickListener(this);
        myBeautican.setOnClickListener(this);
        noProjectToast.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        beauticanLayout.setOnClickListener(this);
        beautySalonLayout.setOnClickListener(this);
    }

    /**
     * Serves the ready-made views in viewPagers by position instead of creating pages. The page
     * view itself is the key object, which is why isViewFromObject compares identity.
     */
    class viewPagersAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewPagers.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
        /**
         * Takes the page out of the pager but keeps it in viewPagers, so instantiateItem can add
         * the same view back later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(viewPagers.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewPagers.get(position));
            return viewPagers.get(position);

        }
    }
    /**
     * Reuses one Toast so that a new message replaces the one on screen instead of queueing behind
     * it. The first call needs activity to be set.
     */
    public void alert(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0 , 0);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
