/*
 * A screen where a user rates an appointment on three bars, writes text, attaches photos or
 * videos, and posts the review to the server. onCreate inflates the layout and binds the views,
 * then reads the intent extras and the starting ratings before it sets up the title, photo grid
 * and listeners. The chosen media live in the shared static Bimp lists, which the grid adapter
 * reads and edits directly. clearData empties them when the screen is left by back, by the back
 * icon or after a successful post. Submitting builds the image string, checks the network and
 * sends one POST, whose outcome onFinish shows.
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
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.PictureUtil;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布评论的页面
 */
public class ToCommentAppointmentActivity extends BaseActivity implements View.OnClickListener {

    // 控件
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.environmentRatingNumber)
    RatingBar environmentRatingNumber;
    @InjectView(R.id.environmentNumber)
    TextView environmentNumber;
    @InjectView(R.id.serviceRatingNumber)
    RatingBar serviceRatingNumber;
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

    // 字段
    private PhotoGridAdapter photoGridAdapter;
    /**
     * Extras read once in initData. sourceId is sent as order_id, and beautyTitle becomes the
     * header when it is not empty.
     */
    private String sourceId;
    private String sourceType;
    private String beautyTitle;
    /**
     * These scores start from the bars' layout ratings, and each bar's listener refreshes them, so
     * they match the bars when the user submits.
     */
    private float e_scores;                 //周围环境分数
    private float s_scores;                 //服务环境分数
    private float x_scores;                 //人物环境分数
    private String commentContentString;    //评论的内容
    private String imageSource;             //图片上传的字符串
    /**
     * initData turns this into twenty copies of @#$, a 60-character separator placed between
     * encoded images.
     */
    private String imagesFlag = "";         //图片和图片之间的分隔字符串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_comment_beauty_salon);
        // Must run before initData and initView, which read and change the bound views. Without it
        // those calls would hit null fields.
        ButterKnife.inject(this);

        // 初始化要获取的参数的方法
        initData();
        // 初始化控件的方法
        initView();
        // 设置控件的状态和监听的方法
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen to the analytics agent, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化要获取的参数的方法
     */
    private void initData() {
        activity = this;
        Intent intent = getIntent();
        beautyTitle = intent.getStringExtra("beautyTitle");
        sourceId = intent.getStringExtra("sourceId");
        sourceType = intent.getStringExtra("sourceType");
        // 对图片集合进行拼接，使图片+@#$的形式发布到网络
        for (int i = 0; i < 20; i++) {
            imagesFlag += "@#$";
        }
        // The bars are read before any listener is attached, so the scores begin at whatever
        // rating the layout gives, not at zero.
        e_scores = environmentRatingNumber.getRating();
        s_scores = serviceRatingNumber.getRating();
        x_scores = roleRatingNumber.getRating();
    }

    /**
     * 初始化控件的方法
     */
    private void initView() {
        rightText.setVisibility(View.GONE);
        // Falls back to the generic comment string when the beautyTitle extra is missing or empty.
        if (!StringUtils.isEmpty(beautyTitle)) {
            title.setText(beautyTitle);
        } else {
            title.setText(getString(R.string.comment));
        }
        // 设置GridView被选中时候的状态
        photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapter takes its count and content from the static Bimp.drr list, not from a list
        // of its own.
        photoGridAdapter = new PhotoGridAdapter(this);
        photoGridView.setAdapter(photoGridAdapter);
    }

    /**
     * 清楚门店详情中拍摄图片集合中的图片的方法
     */
    private void clearData() {
        // Resets the shared static selection so the next comment screen starts with no media. It
        // also calls FileUtils.deleteDir and sets act_bool back to true.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        FileUtils.deleteDir();
        Bimp.act_bool = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the grid on return from another screen, so any change made to Bimp.drr while
        // away shows up.
        photoGridAdapter.notifyDataSetChanged();
    }

    /**
     * 设置控件的状态和监听的方法
     */
    private void setListener() {
        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // 给分数选择框设置监听
        environmentRatingNumber.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The label shows only the whole part of the rating: 3.5 stars show 3 followed by
                // the rating_key text, while e_scores keeps the exact 3.5 for the request.
                environmentNumber.setText(((int) rating) + getString(R.string.rating_key));
                e_scores = environmentRatingNumber.getRating();
            }
        });
        serviceRatingNumber.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Same rule as the environment bar: the label is truncated to a whole number, and
                // s_scores keeps the exact rating.
                serviceNumber.setText(((int) rating) + getString(R.string.rating_key));
                s_scores = serviceRatingNumber.getRating();
            }
        });
        roleRatingNumber.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Same rule again: roleNumber shows the whole part, and x_scores stores the exact
                // rating.
                roleNumber.setText(((int) rating) + getString(R.string.rating_key));
                x_scores = roleRatingNumber.getRating();
            }
        });

        //给 GridView的子Item设置监听
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at index drr.size() is the trailing add cell, so with two items it is
                // position 2, and it opens ShowImageActivity. Any other cell opens
                // ImagePriviewActivity with preview_postion set one below the tapped position.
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
    public void onClick(View v) {
        // The back icon discards the chosen media before closing. The hidden rightText and the
        // submit button both start a post.
        switch (v.getId()) {
            case R.id.backImage:
                clearData();
                finishPage();
                break;
            case R.id.submitBtn:
                startComment();
                break;
            case R.id.rightText:
                startComment();
                break;
        }
    }

    /**
     * 提交评论的方法
     */
    private void startComment() {
        // The text is taken as typed, so an empty comment is still sent.
        commentContentString = commentText.getText().toString();
        // Encoded images are joined with the separator only between them: three images give
        // A+sep+B+sep+C, with none after the last. With no images selected, imageSource is null.
        imageSource = null;
        if (Bimp.drr.size() > 0) {
            imageSource = "";
            for (int i = 0; i < Bimp.drr.size(); i++) {
                if (i + 1 < Bimp.drr.size()) {
                    // Each entry's url goes through PictureUtil.bitmapToString. All encoding
                    // happens before the network check, so it runs even when the post is then
                    // refused.
                    imageSource += PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl()) + imagesFlag;
                } else {
                    imageSource += PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl());
                }
            }
        }
        // With no connection only an alert is shown. The next tap rebuilds imageSource from the
        // start.
        if (NetWorkUtils.isConnected(activity)) {
            startSendToNet();
        } else {
            alert(getString(R.string.net_error));
        }
    }

    /**
     * 向网络提交数据的方法
     */
    private void startSendToNet() {
        // A new client is made for each submit. Shared device and login fields are added first,
        // then the review fields.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // 放入通用的参数客户端类型
        params.put("visitor", AppUtils.getClientType());
        // 放入唯一设备号
        params.put("unique_id", AppUtils.getDriverId(activity));
        // 放入设备信息
        params.put("client", AppUtils.getDriverName());
        // 放入密度
        params.put("rate", StringUtils.screenRate(activity) + "");
        // 放入登录key
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        // 放入用户uid
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        // 放入评论的内容
        params.put("content", commentContentString);
        // 放入图片
        params.put("image", imageSource);
        // 放入订单的id
        params.put("order_id", sourceId);
        // 放入 环境得分
        params.put("e_scores", e_scores+"");
        // 放入 服务得分
        params.put("s_scores", s_scores+"");
        // 放入 人物得分
        params.put("x_scores", x_scores+"");

        client.post("https://api.salon.example/ReserveOrder/evaluate", params, new AsyncHttpResponseHandler() {

            // If onSuccess never runs, resultCode stays -1 and onFinish reports the network
            // error.
            int resultCode = -1;
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is closed in onFinish, whatever the result.
                showRequestDialog(getString(R.string.now_up_load_info));
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // An empty body leaves the code at -1, so it is reported as a network error.
                if (!StringUtils.isEmpty(s)) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        // An error value of 0 means success. Any other code makes the server's msg
                        // field the text that onFinish shows.
                        if (resultCode != 0) {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not valid JSON is treated like a server error code, not
                        // like the network error, and shows the parse-error text.
                        resultCode = 100;
                        msg = getString(R.string.data_parms_error);
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                // Runs after success and after failure. A failed request never reaches onSuccess,
                // so it arrives here with -1. On 0 the shared selection is cleared and the page
                // closes. On -1 the network error is shown, and any other code shows the server or
                // parse message.
                if (resultCode == 0) {
                    alert(getString(R.string.up_load_success));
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
        // Clears the shared selection so media picked here does not carry over to the next comment
        // screen.
        super.onBackPressed();
        clearData();
        finishPage();
    }

    /**
     * 发布图片的GridView适配器
     */
    private class PhotoGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PhotoGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // One extra cell for the add tile: three items give four cells, and the last one is
            // the add tile.
            return (Bimp.drr.size() + 1);
        }

        public Object getItem(int position) {
            // Items are just their positions; getView reads the real data from Bimp.drr.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled cells reuse the holder stored in their tag, so findViewById runs only when
            // a cell is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adpter_publish_photo, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                viewHolder.deleteImage = (ImageView) convertView.findViewById(R.id.deleteImage);
                viewHolder.vedioFlag = (ImageView) convertView.findViewById(R.id.vedioFlag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Visibility is reset on every bind, because a recycled cell may have been a hidden
            // add cell.
            viewHolder.image.setVisibility(View.VISIBLE);
            // 根据不同的情况 设置item属性
            if (position == Bimp.drr.size()) {
                viewHolder.deleteImage.setVisibility(View.GONE);
                viewHolder.vedioFlag.setVisibility(View.GONE);
                // When the list already holds Constants.MAX_IMAGE_SIZE entries, the trailing cell
                // is hidden instead of showing the add image, so no more media can be added.
                if (position == Constants.MAX_IMAGE_SIZE) {
                    viewHolder.image.setVisibility(View.GONE);
                    viewHolder.vedioFlag.setVisibility(View.GONE);
                } else {
                    viewHolder.image.setImageResource(R.drawable.activity_publish_add_image_bg);
                }
            } else {
                viewHolder.deleteImage.setVisibility(View.VISIBLE);
                // Type 0 entries load from their url as local images, with a default placeholder.
                // Other types show the stored video thumbnail bitmap with the video badge.
                if (Bimp.drr.get(position).getType() == 0) {
                    viewHolder.vedioFlag.setVisibility(View.GONE);
                    ImageDownLoader.showLocationImage(Bimp.drr.get(position).getUrl(), viewHolder.image, R.drawable.icon_app_default_image_413);
                } else {
                    viewHolder.vedioFlag.setVisibility(View.VISIBLE);
                    viewHolder.image.setImageBitmap(Bimp.drr.get(position).getVedioBitmap());
                }
                viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the entry from the shared list and redraws. Later items shift
                        // down one position, and the count drops by one.
                        Bimp.drr.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }

        /**
         * Holds the three image views of one cell: the picture, its delete button and the video
         * badge.
         */
        public class ViewHolder {
            public ImageView image;
            public ImageView deleteImage;
            public ImageView vedioFlag;
        }
    }
}
