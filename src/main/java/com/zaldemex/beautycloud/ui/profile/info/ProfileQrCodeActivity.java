/*
 * Shows the user's profile card with a QR code. onCreate copies six string extras from the
 * starting intent into fields: image, name, level, intro, city and qrcode. init then puts them
 * into the views, loading the avatar and the QR image through two different image helpers. The
 * screen offers only a back button and no editing.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ui_profile_qr_code)
public class ProfileQrCodeActivity extends BaseStatusBarActivity {

    //返回键
    @ViewById
    ImageView mBackImg;

    @ViewById
    View mView;

    @ViewById
    CircleImageView mUserImg;

    @ViewById
    TextView mUserName;

    @ViewById
    TextView mUserLevel;

    @ViewById
    TextView mUserIntro;

    @ViewById
    TextView mUserCity;

    @ViewById
    ImageView mUserQrCode;

    /**
     * onCreate replaces each of these defaults, with null when the matching extra is absent from
     * the intent.
     */
    protected String userImage = "";
    protected String userName = "";
    protected String userLevel = "";
    protected String intro = "";
    protected String city = "";
    protected String qrcode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        userImage = getIntent().getStringExtra("userImage");
        userName = getIntent().getStringExtra("userName");
        userLevel = getIntent().getStringExtra("userLevel");
        intro = getIntent().getStringExtra("intro");
        city = getIntent().getStringExtra("city");
        qrcode = getIntent().getStringExtra("qrcode");
    }

    /**
     * Called once the layout's views are bound, after the onCreate body has already read the
     * extras, so the fields hold the intent values when copied into the views.
     */
    @AfterViews
    protected void init() {
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        // The avatar goes through the base activity's helper, while the QR code below uses
        // imageLoadTool directly.
        imageBeauticianIconfromNetwork(mUserImg, userImage);
        mUserName.setText(userName);
        mUserLevel.setText(userLevel);
        mUserIntro.setText(intro);
        mUserCity.setText(city);
        imageLoadTool.loadImage(mUserQrCode, qrcode);
    }

}
