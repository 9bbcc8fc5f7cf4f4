/*
 * Shows one of two order lists in frameLayout and lets the user switch between them from a
 * drop-down under the title bar. onCreate binds views, then initData reads the boolean
 * "isIntefral" extra, the fragment manager and the screen width, and initView uses them to place
 * the first fragment, so initData must run first. All clicks meet in onClick: back finishes, the
 * title bar opens the drop-down, and each drop-down item replaces the fragment, renames the title
 * and dismisses the popup. The edit button flips between its edit and cancel labels and reports
 * the new state to a listener set through setEditClickListener. showFragment and hideFragments
 * give a separate hide/show way to switch that keeps the fragment instances in fields.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.fragment.IntefralExchangeOrderFragment;
import com.zaldemex.beautycloud.fragment.ProjectServiceOrderFragment;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单管理
 */
public class OrderManagerActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.orderEditor)
    Button orderEditor;
    @InjectView(R.id.topTitle)
    RelativeLayout topTitle;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.frameLayout)
    FrameLayout frameLayout;

    /**
     * Falls back to false when the extra is absent; read only in initView to choose the starting
     * list.
     */
    private Boolean isIntefral = false;
    private TextView intefralExchangeOrder, projectServiceOrder;
    private IntefralExchangeOrderFragment intefralExchangeOrderFragment;
    private ProjectServiceOrderFragment projectServiceOrderFragment;
    private Activity activity;
    /**
     * Screen width in pixels, taken once in initData; the drop-down is three quarters of it wide.
     */
    private int windowWitdh;
    private PopupWindow titlePopwindow;
    /**
     * Set in initData; every fragment transaction in this class goes through it.
     */
    private FragmentManager fm;

    //编辑监听
    public interface OnEditClickListener {
        /**
         * Receives true when the button switches to its cancel label and false when it switches
         * back to the edit label.
         */
        void isEditState(Boolean isEdit);
    }

    /**
     * Stays null until setEditClickListener is called; while null, clicking the edit button
     * changes neither the label nor any state.
     */
    private OnEditClickListener onEditClickListener;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void setEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        // Must come before initView and setListener, which use the injected fields.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    //初始化数据
    private void initData() {
        activity = this;
        fm = getSupportFragmentManager();
        windowWitdh = getDeviceWidth();
        //获取传递参数
        Intent intent = getIntent();
        try {
            // getBooleanExtra already returns false for a missing extra; the catch keeps the same
            // false default if reading the extra throws.
            isIntefral = intent.getBooleanExtra("isIntefral", false);
        } catch (Exception e) {
            isIntefral = false;
        }
    }

    //获取屏幕宽度
    @Override
    public int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    //初始化视图
    private void initView() {
        //编辑按钮
        orderEditor.setVisibility(View.GONE);
        if (!isIntefral) {
            title.setText(getString(R.string.project_service_order));
            // replace swaps out whatever fragment frameLayout holds for a new instance; that
            // instance is not stored in the fragment fields, so showFragment and hideFragments do
            // not see it.
            fm.beginTransaction().replace(R.id.frameLayout, new ProjectServiceOrderFragment()).commit();
        } else {
            title.setText(getString(R.string.intefral_exchange_order));
            fm.beginTransaction().replace(R.id.frameLayout, new IntefralExchangeOrderFragment()).commit();
        }
    }

    //设置点击事件
    private void setListener() {
        orderEditor.setOnClickListener(this);
        topTitle.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    //所有点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.topTitle:
                showPopwindow();
                break;
            case R.id.orderEditor:
                // The button's current label picks the direction: the edit label reports true and
                // shows cancel, the cancel label reports false and restores edit, and any other
                // label changes nothing.
                if (onEditClickListener != null) {
                    //编辑
                    if (orderEditor.getText().equals(getString(R.string.order_editor))) {
                        onEditClickListener.isEditState(true);
                        orderEditor.setText(getString(R.string.cancel));
                        //取消
                    } else if (orderEditor.getText().equals(getString(R.string.cancel))) {
                        onEditClickListener.isEditState(false);
                        orderEditor.setText(getString(R.string.order_editor));
                    }
                }
                break;
            // These two ids reach onClick only through listeners attached in showPopwindow, so
            // titlePopwindow is already built when it is dismissed here.
            case R.id.intefralExchangeOrder:
                title.setText(getString(R.string.intefral_exchange_order));
                fm.beginTransaction().replace(R.id.frameLayout, new IntefralExchangeOrderFragment()).commit();
                orderEditor.setVisibility(View.GONE);
                titlePopwindow.dismiss();
                break;
            case R.id.projectServiceOrder:
                title.setText(getString(R.string.project_service_order));
                fm.beginTransaction().replace(R.id.frameLayout, new ProjectServiceOrderFragment()).commit();
                orderEditor.setVisibility(View.GONE);
                titlePopwindow.dismiss();
                break;
        }
    }

    //选择订单类型popwindow
    private void showPopwindow() {
        // Each call inflates a new layout and builds a new PopupWindow, overwriting titlePopwindow
        // and the two item fields.
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popWindow = layoutInflater.inflate(R.layout.popwindow_select_order_type, null);
        //积分兑换订单
        intefralExchangeOrder = (TextView) popWindow.findViewById(R.id.intefralExchangeOrder);
        //项目服务订单
        projectServiceOrder = (TextView) popWindow.findViewById(R.id.projectServiceOrder);
        //popwindow
        titlePopwindow = new PopupWindow(popWindow, windowWitdh * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
        //popwindow item
        if (title.getText().toString().equals(intefralExchangeOrder.getText().toString())) {
            intefralExchangeOrder.setBackgroundResource(R.drawable.popwindow_select_topic__item_pressed);
        } else {
            projectServiceOrder.setBackgroundResource(R.drawable.popwindow_select_topic__item_pressed);
        }
        intefralExchangeOrder.setOnClickListener(this);
        projectServiceOrder.setOnClickListener(this);
        popWindow.requestFocus();
        titlePopwindow.setOutsideTouchable(true);
        titlePopwindow.setBackgroundDrawable(new BitmapDrawable());
        titlePopwindow.setFocusable(true);
        titlePopwindow.update();
        //在标题下方居中显示
        titlePopwindow.showAsDropDown(topTitle, (topTitle.getWidth() - windowWitdh * 3 / 4) / 2, 0);

        AnimatorUtils.setY(titlePopwindow.getContentView(), titlePopwindow.getHeight(), 28000);
    }

    //显示Fragment
    public void showFragment(int item) {
        // Hides both cached fragments, then shows the chosen one, or creates and adds it the first
        // time. Item 1 is the integral-exchange list and item 2 the project-service list; any
        // other value commits with both hidden.
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        switch (item) {
            case 1:
                if (intefralExchangeOrderFragment != null) {
                    ft.show(intefralExchangeOrderFragment);
                } else {
                    intefralExchangeOrderFragment = new IntefralExchangeOrderFragment();
                    ft.add(R.id.frameLayout, intefralExchangeOrderFragment);
                }
                break;
            case 2:
                if (projectServiceOrderFragment != null) {
                    ft.show(projectServiceOrderFragment);
                } else {
                    projectServiceOrderFragment = new ProjectServiceOrderFragment();
                    ft.add(R.id.frameLayout, projectServiceOrderFragment);
                }
                break;
            default:
                break;
        }
        ft.commit();
    }

    /**
     * 隐藏 Fragment
     */
    public void hideFragments(FragmentTransaction transaction) {
        // The null checks are needed because each field stays null until showFragment first
        // creates that fragment.
        if (intefralExchangeOrderFragment != null) {
            transaction.hide(intefralExchangeOrderFragment);
        }
        if (projectServiceOrderFragment != null) {
            transaction.hide(projectServiceOrderFragment);
        }
    }
}
