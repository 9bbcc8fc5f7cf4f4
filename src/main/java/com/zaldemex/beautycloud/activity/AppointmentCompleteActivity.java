/*
 * Shows the result of a finished booking: the address, time, beautician, order password and a QR
 * code image, all passed in through the intent. onCreate binds the widgets, copies the extras into
 * fields, fills the views and then wires the taps, in that order because initView reads the fields
 * initData fills. The back key and all three taps close this screen, the write-info screen and the
 * booking flow screens, each reached through its static instance field. The order-detail tap then
 * opens AppointmentProjectDetailsActivity for this order.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class AppointmentCompleteActivity extends BaseActivity {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.appointmentAddress)
    TextView appointmentAddress;
    @InjectView(R.id.appointmentTime)
    TextView appointmentTime;
    @InjectView(R.id.appointmentBeauticanName)
    TextView appointmentBeauticanName;
    @InjectView(R.id.passwordKey)
    TextView passwordKey;
    @InjectView(R.id.codeImage)
    ImageView codeImage;
    @InjectView(R.id.lookOrder)
    RelativeLayout lookOrder;
    @InjectView(R.id.backHome)
    RelativeLayout backHome;

    /**
     * Display settings for the QR code image, set in initData from Options.
     */
    private DisplayImageOptions options;
    /**
     * The shared ImageLoader instance, used once in initView to show the QR code.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * These strings come straight from the intent extras and are null when an extra is absent.
     */
    private String beauty;
    private String reserve_time;
    private String beautician;
    private String orderPassword;
    private String qrcode;
    private String order_id;
    private String item_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_complete);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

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

    private void initData() {
        activity = this;
        options = Options.getListOptions413();
        // All seven values are read by key; order_id and item_id are kept only for the
        // order-detail tap.
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        beauty = intent.getStringExtra("beauty");
        reserve_time = intent.getStringExtra("reserve_time");
        beautician = intent.getStringExtra("beautician");
        orderPassword = intent.getStringExtra("orderPassword");
        qrcode = intent.getStringExtra("qrcode");
        item_id = intent.getStringExtra("item_id");
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.appointment_complete));
        appointmentAddress.setText(beauty);
        // reserve_time arrives as a timestamp string, and StringUtils turns it into a date for
        // display.
        appointmentTime.setText(StringUtils.timestamp2Date(reserve_time));
        appointmentBeauticanName.setText(beautician);
        passwordKey.setText(orderPassword);
        // The QR code is loaded from the qrcode value into codeImage with the options above; the
        // image library does this off the calling thread.
        imageLoader.displayImage(qrcode, codeImage, options);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then back() and finish() close the booking flow and
        // this screen.
        super.onBackPressed();
        back();
        finish();
        // The write-info screen is finished only when its static instance is set.
        if (AppointmentWriteInfoActivity.instance != null) {
            AppointmentWriteInfoActivity.instance.finish();
        }
    }

    // Closes the screens of the booking flow; any of them may not be open
    private void back() {
        // Each finish call sits in its own try, so a null instance, which throws
        // NullPointerException, skips only that screen and the rest still close.
        try {
            AppointmentProjectDetailsActivity.instence.finish();
        } catch (Exception e) {
        }
        try {
            AppointmentBeauticanSelectActivity.instance.finish();
        } catch (Exception e) {
        }
        try {
            AppointmentAddressSelectActivity.instance.finish();
        } catch (Exception e) {
        }
        try {
            AppointmentTimeSelectActivity.instance.finish();
        } catch (Exception e) {
        }
        try {
            MyNoAppointmentActivity.instence.finish();
        } catch (Exception e) {
        }
    }

    private void setListener() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the back key and closes this screen, the info screen
                // and the earlier screens.
                onBackPressed();
            }
        });
        backHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going home finishes this screen, the write-info screen and the flow screens, and
                // starts nothing new.
                finish();
                if (AppointmentWriteInfoActivity.instance != null) {
                    AppointmentWriteInfoActivity.instance.finish();
                }
                back();
                try {
                    AppointmentProjectDetailsActivity.instence.finish();
                } catch (Exception e) {
                }
            }
        });
        lookOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (AppointmentWriteInfoActivity.instance != null) {
                    AppointmentWriteInfoActivity.instance.finish();
                }
                back();
                try {
                    AppointmentProjectDetailsActivity.instence.finish();
                } catch (Exception e) {
                }
                // The new detail screen starts only after the old instance was asked to finish, so
                // those calls do not close it. It receives item_id, order_id and an orderStation
                // of "2".
                Intent intent = new Intent(activity, AppointmentProjectDetailsActivity.class);
                intent.putExtra("item_id", item_id);
                intent.putExtra("order_id", order_id);
                intent.putExtra("orderStation", "2");
                activity.startActivity(intent);
            }
        });
    }

}
