/*
 * Collects a withdrawal amount, payee name and account, and forwards them with the mobile number
 * to the mobile-verification screen. onCreate reads the balance, mobile and minimum from the
 * launching intent before the @AfterViews init wires the views. One shared watcher reruns
 * updateButton on every edit of the three fields. That method clamps the amount to the balance and
 * enables next only when all fields are filled and the amount is non-zero. The minimum is checked
 * only when next is tapped.
 */
package com.zaldemex.beautycloud.ui.profile.property;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.view.EditInputFilter;
import com.zaldemex.beautycloud.ui.view.LoginEditText;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_profile_withdrawal)
public class ProfileWithdrawalActivity extends BaseStatusBarActivity {
    @ViewById
    View mView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    LoginEditText mMoney, mName, mAccount;
    @ViewById
    Button mNext;

    /**
     * Intent extras kept as strings and parsed with Float.parseFloat at each use; the empty
     * defaults are replaced in onCreate.
     */
    protected String remain = "", mobile = "", minWithdraw = "";
    /**
     * One instance serves all three fields, so any edit re-evaluates the whole button state.
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

    private void updateButton() {
        if (mMoney.getText().toString().length() == 0) {
            mNext.setEnabled(false);
        } else {

            // setText fires afterTextChanged again and re-enters updateButton with the clamped
            // value, which no longer exceeds the balance, so it stops there; with remain "50",
            // typing "80" leaves "50".
            if (Float.parseFloat(mMoney.getText().toString()) > Float.parseFloat(remain)) {
                mMoney.setText(remain);
            }

            // A zero balance keeps next disabled whatever the other fields hold.
            if (Float.parseFloat(remain) == 0.0f) {
                mNext.setEnabled(false);
            } else {
                // Checks run in order: non-zero amount, then name, then account; the first failing
                // one disables next.
                if (Float.parseFloat(mMoney.getText().toString()) == 0.0f) {
                    mNext.setEnabled(false);
                } else if (mName.getText().toString().length() == 0) {
                    mNext.setEnabled(false);
                } else if (mAccount.getText().toString().length() == 0) {
                    mNext.setEnabled(false);
                } else {
                    mNext.setEnabled(true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remain = getIntent().getStringExtra("remain");
        mobile = getIntent().getStringExtra("mobile");
        minWithdraw = getIntent().getStringExtra("minWithdraw");
        setPadding();
    }

    @AfterViews
    protected void init() {
        setStatusView(mView);

        mMoney.setHint("当前可提现余额￥" + remain);
        // setFilters replaces any filters already on the field with this single EditInputFilter.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new EditInputFilter();
        mMoney.setFilters(filters);
        mMoney.addTextChangedListener(textWatcher);
        mName.addTextChangedListener(textWatcher);
        mAccount.addTextChangedListener(textWatcher);
        mBackImg.setOnClickListener(onClickBack);
        mNext.setOnClickListener(onClickNext);
        // Sets the starting state before any text is typed; with an empty amount next starts
        // disabled.
        updateButton();
    }

    protected View.OnClickListener onClickNext = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With minWithdraw "10" and amount "5", 10 > 5 shows the dialog and the screen stays;
            // an amount of "10" passes.
            if (Float.parseFloat(minWithdraw) > Float.parseFloat(mMoney.getText().toString())) {
                showRequestFailDialog("最小提现金额为" + minWithdraw + "元");
            } else {
                // The extra keys here are the ones ProfileWithdrawalVerifyMobileActivity reads in
                // its onCreate.
                Intent mIntent = new Intent(activity, ProfileWithdrawalVerifyMobileActivity_.class);
                mIntent.putExtra("mobile", mobile);
                mIntent.putExtra("money", mMoney.getText().toString());
                mIntent.putExtra("account", mAccount.getText().toString());
                mIntent.putExtra("truename", mName.getText().toString());
                startNewActivity(mIntent);
            }
        }
    };

}
