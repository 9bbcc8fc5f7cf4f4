/*
 * Lets the user build an appointment by picking a day and a time slot from two wheels in a fading
 * pop-up, and by opening screens for contact details, address, beautician and project. onCreate
 * fills four day labels and a map from each label to its time slots; the @AfterViews init then
 * binds the day wheel and the listeners. Turning the day wheel rebuilds the time wheel from the
 * map. The Completed button copies the current item of both wheels into mSelectDay and
 * mSelectTime. The contact screen returns a name and phone through onActivityResult, matched on
 * the result code.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_order_appointment)
public class AppointmentActivity extends BaseStatusBarActivity implements OnWheelChangedListener {

    @ViewById WheelView mDayWheelView;
    @ViewById WheelView mTimeWheelView;
    @ViewById
    Button mCurrentAppointmentBtn;
    /**
     * Fixed at four entries, one per offered day starting with today. onCreate gives every entry a
     * key in mTimeDatasMap.
     */
    private String[] mDayDatas = new String[4];
    protected Map<String, String[]> mTimeDatasMap = new HashMap<>();
    /**
     * Both stay empty until Completed confirms a real slot. mSelectTime is reset to empty when the
     * marker entry is confirmed.
     */
    protected String mSelectDay = "";
    protected String mSelectTime = "";
    @ViewById LinearLayout mTimeSelectPop;

    @ViewById ImageView mBackImg;
    @ViewById TextView mCancel;
    @ViewById TextView mCompleted;
    @ViewById LinearLayout mProfileInfoLayout;
    @ViewById LinearLayout mTimeLayout;
    @ViewById LinearLayout mAddressLayout;
    @ViewById LinearLayout mBeauticianLayout;
    @ViewById LinearLayout mProjectLayout;


    @ViewById TextView mTime;
    @ViewById TextView mProfileInfo;
    @ViewById TextView mProjectName;
    @ViewById TextView mBeautyName;
    @ViewById TextView mBeauticianName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Today and the next three days; today only offers the slots still ahead
        for(int i=0;i<4;i++){
            mDayDatas[i] = StringUtils.getData(i);
            if(i==0){
                // A slot is dropped once its hour is reached. For example, at hour 14 today offers
                // only 16:00 and 20:00. From hour 20 on, today holds a single marker entry in
                // place of a time.
                int hour  = StringUtils.getHour();
                if(hour >= 20)
                    mTimeDatasMap.put(mDayDatas[i],new String[]{"今日不可选"});
                else if(hour >= 16)
                    mTimeDatasMap.put(mDayDatas[i],new String[]{"20:00"});
                else if(hour >= 13)
                    mTimeDatasMap.put(mDayDatas[i],new String[]{"16:00","20:00"});
                else if(hour >= 10)
                    mTimeDatasMap.put(mDayDatas[i],new String[]{"13:00","16:00","20:00"});
                else
                    mTimeDatasMap.put(mDayDatas[i],new String[]{"10:00","13:00","16:00","20:00"});
            }else {
                mTimeDatasMap.put(mDayDatas[i],new String[]{"10:00","13:00","16:00","20:00"});
            }
        }
    }


    /**
     * Runs after the layout is bound, so the wheels exist. It relies on onCreate having already
     * filled mDayDatas and the map.
     */
    @AfterViews
    protected void init(){
        initTimeView();
        initListener();
    }

    private void initListener(){
        mBackImg.setOnClickListener(onClickBack);
        mTimeLayout.setOnClickListener(onClickTime);
        mTimeSelectPop.setOnClickListener(onClickCancelEvent);
        mCancel.setOnClickListener(onClickCancelEvent);
        mCompleted.setOnClickListener(onClickCompletedEvent);
        mDayWheelView.addChangingListener(this);
        mTimeWheelView.addChangingListener(this);

        mProfileInfoLayout.setOnClickListener(onClickInfo);
        mAddressLayout.setOnClickListener(onClickAddress);
        mBeauticianLayout.setOnClickListener(onClickBeautician);
        mProjectLayout.setOnClickListener(onClickProject);

    }

    private void initTimeView(){
        mDayWheelView.setViewAdapter(new ArrayWheelAdapter<String>(activity, mDayDatas));
        updateTimes();
    }

    private void updateTimes() {
        int pCurrent = mDayWheelView.getCurrentItem();
        // Falls back to the marker entry if the day has no slots. The time wheel is then reset to
        // item 0 so its index never exceeds the new array; for example, item 3 of a four-slot day
        // would be out of range for a one-entry today.
        String[] streets = mTimeDatasMap.get(mDayDatas[pCurrent]);
        if (streets == null)
            streets = new String[]{"今日不可选"};
        mTimeWheelView.setViewAdapter(new ArrayWheelAdapter<String>(this, streets));
        mTimeWheelView.setCurrentItem(0);
    }

    protected View.OnClickListener onClickTime = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mTimeSelectPop.getVisibility() == View.VISIBLE)
                hideTimePop();
            else
                showTimePop();
        }
    };

    protected View.OnClickListener onClickCancelEvent= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideTimePop();
        }
    };
    protected View.OnClickListener onClickCompletedEvent= new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the slot array straight from the map without the null fallback used in
            // updateTimes. This holds because onCreate gives all four days an entry.
            mSelectDay = mDayDatas[mDayWheelView.getCurrentItem()];
            mSelectTime = mTimeDatasMap.get(mSelectDay)[mTimeWheelView.getCurrentItem()];
            // Confirming the marker entry shows a toast and clears mSelectTime, leaving the mTime
            // text unchanged. A real slot is shown as the day and the time separated by two
            // spaces. The pop-up closes in both cases.
            if(mSelectTime.equals("今日不可选")){
                showMiddleToast("今日不可选");
                mSelectTime = "";
            }else {
                mTime.setText(mSelectDay+"  "+mSelectTime);
            }
            hideTimePop();
        }
    };

    protected View.OnClickListener onClickInfo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, AppointmentProfileInfoActivity_.class);
            intent.putExtra("mUserName","Lily");
            intent.putExtra("mUserTel","13800000000");
            // The same constant is the request code here and the result code set by the profile
            // list; onActivityResult matches on the result code.
            startActivityForResult(intent, Constants.RESULT_REQUEST_PROFILE_INFO);
            activity.overridePendingTransition(R.anim.app_activity_in_from_right,R.anim.app_activity_out_to_left);
        }
    };
    protected View.OnClickListener onClickProject = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(activity, AppointmentSelectProjectActivity_.class));
        }
    };
    protected View.OnClickListener onClickBeautician = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(activity, AppointmentSelectBeauticianActivity_.class));
        }
    };
    protected View.OnClickListener onClickAddress = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startNewActivity(new Intent(activity, AppointmentSelectAddressActivity_.class));
        }
    };





    private void hideTimePop(){
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.view_fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clearing the dim background at the start makes it vanish at once while the
                // fade-out plays. Only at the end is the pop-up removed from the layout with GONE.
                mTimeSelectPop.setBackgroundColor(Color.parseColor("#00000000"));
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mTimeSelectPop.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        mTimeSelectPop.startAnimation(animation);
    }

    private void showTimePop(){
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.view_fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The pop-up must be visible before the fade-in runs. It gets its translucent
                // black background (alpha 0xBF out of 0xFF) right away, and the same color is set
                // again when the animation ends.
                mTimeSelectPop.setVisibility(View.VISIBLE);
                mTimeSelectPop.setBackgroundColor(Color.parseColor("#00000000"));
                mTimeSelectPop.setBackgroundColor(Color.parseColor("#BF000000"));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
               mTimeSelectPop.setBackgroundColor(Color.parseColor("#BF000000"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        mTimeSelectPop.startAnimation(animation);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the day wheel needs a rebuild; the time wheel's position is read when Completed is
        // tapped.
        if (wheel == mDayWheelView) {
            updateTimes();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, so any screen that finishes with
        // RESULT_REQUEST_PROFILE_INFO lands here. The data and both extras must be present, since
        // they are dereferenced without null checks.
        if(resultCode == Constants.RESULT_REQUEST_PROFILE_INFO){
            Bundle mBundle = data.getExtras();
            String mUserName = mBundle.getString("mUserName");
            String mUserMobileMobile = mBundle.getString("mUserTel");
            // Shows the name and phone separated by two spaces only when both are non-empty;
            // otherwise the prompt text is shown.
            if(!mUserName.isEmpty() && !mUserMobileMobile.isEmpty()){
                mProfileInfo.setText(mUserName+"  "+mUserMobileMobile);
            }else{
                mProfileInfo.setText("请输入");
            }
        }
    }
}
