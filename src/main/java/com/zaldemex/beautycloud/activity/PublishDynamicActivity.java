/*
 * Lets a logged-in user compose a post of text plus either several pictures or one video, and send
 * it to the server. Attachments live in the static list Bimp.drr, which outlives this activity.
 * The grid adapter, the send button state and the upload all read that list, and clearData empties
 * it before the page closes. An emoji panel of four ViewPager pages inserts icons into the text
 * box by reflection, with a delete key that removes a whole emoji token or one character. Sending
 * encodes the attachments to strings, posts them with the text through AsyncHttpClient and closes
 * the page when the error code is zero.
 */
package com.zaldemex.beautycloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.ExpressionAdapter;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.FileUtils;
import com.zaldemex.beautycloud.utils.ImageDownLoader;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.PictureUtil;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.SmileUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.utils.VideoUtil;
import com.zaldemex.beautycloud.view.ExpressionPagerAdapter;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布动态
 */
public class PublishDynamicActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.dynamicContent)
    EditText dynamicContent;
    @InjectView(R.id.photoGridView)
    MyGridView photoGridView;
    @InjectView(R.id.photoBar)
    ImageView photoBar;
    @InjectView(R.id.videoBar)
    ImageView videoBar;
    @InjectView(R.id.faceBar)
    ImageView faceBar;
    @InjectView(R.id.keyboardBar)
    ImageView keyboardBar;
    /**
     * Bound to the view with id bottom; it is shown when the emoji panel opens and hidden when the
     * keyboard button is tapped.
     */
    @InjectView(R.id.bottom)
    RelativeLayout bface_lay;
    @InjectView(R.id.mViewPager)
    ViewPager expressionViewpager;
    @InjectView(R.id.mainView)
    LinearLayout mainView;
    private PhotoGridAdapter photoGridAdapter;
    /**
     * Separator placed between encoded images in the upload; initData fills it with twenty copies
     * of @#$, 60 characters in all.
     */
    private String imagesFlag = "";
    private String source = "";
    private String sourceType = "";
    private String videoImg = "";
    private String duration = "";
    private String content = "";
    private List<String> reslist;
    /**
     * Set to true only while the emoji panel is open; taps on the emoji grid do nothing while it
     * is false.
     */
    private Boolean biaoqingstate = false;
    private Boolean isfocus = false;
    private String errorMsg;
    /**
     * Request code for the video capture, matched in onActivityResult.
     */
    private static final int TAKE_VEDIO = 0;
    private Application application = Application.getApplication();
    /**
     * Output file of the last video capture, kept so that onActivityResult can build the thumbnail
     * and the model from it.
     */
    private String path = "";
    private Handler handler;
    private PopupWindow popupWindow;
    private TextView cancel;
    private TextView sure;

    /**
     * Paired with the MobclickAgent call in onPause so the analytics session covers exactly the
     * time the page is in front.
     */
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
        // inject must run before intView and initListener because both use the bound views;
        // initData sets activity, which the listeners and dialogs use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamic);
        ButterKnife.inject(this);
        initData();
        intView();
        initListener();
    }

    private void initData() {
        // Builds the image separator and clears Application.isUpDateSquareData; only a successful
        // publish sets that flag back to true.
        activity = this;
        for (int i = 0; i < 20; i++) {
            imagesFlag = imagesFlag + "@#$";
        }
        Application.isUpDateSquareData = false;
    }

    private void intView() {
        // The send button starts grey and unclickable; the text watcher and onRestart enable it
        // once there is text or an attachment. The transparent selector hides the grid's default
        // press highlight.
        rightText.setText(getString(R.string.send));
        title.setText(getString(R.string.publish_dynamic));
        rightText.setTextColor(getResources().getColor(R.color.red_un_click_color));
        rightText.setClickable(false);
        photoGridView.setSelector((new ColorDrawable(0)));
        photoGridAdapter = new PhotoGridAdapter(this);
        photoGridView.setAdapter(photoGridAdapter);

        initFace();
    }

    /**
     * 表情初始化
     */
    private void initFace() {
        // getExpressionRes(59) yields sixty names, which the four pages split fifteen at a time.
        reslist = getExpressionRes(59);
        List<View> views = new ArrayList<View>();
        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);
        View gv3 = getGridChildView(3);
        View gv4 = getGridChildView(4);
        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        views.add(gv4);
        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
    }

    /**
     * 获取表情资源名列表
     */
    public List<String> getExpressionRes(int getSum) {
        // The loop bound is inclusive, so getSum 59 gives 60 names. The number is appended after a
        // literal 0 without padding, so x = 5 gives f_static_05 and x = 12 gives f_static_012.
        List<String> reslist = new ArrayList<String>();
        for (int x = 0; x <= getSum; x++) {
            String filename = "f" + "_static_0" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    private View getGridChildView(int i) {
        // Page i takes a fixed slice of 15 names (page 1 gets indexes 0 to 14, page 4 gets 45 to
        // the end) and appends delete_expression as its last cell. With 60 names the fourth slice
        // also has 15, so each page shows 16 cells; a list shorter than 45 names would make
        // subList throw.
        View view = View.inflate(this, R.layout.expression_gridview, null);
        MyGridView gv = (MyGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            list.addAll(reslist.subList(0, 15));
        } else if (i == 2) {
            list.addAll(reslist.subList(15, 30));
        } else if (i == 3) {
            list.addAll(reslist.subList(30, 45));
        } else if (i == 4) {
            list.addAll(reslist.subList(45, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception here, including a name with no matching SmileUtils field, is
                // caught and ignored, so the text is left unchanged.
                String filename = expressionAdapter.getItem(position);
                try {
                    if (biaoqingstate) {
                        if (filename != "delete_expression") { // 不是删除键，显示表情
                            // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                            Class<?> clz = Class.forName("com.zaldemex.beautycloud.utils.SmileUtils");
                            // The entry name must match a public static field of SmileUtils. The
                            // field's value goes through getSmiledText and is appended at the end
                            // of the text, not at the cursor.
                            Field field = clz.getField(filename);
                            dynamicContent.append(SmileUtils.getSmiledText(activity, (String) field.get(null)));
                        } else { // 删除文字或者表情
                            if (!TextUtils.isEmpty(dynamicContent.getText())) {
                                int selectionStart = dynamicContent.getSelectionStart();// 获取光标的位置
                                if (selectionStart > 0) {
                                    String body = dynamicContent.getText().toString();
                                    String tempStr = body.substring(0, selectionStart);
                                    // Removes a whole emoji when the text from the last [ up to
                                    // the cursor is a known key, otherwise only one character.
                                    // Example: with text ab[xy] and the cursor at 6, i is 2 and
                                    // the candidate is [xy]; if SmileUtils knows that key, indexes
                                    // 2 to 6 are deleted and ab remains, otherwise only the
                                    // closing ] is deleted.
                                    int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                    if (i != -1) {
                                        CharSequence cs = tempStr.substring(i, selectionStart);
                                        if (SmileUtils.containsKey(cs.toString()))
                                            dynamicContent.getEditableText().delete(i, selectionStart);
                                        else
                                            dynamicContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    } else {
                                        dynamicContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                    }

                                }
                            }

                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        return view;
    }

    /**
     * 监听
     */
    private void initListener() {
        backImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        photoBar.setOnClickListener(this);
        videoBar.setOnClickListener(this);
        faceBar.setOnClickListener(this);
        keyboardBar.setOnClickListener(this);
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra cell after the attachments is the add button; picking pictures is
                // refused while the first item is a video.
                if (position == Bimp.drr.size()) {
                    if (Bimp.drr.size() > 0 && Bimp.drr.get(0).getType() == 1) {
                        alert(getString(R.string.please_delete_vedio));
                    } else {
                        startActivity(new Intent(activity, ShowImageActivity.class));
                    }
                } else {
                    // 打开图片
                    Bundle bundle = new Bundle();
                    // Any other cell opens the preview at its position minus one, so the third
                    // cell (position 2) sends 1.
                    bundle.putInt("preview_postion", position - 1);
                    Intent intent = new Intent(activity, ImagePriviewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        dynamicContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sending is allowed when there is any text or at least one attachment.
                if (s.length() > 0 || Bimp.drr.size() > 0) {
                    rightText.setClickable(true);
                    rightText.setTextColor(getResources().getColor(R.color.red_text_color));
                } else {
                    rightText.setClickable(false);
                    rightText.setTextColor(getResources().getColor(R.color.red_un_click_color));
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The attachment list is static and may change while another screen is in front, so the
        // grid and the send button are recomputed on return.
        photoGridAdapter.notifyDataSetChanged();
        if (dynamicContent.length() > 0 || Bimp.drr.size() > 0) {
            rightText.setClickable(true);
            rightText.setTextColor(getResources().getColor(R.color.red_text_color));
        } else {
            rightText.setClickable(false);
            rightText.setTextColor(getResources().getColor(R.color.red_un_click_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:// 后退
                // If there is text or any attachment, the user is asked to confirm first;
                // otherwise the shared state is cleared and the page closes.
                if (Bimp.drr.size() > 0 || dynamicContent.length() > 0) {
                    showPopWindow();
                } else {
                    clearData();
                    finishPage();
                }
                break;
            case R.id.photoBar:// 图片
                // Pictures and a video cannot be mixed: a video, stored as type 1, blocks adding
                // pictures.
                if (Bimp.drr.size() > 0 && Bimp.drr.get(0).getType() == 1) {
                    alert(getString(R.string.please_delete_vedio));
                } else {
                    startActivity(new Intent(activity, ShowImageActivity.class));
                }
                biaoqingstate = false;
                break;
            case R.id.videoBar:// 视频
                // A video can only be recorded into an empty list, so a post holds at most one
                // video and nothing else.
                if (Bimp.drr.size() > 0) {
                    alert(getString(R.string.now_one_vedio_and_one_type));
                } else {
                    // 录制视频
                    doTakeVedio();
                }
                biaoqingstate = false;
                break;
            case R.id.faceBar:// 表情
                // Swaps the face button for the keyboard button, shows the panel and hides the
                // soft keyboard so the two do not overlap.
                faceBar.setVisibility(View.GONE);
                keyboardBar.setVisibility(View.VISIBLE);
                bface_lay.setVisibility(View.VISIBLE);
                biaoqingstate = true;
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.keyboardBar:// 键盘
                keyboardBar.setVisibility(View.GONE);
                faceBar.setVisibility(View.VISIBLE);
                bface_lay.setVisibility(View.GONE);
                biaoqingstate = false;
                // When isfocus is false the soft keyboard is toggled; otherwise it is hidden.
                if (!isfocus) {
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏输入法
                }
                break;
            case R.id.topicContent:
                keyboardBar.setVisibility(View.GONE);
                faceBar.setVisibility(View.VISIBLE);
                bface_lay.setVisibility(View.GONE);
                biaoqingstate = false;
                break;
            case R.id.rightText:// 发布
                // A user who is not logged in is sent to the login screen; with no network only an
                // error message is shown.
                if (SharedPreferencesUtil.isLogin(activity)) {
                    if (NetWorkUtils.isConnected(activity)) {
                        // 发布动态
                        startPublishDynamic();
                    } else {
                        alert(getString(R.string.net_error));
                    }
                } else {
                    // 跳转到登录界面
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发布动态
     */
    private void startPublishDynamic() {
        // Runs on the calling thread, so every attachment is encoded before the request starts,
        // while the progress dialog is showing.
        showRequestDialog(getString(R.string.now_publish_dynamic));
        handler = new Handler(Looper.getMainLooper());
        content = dynamicContent.getText().toString();
        // Reset on each attempt so a retry never reuses the previous payload.
        source = "";
        sourceType = "";
        videoImg = "";
        // Exactly one item of type 1 makes a video post (sourceType 2) with the thumbnail and the
        // file encoded as strings. If encoding the file throws, the error is logged and the
        // request still goes out with an empty source.
        if (Bimp.drr.size() == 1 && Bimp.drr.get(0).getType() == 1) {
            // 视频类型
            sourceType = "2";
            Bitmap videoBitmap = Bimp.drr.get(0).getVedioBitmap();
            if (videoBitmap != null) {
                LogUtils.e("TAG:videoBitmap.SIZE:" + videoBitmap.getByteCount());
                videoImg = FileUtils.bitmaptoString(videoBitmap);
            }
            try {
                source = VideoUtil.videoToString(Bimp.drr.get(0).getVedioPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Bimp.drr.size() > 0) {
            // 图片类型
            sourceType = "1";
            // Any other non-empty list is a picture post (sourceType 1). Each image is encoded and
            // joined with imagesFlag, with no separator after the last, so three images give A +
            // flag + B + flag + C.
            source = "";
            for (int i = 0; i < Bimp.drr.size(); i++) {
                if (i + 1 < Bimp.drr.size()) {
                    source = source + PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl()) + imagesFlag;
                } else {
                    source = source + PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl());
                }
            }
        }
        // An empty sourceType means there are no attachments; if the text is empty too there is
        // nothing to send, so the dialog closes without a request.
        if (StringUtils.isEmpty(content) && StringUtils.isEmpty(sourceType)) {
            closeRequestDialog();
            alert(getString(R.string.publish_content_cant_null));
        } else {
            startNetWork();
        }
    }

    /**
     * 开始网络连接
     */
    private void startNetWork() {
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Device details, the stored login key and uid, the encoded media and the text are all
        // sent as form fields of one POST.
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("source", source);
        params.put("sourceType", sourceType);
        params.put("videoImg", videoImg);
        params.put("duration", duration);
        params.put("content", content);
        LogUtils.e("TAG:uid:" + String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        LogUtils.e("TAG:source:" + source);
        LogUtils.e("TAG:sourceType:" + sourceType);
        LogUtils.e("TAG:videoImg:" + videoImg);
        LogUtils.e("TAG:duration:" + duration);
        LogUtils.e("TAG:content:" + content);
        asyncHttpClient.post("https://api.app-server.example/Dynamic/publish", params,
                new AsyncHttpResponseHandler() {
                    // Starts at 100, the local code for a failed upload, so a request that never
                    // reaches onSuccess still ends with the failure message.
                    int result = 100;

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        LogUtils.e("TAG:onSuccess" + s);
                        if (!StringUtils.isEmpty(s)) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // The server's error field becomes the result code and its msg
                                // field the text to show. Unparsable JSON falls back to 100 and an
                                // empty body gives -1.
                                result = Integer.parseInt(jsonObject.getString("error"));
                                errorMsg = jsonObject.getString("msg");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                result = 100;
                            }
                        } else {
                            result = -1;
                        }

                    }

                    @Override
                    public void onFinish() {
                        // Runs after either success or failure and branches on result. 100 shows
                        // the generic failure message. 0 shows the server message, sets
                        // Application.isUpDateSquareData, clears the attachments and closes the
                        // page. Any other code, -1 included, shows the server message and keeps
                        // the page open.
                        super.onFinish();
                        closeRequestDialog();
                        if (result == 100) {
                            alert(getString(R.string.parms_up_load_fail));
                        } else if (result == 0) {
                            alert(errorMsg);
                            Application.isUpDateSquareData = true;
                            clearData();
                            finishPage();
                        } else {
                            alert(errorMsg);
                        }
                    }
                });
    }

    /**
     * 录制视频
     */
    private void doTakeVedio() {
        String status = Environment.getExternalStorageState();
        // Proceeds only when external storage is mounted; otherwise a toast says there is no
        // storage card.
        if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
            String dirPath = Environment.getExternalStorageDirectory() + "/zaldemex/";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file is saved in a zaldemex folder on external storage and named after the
            // current time in milliseconds, so one capture does not overwrite another.
            String fileName = String.valueOf(System.currentTimeMillis()) + ".mp4";
            File filePath = new File(dir, fileName);
            path = filePath.getPath();// 保存路径

            Intent intent = new Intent();
            intent.setAction("android.media.action.VIDEO_CAPTURE");
            intent.addCategory("android.intent.category.DEFAULT");
            File fileNoCompress = new File(path);
            // An existing file at the target is removed so the camera writes a fresh one.
            if (fileNoCompress.exists()) {
                fileNoCompress.delete();
            }
            Uri uri = Uri.fromFile(fileNoCompress);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The limit is in bytes: 10485760 = 10 × 1024 × 1024, that is 10 MiB.
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10485760L);
            startActivityForResult(intent, TAKE_VEDIO);
        } else {
            Toast.makeText(activity, "没有储存卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows one cell per attachment plus a trailing add cell, reading Bimp.drr directly on every
     * call, so callers must notify the adapter after they change the list.
     */
    private class PhotoGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public PhotoGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One extra for the add cell, so an empty list still shows that single cell.
            return Bimp.drr.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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
            LogUtils.e("Bimp.drr.size():" + Bimp.drr.size());
            LogUtils.e("position:" + position);
            holder.image.setVisibility(View.VISIBLE);
            if (position == Bimp.drr.size()) {
                holder.deleteImage.setVisibility(View.GONE);
                holder.vedioFlag.setVisibility(View.GONE);
                // The add cell is hidden once the list holds Constants.MAX_IMAGE_SIZE items, so
                // nothing more can be added from the grid.
                if (position == Constants.MAX_IMAGE_SIZE) {
                    holder.image.setVisibility(View.GONE);
                    holder.vedioFlag.setVisibility(View.GONE);
                } else {
                    holder.image.setImageResource(R.drawable.activity_publish_add_image_bg);
                }
            } else {
                holder.deleteImage.setVisibility(View.VISIBLE);
                // Type 0 is a picture loaded from its local path; any other type is a video, shown
                // by its thumbnail bitmap with the video marker visible.
                if (Bimp.drr.get(position).getType() == 0) {
                    holder.vedioFlag.setVisibility(View.GONE);
                    ImageDownLoader.showLocationImage(Bimp.drr.get(position).getUrl(), holder.image, R.drawable.icon_app_default_image_413);
                } else {
                    holder.vedioFlag.setVisibility(View.VISIBLE);
                    holder.image.setImageBitmap(Bimp.drr.get(position).getVedioBitmap());
                }
            }
            // The listener captures this cell's position, so tapping delete removes that index
            // from the shared list and redraws the grid.
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bimp.drr.remove(position);
                    notifyDataSetChanged();
                }
            });
            notifyDataSetChanged();
            return convertView;
        }

        public class ViewHolder {
            public ImageView deleteImage;
            public ImageView image;
            public ImageView vedioFlag;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful capture with this request code is handled, and the video is added only
        // while the list is below Constants.MAX_IMAGE_SIZE.
        if (resultCode == Activity.RESULT_OK && requestCode == TAKE_VEDIO) {
            if (Bimp.drr.size() < Constants.MAX_IMAGE_SIZE && resultCode == Activity.RESULT_OK) {
                BimpModel bimpModel = new BimpModel();
                bimpModel.setType(1);
                bimpModel.setVedioPath(path);
                bimpModel.setVedioBitmap(getVideoThumbnail(path));
                Bimp.drr.add(bimpModel);
            }
            photoGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取视频缩略图
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        // Returns null when the file cannot be read or yields no frame; the retriever is released
        // in every case.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // With no time given, the retriever picks a representative frame itself.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    private void clearData() {
        // Resets the static Bimp state and deletes the folder handled by FileUtils.deleteDir.
        // Every path to finishPage here calls it first, so the next visit starts empty.
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.max = 0;
        FileUtils.deleteDir();
        Bimp.act_bool = true;
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as the back arrow.
        if (Bimp.drr.size() > 0 || dynamicContent.length() > 0) {
            showPopWindow();
        } else {
            clearData();
            finishPage();
        }
    }

    // 显示不保存数据的对话框
    private void showPopWindow() {
        // Asks the user to confirm leaving without saving: cancel only closes the popup, while
        // sure also clears the data and closes the page.
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.popwindow_cancel_publish, null);
        cancel = (TextView) popView.findViewById(R.id.cancel);
        sure = (TextView) popView.findViewById(R.id.sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopWindow();
                clearData();
                finishPage();
            }
        });
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        // Dims the activity to 70% opacity while the popup shows; closePopWindow restores full
        // opacity.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        // The popup is seven eighths of the screen width, for example 1080 × 7 / 8 = 945 px on a
        // 1080 px screen, and as tall as its content.
        popupWindow = new PopupWindow(popView,
                AppUtils.getScreenWidth(activity) * 7 / 8,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集
        popView.requestFocus();
        // 触摸弹出内容时关闭弹出框
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that reaches the popup's own view closes it; returning false leaves
                // the event unconsumed.
                closePopWindow();
                return false;
            }
        });
        // Made focusable so the popup takes key and touch input while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.showAtLocation(mainView,
                Gravity.CENTER, 0, 0);
        AnimatorUtils.setY(popupWindow.getContentView(),
                popupWindow.getHeight(), 2800000L);
    }

    /**
     * 关闭弹出框
     */
    private void closePopWindow() {
        // Does nothing unless a popup is showing, so repeated calls have no effect. The field is
        // nulled so that the next showPopWindow builds a new popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }
}
