/*
 * Bottom picker with two wheels for an appointment day and a time slot, built from a list of
 * BeauticianTimeObject passed in the starting intent. onCreate flattens that list into day titles
 * and a map from each day title to its slot titles. The views are then bound after layout, and the
 * time wheel is refilled whenever the day wheel changes. Completed returns the slot's mark and the
 * day plus slot text under RESULT_REQUEST_TIME. Cancel, a tap on the popup layout and back all
 * return empty strings.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianTimeObject;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_appointment_time_set)
public class TimeSelectActivity extends BaseActivity implements OnWheelChangedListener {

    @ViewById
    LinearLayout mTimeSelectPop;
    @ViewById
    TextView mCancel;
    @ViewById
    TextView mCompleted;
    @ViewById
    WheelView mDayWheelView;
    @ViewById
    WheelView mTimeWheelView;

    /*日期data*/
    private String mDayDatas[];

    protected List<BeauticianTimeObject> beauticianTimeObjectList = new ArrayList<BeauticianTimeObject>();

    /**
     * Keyed by day title. If two days share a title, the later day's slots overwrite the earlier
     * one's, and both days then show the later slots.
     */
    protected Map<String, String[]> mTimeDatasMap = new HashMap<>();

    protected String mSelectDay = "";

    protected String mSelectTime = "";

    protected String timeMark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        // The extra is an ArrayList whose first element is itself the list of days; the cast is
        // unchecked.
        beauticianTimeObjectList = (List<BeauticianTimeObject>) getIntent().getParcelableArrayListExtra("beauticianTimeObjectList").get(0);
        setTimeData();
    }

    /**
     * Must run before init, because initTimeView reads mDayDatas and the map. mDayDatas keeps the
     * same order as beauticianTimeObjectList, so a wheel index selects the same day in both.
     */
    private void setTimeData() {
        mDayDatas = new String[beauticianTimeObjectList.size()];
        for(int i=0;i<beauticianTimeObjectList.size();i++) {
            mDayDatas[i] = beauticianTimeObjectList.get(i).getTitle();
            List<String> list = new ArrayList<String>();
            for (int j=0;j<beauticianTimeObjectList.get(i).getBeauticianTimeItemObjectList().size();j++) {
                list.add(beauticianTimeObjectList.get(i).getBeauticianTimeItemObjectList().get(j).getTitle());
            }
            String[] arr = list.toArray(new String[list.size()]);
            mTimeDatasMap.put(mDayDatas[i], arr);
        }
    }

    /**
     * 初始化内容
     */
    private void initTimeView() {
        mDayWheelView.setViewAdapter(new ArrayWheelAdapter<String>(activity, mDayDatas));
        // Fills the time wheel for the day wheel's starting item before listeners are attached.
        updateTimes();
        mDayWheelView.addChangingListener(this);
        mTimeWheelView.addChangingListener(this);
    }

    /**
     * Resets the time wheel to its first slot so its index stays valid for the new day's possibly
     * shorter list.
     */
    private void updateTimes() {
        int pCurrent = mDayWheelView.getCurrentItem();
        String[] times = mTimeDatasMap.get(mDayDatas[pCurrent]);
        mTimeWheelView.setViewAdapter(new ArrayWheelAdapter<String>(activity, times));
        mTimeWheelView.setCurrentItem(0);
    }

    /**
     * 初始化控件
     */
    @AfterViews
    protected void init() {
        initTimeView();
        mCancel.setOnClickListener(onClickCancelEvent);
        mCompleted.setOnClickListener(onClickCompletedEvent);
        mTimeSelectPop.setOnClickListener(onClickTimeSelectLayout);
    }

    protected View.OnClickListener onClickCancelEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            mIntent.putExtra("mark", "");
            mIntent.putExtra("time", "");
            setResult(Constants.RESULT_REQUEST_TIME, mIntent);
            finish();
        }
    };

    /**
     * Tapping the popup layout behaves exactly like cancel.
     */
    protected View.OnClickListener onClickTimeSelectLayout = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            mIntent.putExtra("mark", "");
            mIntent.putExtra("time", "");
            setResult(Constants.RESULT_REQUEST_TIME, mIntent);
            finish();
        }
    };

    protected View.OnClickListener onClickCompletedEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The slot and its mark are read from beauticianTimeObjectList by the two wheel
            // indices; the map is used only to fill the time wheel.
            mSelectDay = mDayDatas[mDayWheelView.getCurrentItem()];
            mSelectTime = beauticianTimeObjectList.get(mDayWheelView.getCurrentItem()).getBeauticianTimeItemObjectList().get(mTimeWheelView.getCurrentItem()).getTitle();
            timeMark = beauticianTimeObjectList.get(mDayWheelView.getCurrentItem()).getBeauticianTimeItemObjectList().get(mTimeWheelView.getCurrentItem()).getMark();
            // Joined with no separator: day "Mon" and slot "10:00" give "Mon10:00".
            String time = mSelectDay + mSelectTime;
            Intent mIntent = new Intent();
            mIntent.putExtra("mark", timeMark);
            mIntent.putExtra("time", time);
            setResult(Constants.RESULT_REQUEST_TIME, mIntent);
            finish();
        }
    };

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only a day change rebuilds the time wheel; moving the time wheel needs no work here.
        if (wheel == mDayWheelView) {
            updateTimes();
        }
    }

    @Override
    public void onBackPressed() {
        // The empty result is set before super.onBackPressed closes the screen, so the caller
        // receives it.
        Intent mIntent = new Intent();
        mIntent.putExtra("mark", "");
        mIntent.putExtra("time", "");
        setResult(Constants.RESULT_REQUEST_TIME, mIntent);
        super.onBackPressed();
        finish();
    }
}
