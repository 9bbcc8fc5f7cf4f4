/*
 * Confirmation screen shown after a purchase: it reads the item title, password, QR code image
 * address, salon id and salon phone from the launching Intent and shows the title, password and QR
 * image. One onClick handles every click: back and the salon button finish the page, the order
 * button opens OrderManagerActivity, and the appointment row opens a centred popup showing the
 * salon phone with call and cancel actions. The window is dimmed while the popup is open, and both
 * closePopWindow and the popup's dismiss listener restore full opacity.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class BuySuccessActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.appointmentLayout)
    RelativeLayout appointmentLayout;
    @InjectView(R.id.mainLayout)
    LinearLayout mainLayout;
    @InjectView(R.id.qcCodeImage)
    ImageView qcCodeImage;
    @InjectView(R.id.itemPassword)
    TextView itemPasswordTv;
    @InjectView(R.id.toMyOrder)
    Button toMyOrder;
    @InjectView(R.id.toBeautySalon)
    Button toBeautySalon;
    /**
     * The image loader and options work together: options is set in initData before initView uses
     * both to load the QR image.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    @InjectView(R.id.itemTitleTv)
    TextView itemTitleTv;

    private String beautyId;
    private String itemTitle;
    private String itemPassword;
    private String itemQrcode;
    private String beautyTel;

    /**
     * These point into the popup's views; each showPopWindow reassigns them, and they stay null
     * until the first popup is shown.
     */
    private TextView phoneNumber, callPhone, cancel;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_success);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        options = Options.getListOptions413();
        Intent intent = getIntent();
        itemTitle = intent.getStringExtra("itemTitle");
        itemPassword = intent.getStringExtra("itemPassword");
        itemQrcode = intent.getStringExtra("itemQrcode");
        beautyId = intent.getStringExtra("beautyId");
        beautyTel = intent.getStringExtra("beautyTel");
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.buy_success));
        // A missing itemPassword extra is null, and string concatenation would display it as the
        // text null after the prefix.
        itemPasswordTv.setText("密码:" + itemPassword);
        itemTitleTv.setText(itemTitle);
        // Loads the QR image into qcCodeImage from the itemQrcode address, using the list options
        // set in initData.
        imageLoader.displayImage(itemQrcode, qcCodeImage, options);

    }

    private void setListener() {
        appointmentLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
        toMyOrder.setOnClickListener(this);
        toBeautySalon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            case R.id.toMyOrder:
                startNewActivity(activity, new Intent(activity, OrderManagerActivity.class));
                break;
            case R.id.toBeautySalon:
                finishPage();
                break;
            case R.id.appointmentLayout:
                showPopWindow();
                break;
            // The popup's cancel and callPhone views share this listener, so their ids are handled
            // here next to the screen's own buttons.
            case R.id.cancel:
                closePopWindow();
                break;
            case R.id.callPhone:
                // Dials the number currently shown in the popup, which is beautyTel; ACTION_CALL
                // places the call directly and needs the CALL_PHONE permission.
                Uri uri = Uri.parse("tel:" + phoneNumber.getText());
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                startActivity(intent);
                break;
        }
    }

    /**
     * Non-null only while a popup built by showPopWindow is open; closePopWindow sets it back to
     * null.
     */
    private PopupWindow appointmentPopWindow;

    private void showPopWindow() {
        LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = li.inflate(R.layout.popwindow_click_phone, null);
        phoneNumber = (TextView) popView.findViewById(R.id.phoneNumber);
        callPhone = (TextView) popView.findViewById(R.id.callPhone);
        cancel = (TextView) popView.findViewById(R.id.cancel);
        phoneNumber.setText(beautyTel);
        callPhone.setOnClickListener(this);
        cancel.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windowWitdh = dm.widthPixels;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 70% opacity behind the popup.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // The popup is four fifths of the screen width (a 1080 px screen gives 864 px) and as tall
        // as its content.
        appointmentPopWindow = new PopupWindow(popView, windowWitdh * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // A touch that reaches the popup's root view closes it; returning false leaves the event
        // unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                closePopWindow();
                return false;
            }
        });
        appointmentPopWindow.setFocusable(true);
        // Restores opacity however the popup is dismissed, including dismissals that do not go
        // through closePopWindow.
        appointmentPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        appointmentPopWindow.update();
        appointmentPopWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);
        AnimatorUtils.setY(appointmentPopWindow.getContentView(), appointmentPopWindow.getHeight(), 2800);
    }

    private void closePopWindow() {
        // The guard makes repeated calls harmless. dismiss also triggers the onDismiss listener,
        // which sets the same alpha, so both resets give the same result.
        if (appointmentPopWindow != null && appointmentPopWindow.isShowing()) {
            appointmentPopWindow.dismiss();
            // Cleared so that the next appointment click builds a new popup.
            appointmentPopWindow = null;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }
}
