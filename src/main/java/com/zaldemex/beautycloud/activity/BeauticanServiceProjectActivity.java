/*
 * Hosts two service-project fragments in one container and switches between them with two tab
 * labels. showFragment first hides any fragment that has already been created, then shows the
 * requested one, creating and adding it on its first use. All of this happens in a single
 * transaction. The second fragment is shown at start. Each tab click also swaps the tab background
 * and text colours, and analytics session calls follow onResume and onPause.
 */
package com.zaldemex.beautycloud.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.fragment.BeauticanApplyNewProjectFragment;
import com.zaldemex.beautycloud.fragment.BeauticanSelfServiceProjectFragment;
import com.umeng.analytics.MobclickAgent;

public class BeauticanServiceProjectActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.mTabLayout)
    LinearLayout mTabLayout;
    @InjectView(R.id.mTab1)
    TextView mTab1;
    @InjectView(R.id.mTab2)
    TextView mTab2;
    @InjectView(R.id.mFragment)
    FrameLayout mFragment;

    /**
     * Fragment manager used for every tab switch; set in initData before initView runs.
     */
    private FragmentManager fm;
    private BeauticanApplyNewProjectFragment beauticanApplyNewProjectFragment;
    private BeauticanSelfServiceProjectFragment beauticanSelfServiceProjectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautican_service_project);
        ButterKnife.inject(this);

        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        fm = getSupportFragmentManager();
    }

    private void initView() {
        // Position 2 is the self-service fragment, which matches the first tab's highlighted
        // state.
        showFragment(2);

    }

    /**
     * Each fragment is created at most once and then reused through show/hide, so its state
     * survives tab switches. A position other than 1 or 2 just hides everything.
     */
    private void showFragment(int position) {
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        switch (position) {
            case 1:
                if (beauticanApplyNewProjectFragment != null) {
                    ft.show(beauticanApplyNewProjectFragment);
                } else {
                    beauticanApplyNewProjectFragment = new BeauticanApplyNewProjectFragment();
                    ft.add(R.id.mFragment, beauticanApplyNewProjectFragment);
                }
                break;
            case 2:
                if (beauticanSelfServiceProjectFragment != null) {
                    ft.show(beauticanSelfServiceProjectFragment);
                } else {
                    beauticanSelfServiceProjectFragment = new BeauticanSelfServiceProjectFragment();
                    ft.add(R.id.mFragment, beauticanSelfServiceProjectFragment);
                }
                break;
        }
        ft.commit();
    }

    /**
     * Null checks skip fragments that have not yet been created.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (beauticanApplyNewProjectFragment != null) {
            ft.hide(beauticanApplyNewProjectFragment);
        }
        if (beauticanSelfServiceProjectFragment != null) {
            ft.hide(beauticanSelfServiceProjectFragment);
        }
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session is paired with onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
            // Tab 1 maps to position 2 (self-service) and tab 2 to position 1 (apply new), so the
            // styling in each case must stay matched to that mapping.
            case R.id.mTab1:
                showFragment(2);
                mTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_tab_left));
                mTab1.setTextColor(Color.parseColor("#ffffff"));
                mTab2.setTextColor(Color.parseColor("#EF4F6D"));
                break;
            case R.id.mTab2:
                showFragment(1);
                mTabLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_tab_right));
                mTab1.setTextColor(Color.parseColor("#EF4F6D"));
                mTab2.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }
}
