/*
 * A screen where the user rates a beauty salon on three bars, writes text, attaches pictures kept
 * in the static Bimp.drr list, and posts all of it to the server. onCreate sets the layout and
 * binds the views. Then initData reads the intent extras and starting ratings, initView fills the
 * title and the photo grid, and setListener wires the clicks and rating changes. startComment
 * joins the pictures into one string and checks the network, and startSendToNet posts every field
 * and reports the outcome when the request finishes. Bimp state is static and outlives this
 * screen, so clearData resets it on back navigation and after a successful post.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.FileUtils;
import com.zaldemex.beautycloud.utils.ImageDownLoader;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.PictureUtil;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表美容院点评
 */
public class ToCommentBeautySalonActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;                    //返回键
    @InjectView(R.id.rightText)
    TextView rightText;                     //标题栏右键
    @InjectView(R.id.title)
    TextView title;                         //标题栏
    @InjectView(R.id.environmentRatingNumber)
    RatingBar environmentRatingNumber;      //环境
    @InjectView(R.id.environmentNumber)
    TextView environmentNumber;
    @InjectView(R.id.serviceRatingNumber)
    RatingBar serviceRatingNumber;          //服务
    @InjectView(R.id.serviceNumber)
    TextView serviceNumber;
    @InjectView(R.id.roleRatingNumber)
    RatingBar roleRatingNumber;
    @InjectView(R.id.roleNumber)
    TextView roleNumber;
    @InjectView(R.id.dynamicContent)
    EditText commentText;
    @InjectView(R.id.photoGridView)
    MyGridView photoGridView;
    @InjectView(R.id.submitBtn)
    Button submitBtn;
    private PhotoGridAdapter photoGridAdapter;  //相片GridView适配器
    private String beautyTitle;                 //美容院名称
    private String sourceId;                    //美容院Id
    private String sourceType;
    /**
     * Holds every attached picture encoded as text and joined with imagesFlag, or "" when none are
     * attached. It is rebuilt on each submit.
     */
    private String imageSource = "";            //图片资源
    private String commentContentString = "";     //留言内容
    /**
     * Separator placed between encoded pictures. initData builds it as 20 copies of "@#$", which
     * makes 60 characters.
     */
    private String imagesFlag = "";             //隔断标志位
    /**
     * The three scores start as the bars' initial ratings in initData, and the bar listeners
     * update them on every change. They therefore match the bars when startSendToNet reads them.
     */
    private float e_scores;                         //环境评分
    private float s_scores;                         //服务评分
    private float x_scores;                         //角色评分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_comment_beauty_salon);
        // Views must be bound before initData runs, because it reads the rating bars. Calling
        // initData earlier would hit null fields.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so the analytics library can time how long this
        // screen is shown.
        MobclickAgent.onResume(this);
    }


    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        // activity, a field of BaseActivity, serves as the Context for intents, the network check
        // and the preference reads below.
        activity = ToCommentBeautySalonActivity.this;
        Intent intent = getIntent();
        beautyTitle = intent.getStringExtra("beautyTitle");
        sourceId = intent.getStringExtra("sourceId");
        sourceType = intent.getStringExtra("sourceType");
        // Appends "@#$" twenty times onto the empty start value, so the separator is 60 characters
        // long.
        for (int i = 0; i < 20; i++) {
            imagesFlag = imagesFlag + "@#$";
        }
        // The starting scores come from the bars themselves, so a bar the user never touches still
        // sends its initial rating.
        e_scores = environmentRatingNumber.getRating();
        s_scores = serviceRatingNumber.getRating();
        x_scores = roleRatingNumber.getRating();
    }

    private void initView() {
        rightText.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(beautyTitle)) {
            title.setText(beautyTitle);
        } else {
            title.setText(getString(R.string.comment));
        }
        // A transparent selector removes the grid's default highlight when a tile is tapped.
        photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        photoGridAdapter = new PhotoGridAdapter(ToCommentBeautySalonActivity.this);
        photoGridView.setAdapter(photoGridAdapter);
    }

    /**
     * Empties the static Bimp lists, sets Bimp.max to 0, deletes the directory that FileUtils
     * handles and sets Bimp.act_bool. Because these fields are static, anything left here would
     * still be present the next time this activity opens.
     */
    private void clearData() {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        FileUtils.deleteDir();
        Bimp.act_bool = true;
    }

    protected void onRestart() {
        super.onRestart();
        // The grid builds its tiles from Bimp.drr, so it is refreshed whenever the user returns
        // from another activity.
        photoGridAdapter.notifyDataSetChanged();
    }

    private void setListener() {
        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        environmentRatingNumber.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The label shows the rating cast to int, so 3.5 becomes "3" followed by the
                // rating_key text, while e_scores keeps the full 3.5.
                environmentNumber.setText((int) rating + getString(R.string.rating_key));
                e_scores = environmentRatingNumber.getRating();
            }
        });
        serviceRatingNumber.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                serviceNumber.setText((int) rating + getString(R.string.rating_key));
                s_scores = serviceRatingNumber.getRating();
            }
        });
        roleRatingNumber.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                roleNumber.setText((int) rating + getString(R.string.rating_key));
                x_scores = roleRatingNumber.getRating();
            }
        });
        //图片GridView点击事件
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tile at position drr.size() is the extra add tile, which opens
                // ShowImageActivity. Any other tile opens a preview, and preview_postion is sent
                // as position - 1, so tapping position 2 sends 1.
                if (position == Bimp.drr.size()) {
                    startActivity(new Intent(activity, ShowImageActivity.class));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("preview_postion", position - 1);
                    Intent intent = new Intent(activity, ImagePriviewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.backImage:
                // Bimp is reset before the page closes, so leaving without posting discards the
                // attached pictures.
                clearData();
                finishPage();
                break;
            //提交
            case R.id.submitBtn:
                startComment();
                break;
            case R.id.rightText:
                startComment();
                break;
        }
    }

    /**
     * Reads the text, builds imageSource from Bimp.drr, and sends only when a network connection
     * exists.
     */
    private void startComment() {
        commentContentString = commentText.getText().toString();//留言内容
        LogUtils.e("Bimp.drr.size():" + Bimp.drr.size());

        if (Bimp.drr.size() > 0) {
            imageSource = "";
            for (int i = 0; i < Bimp.drr.size(); i++) {
                // The separator goes only between items. Pictures A, B and C give A+flag+B+flag+C
                // with no separator at the end, and a single picture gives just its own encoding.
                if ((i + 1) < Bimp.drr.size()) {
                    imageSource = imageSource + PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl()) + imagesFlag;
                } else {
                    imageSource = imageSource + PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl());
                }
            }
        } else {
            imageSource = "";
        }
        //网络连接
        if (NetWorkUtils.isConnected(activity)) {
            startSendToNet();
        } else {
            // With no connection, nothing is sent and Bimp is left as it is, so the user can try
            // again.
            alert(getString(R.string.net_error));
        }
    }

    private void startSendToNet() {
        // A new client and a new set of params are created for each submit, so no state carries
        // over between attempts.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        // Missing login values fall back to "" through the default argument, and String.valueOf
        // turns the stored object into text.
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("content", commentContentString);
        params.put("image", imageSource);
        params.put("sourceId", sourceId);
        params.put("sourceType", sourceType);
        // The floats are sent as their Java string form, so a rating of 4 is sent as "4.0".
        params.put("e_scores", e_scores + "");
        params.put("s_scores", s_scores + "");
        params.put("x_scores", x_scores + "");
        client.post("https://api.salon-service.example/Dynamic/comment", params, new AsyncHttpResponseHandler() {
            // These fields live in the handler object made for this one request. resultCode starts
            // at -1, so if onSuccess is never called, onFinish reports a network error.
            int resultCode = -1;
            String msg = "";

            public void onStart() {
                super.onStart();
                showRequestDialog(getString(R.string.now_up_load_info));
            }

            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("content:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        // The server's "error" field is parsed as an int, where 0 means success.
                        // For any other value, msg is read from the "msg" field.
                        resultCode = Integer.parseInt(json.getString("error"));
                        if (resultCode != 0) {
                            msg = json.getString("msg");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is given code 100 together with a local message. Any code
                        // other than 0 or -1 shows msg in onFinish.
                        resultCode = 100;
                        msg = getString(R.string.data_parms_error);
                        e.printStackTrace();
                    }
                } else {
                    // An empty body is treated the same as a failed request and leads to the
                    // network error alert.
                    resultCode = -1;
                }
            }

            public void onFinish() {
                super.onFinish();
                // The progress dialog is closed before any alert, whatever the outcome.
                closeRequestDialog();
                if (resultCode == 0) {
                    alert(getString(R.string.up_load_success));
                    // Bimp is cleared only after a success, so a failed post keeps the pictures
                    // for another attempt.
                    clearData();
                    finishPage();
                } else if (resultCode == -1) {
                    alert(getString(R.string.net_error));
                } else {
                    alert(msg);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation runs the same reset and close as backImage, after the default handling.
        super.onBackPressed();
        clearData();
        finishPage();
    }
    /**
     * 选择相片
     */
    private class PhotoGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public PhotoGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // There is one tile per entry in Bimp.drr, plus one extra slot at the end. With 3
            // pictures, the count is 4 and position 3 is the add tile.
            return (Bimp.drr.size() + 1);
        }

        public Object getItem(int i) {
            // The position itself is returned as the item, and nothing in this file reads picture
            // data through getItem.
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled views reuse the holder stored in their tag, which avoids repeating
            // findViewById for each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adpter_publish_photo, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
                holder.vedioFlag = (ImageView) convertView.findViewById(R.id.vedioFlag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image is made visible again first, because a recycled view may have been hidden
            // in the full-list case below.
            holder.image.setVisibility(View.VISIBLE);
            if (position == Bimp.drr.size()) {
                holder.deleteImage.setVisibility(View.GONE);
                holder.vedioFlag.setVisibility(View.GONE);
                // When Bimp.drr already holds Constants.MAX_IMAGE_SIZE entries, the extra slot's
                // position equals that value and the tile is hidden, so no add tile appears.
                if (position == Constants.MAX_IMAGE_SIZE) {
                    holder.image.setVisibility(View.GONE);
                    holder.vedioFlag.setVisibility(View.GONE);
                } else {
                    holder.image.setImageResource(R.drawable.activity_publish_add_image_bg);
                }
            } else {
                holder.deleteImage.setVisibility(View.VISIBLE);
                // Type 0 entries are loaded from their local path with a default image. Any other
                // type shows its stored video bitmap and the video flag.
                if (Bimp.drr.get(position).getType() == 0) {
                    holder.vedioFlag.setVisibility(View.GONE);
                    ImageDownLoader.showLocationImage(Bimp.drr.get(position).getUrl(), holder.image, R.drawable.icon_app_default_image_413);
                } else {
                    holder.vedioFlag.setVisibility(View.VISIBLE);
                    holder.image.setImageBitmap(Bimp.drr.get(position).getVedioBitmap());
                }
                holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the entry at the position this view was bound for, then redraws
                        // the grid so every tile is bound again with its new position.
                        Bimp.drr.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }
        /**
         * Caches the three image views of one tile so that recycled views skip the lookups.
         */
        public class ViewHolder {
            public ImageView image;
            public ImageView deleteImage;
            public ImageView vedioFlag;    //视频标示
        }

    }
}
