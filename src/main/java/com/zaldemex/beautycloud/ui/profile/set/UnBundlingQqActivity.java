/*
 * Binds a title, a number label, a submit button and a back image, and wires only the back image,
 * to the inherited onClickBack handler; the other three views get no behavior here.
 */
package com.zaldemex.beautycloud.ui.profile.set;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_profile_set_unbundling_qq)
public class UnBundlingQqActivity extends BaseStatusBarActivity {

    @ViewById
    TextView mTitle;

    @ViewById
    TextView mQqNum;

    @ViewById
    Button mSubmit;

    @ViewById
    ImageView mBackImg;

    @AfterViews
    protected void init() {
        setListener();
    }

    private void setListener() {
        mBackImg.setOnClickListener(onClickBack);
    }
}
