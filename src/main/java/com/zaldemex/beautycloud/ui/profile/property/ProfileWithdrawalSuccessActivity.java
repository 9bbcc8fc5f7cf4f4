/*
 * Final withdrawal screen: the back image uses the inherited onClickBack, and the button opens the
 * property screen, reached after the withdrawal request succeeds.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_profile_withdrawal_success)
public class ProfileWithdrawalSuccessActivity extends BaseStatusBarActivity {
    @ViewById
    View mView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    Button mBtn;

    @AfterViews
    protected void init() {
        mBackImg.setOnClickListener(onClickBack);
        mBtn.setOnClickListener(onClickCompleted);
        setPadding();
        setStatusView(mView);
    }

    protected View.OnClickListener onClickCompleted = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Starts the generated ProfilePropertyActivity_ subclass, as AndroidAnnotations
            // requires for @EActivity classes.
            startNewActivity(new Intent(activity, ProfilePropertyActivity_.class));
        }
    };

}
