/*
 * Collects a recharge amount and forwards it, as typed, to ProfileRechargePayActivity_ in the
 * "money" extra. An EditInputFilter limits what can be typed, and a text watcher reruns
 * updateButton after every change. As a result the next button is enabled only for a nonempty
 * amount that does not parse to zero.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.EditInputFilter;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 个人账户中充值
 */

@EActivity(R.layout.ui_profile_recharge)
public class ProfileRechargeActivity extends BaseStatusBarActivity {
    @ViewById
    ImageView mBackImg;
    @ViewById
    View mView;
    @ViewById
    LoginEditText mMoney;
    @ViewById
    Button mNext;

    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };


    /**
     * Empty text or any value equal to zero, such as "0" or "0.00", disables the button, while
     * "0.5" enables it.
     */
    private void updateButton() {
        if (mMoney.getText().toString().length() == 0) {
            mNext.setEnabled(false);
        } else {
            if (Float.parseFloat(mMoney.getText().toString()) == 0) {
                mNext.setEnabled(false);
            } else {
                mNext.setEnabled(true);
            }
        }
    }

    protected View.OnClickListener onClickNext = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent(BaseActivity.activity, ProfileRechargePayActivity_.class);
            mIntent.putExtra("money", mMoney.getText().toString());
            startNewActivity(mIntent);
        }
    };

    @AfterViews
    protected void init() {
        setPadding();
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        mNext.setOnClickListener(onClickNext);
        // The filter is set before the watcher, and updateButton runs once at the end so the
        // button starts disabled while the field is empty.
        InputFilter[] filters = {new EditInputFilter()};
        mMoney.setFilters(filters);
        mMoney.addTextChangedListener(textWatcher);
        updateButton();
    }
}
