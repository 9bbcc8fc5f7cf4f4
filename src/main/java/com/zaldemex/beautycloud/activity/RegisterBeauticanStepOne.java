/*
 * Runs the first step of registering a beautician: a form collects name, ID number, mobile,
 * gender, years of work, a service area and two photo sets, posts them, and opens
 * RegisterBeauticanStepTwo on success. Both photo sets live in the static lists Bimp.drr (own
 * photos) and Bimp.drr0 (license). Two grid adapters show and edit these lists, and the picker and
 * preview activities are opened from them. clearData empties the lists on each exit path. Gender
 * comes from a bottom popup, and the area comes back through onActivityResult.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.FileUtils;
import com.zaldemex.beautycloud.utils.ImageDownLoader;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.PictureUtil;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.ClearableEditText;
import com.zaldemex.beautycloud.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册美容师第一步页面
 */
public class RegisterBeauticanStepOne extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.beauticanName)
    ClearableEditText beauticanName;//美容师姓名
    @InjectView(R.id.userIdNumber)
    ClearableEditText userIdNumber;//身份证号
    @InjectView(R.id.mobileNumber)
    ClearableEditText mobileNumber;//手机号
    @InjectView(R.id.sex)
    TextView sex;//性别
    @InjectView(R.id.thisAge)
    ClearableEditText thisAge;//从业年龄
    @InjectView(R.id.area)
    TextView area;//区域
    @InjectView(R.id.mGridViewUserImage)
    MyGridView mGridViewUserImage;//本人照片
    @InjectView(R.id.mGridViewLicense)
    MyGridView mGridViewLicense;//营业执照
    @InjectView(R.id.submitBtn)
    Button submitBtn;
    private PopupWindow popupWindowModifySex;
    private TextView man, woman, cancel;//男、女、取消

    private PhotoGridAdapter1 photoGridAdapter1;
    private PhotoGridAdapter2 photoGridAdapter2;

    /**
     * Server code for gender: "1" is man and "2" is woman. It starts as "2", the same value the
     * woman option sets, and is sent as is if the user never opens the popup.
     */
    private String gender = "2";//用户性别
    /**
     * Stays null until a result from AreaLocationActivity supplies a code, so a submit without
     * picking an area sends no zone value.
     */
    private String zone;//所在区域编码
    private String face = "";//用户本人照片
    private String nickname = "";//用户名
    private String mobile = "";//手机号
    private String idcard = "";//身份证号
    private String work_years = "";//从业年限
    private String grant = "";//营业执照
    /**
     * Filled in initData and placed between consecutive encoded images in the face and grant
     * fields.
     */
    private String imagesFlag = "";//多张图片之间的分隔标志


    /**
     * The paired MobclickAgent calls in onResume and onPause let the analytics library track time
     * spent on this page.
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_beautican_step_one);
        // Must follow setContentView and come before initView and setListener, because both read
        // the injected fields, which are null until this call fills them.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        // Builds the separator as 20 copies of "@#$", giving a 60-character string.
        for (int i = 0; i < 20; i++) {
            imagesFlag += "@#$";
        }
    }

    private void initView() {
        //用户头像
        mGridViewUserImage.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The adapters read the static Bimp lists directly and hold no copy, so any change to
        // those lists shows after the next notifyDataSetChanged.
        photoGridAdapter1 = new PhotoGridAdapter1(this);
        mGridViewUserImage.setAdapter(photoGridAdapter1);

        //营业执照
        mGridViewLicense.setSelector(new ColorDrawable(Color.TRANSPARENT));
        photoGridAdapter2 = new PhotoGridAdapter2(this);
        mGridViewLicense.setAdapter(photoGridAdapter2);

        //用户头像
        mGridViewUserImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows one slot more than the list holds, so a position equal to the
                // list size is the trailing add tile. For example, with 2 photos the add tile is
                // at position 2.
                if (position == Bimp.drr.size()) {
                    // If the first item has type 1 (the video type the adapter marks with a flag),
                    // adding more is refused with a prompt to delete the video first.
                    if (Bimp.drr.size() > 0 && Bimp.drr.get(0).getType() == 1) {
                        alert(getString(R.string.please_delete_vedio));
                    } else {
                        startActivity(new Intent(activity, ShowImageActivity.class));
                    }
                } else {
                    Bundle bundle = new Bundle();
                    // Passes one less than the tapped index: tapping the first photo (position 0)
                    // sends -1 under the key "preview_postion" to the preview screen.
                    bundle.putInt("preview_postion", position - 1);
                    Intent intent = new Intent(activity, ImagePriviewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        //营业执照
        mGridViewLicense.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rules as the photo grid above, applied to the license list Bimp.drr0, with
                // its own picker and preview activities.
                if (position == Bimp.drr0.size()) {
                    if (Bimp.drr0.size() > 0 && Bimp.drr0.get(0).getType() == 1) {
                        alert(getString(R.string.please_delete_vedio));
                    } else {
                        startActivity(new Intent(activity, ShowImageActivity0.class));
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("preview_postion", position - 1);
                    Intent intent = new Intent(activity, ImagePriviewActivity0.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws both grids from the current static lists each time the user comes back from
        // another activity, such as the picker or preview screens opened from the grids.
        photoGridAdapter1.notifyDataSetChanged();
        photoGridAdapter2.notifyDataSetChanged();
    }

    private void setListener() {
        submitBtn.setOnClickListener(this);
        backImage.setOnClickListener(this);
        sex.setOnClickListener(this);
        area.setOnClickListener(this);
    }

    /**
     * Resets the shared picker state: both photo lists and Bimp.bmp are emptied, Bimp.max goes to
     * 0, and the cache folder is deleted. It is called on the back key, on the back image and
     * after a successful submit, so the next screen that uses Bimp starts empty.
     */
    private void clearData() {
        Bimp.bmp.clear();
        Bimp.drr.clear();
        Bimp.drr0.clear();
        Bimp.max = 0;
        //清空缓存文件夹
        FileUtils.deleteDir();
        Bimp.act_bool = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // clearData runs after the superclass handles the back press, so the lists are cleared on
        // leaving by the system back key as well.
        clearData();
        finish();
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the activity's own views and the three popup options, which
        // register this activity as their listener when the popup is built.
        switch (v.getId()) {
            case R.id.backImage://退出
                clearData();
                finish();
                break;
            case R.id.sex://修改性别
                showModifySexPopWindow();
                break;
            case R.id.area://选择区域
                Intent areaIntent = new Intent(activity, AreaLocationActivity.class);
                // Passes the current area text so the chooser can start from it. The chosen area
                // comes back in onActivityResult.
                areaIntent.putExtra("area", area.getText().toString());
                startActivityForResult(areaIntent, Constants.RESULT_CODE_AREA_SELECT);
                break;
            case R.id.submitBtn://提交
                startRegisterBeautican();
                break;
            // The cancel, man and women ids exist only inside the popup layout, so these cases are
            // reached only while the popup is showing.
            case R.id.cancel://取消修改性别
                closePopWindow();
                break;
            case R.id.man://选择男
                closePopWindow();
                sex.setText("男");
                // Each choice closes the popup first, then updates the label and the gender code
                // that startRegisterBeautican sends.
                gender = "1";
                break;
            case R.id.women://选择女
                closePopWindow();
                sex.setText("女");
                gender = "2";
                break;
        }
    }

    /**
     * 开始注册美容师第一步
     */
    private void startRegisterBeautican() {
        //用户头像照片
        face = "";
        // Encodes each photo with PictureUtil.bitmapToString and joins the results with imagesFlag
        // between them and none at the end. With three photos, face becomes s0 + flag + s1 + flag
        // + s2. An empty list leaves face as "".
        if (Bimp.drr.size() > 0) {
            for (int i = 0; i < Bimp.drr.size(); i++) {
                if (i + 1 < Bimp.drr.size()) {
                    face += PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl()) + imagesFlag;
                } else {
                    face += PictureUtil.bitmapToString(Bimp.drr.get(i).getUrl());
                }
            }
        }

        //用户营业执照照片
        grant = "";
        // Builds grant from the license list with the same joining rule as face.
        if (Bimp.drr0.size() > 0) {
            for (int i = 0; i < Bimp.drr0.size(); i++) {
                if (i + 1 < Bimp.drr0.size()) {
                    grant += PictureUtil.bitmapToString(Bimp.drr0.get(i).getUrl()) + imagesFlag;
                } else {
                    grant += PictureUtil.bitmapToString(Bimp.drr0.get(i).getUrl());
                }
            }
        }

        // The text fields are read at submit time with no checks in this method, so empty values
        // are sent as empty strings.
        nickname = beauticanName.getText().toString();
        mobile = mobileNumber.getText().toString();
        idcard = userIdNumber.getText().toString();
        work_years = thisAge.getText().toString();

        // With no connection nothing is sent and the network error prompt is shown at once.
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());//客户端类型.String
            params.put("unique_id", AppUtils.getDriverId(activity));//客户端唯一标识.String
            params.put("client", AppUtils.getDriverName());//客户端机型.String
            params.put("rate", StringUtils.screenRate(activity) + "");//客户端分辨率.String
            // uid and the login key come from shared preferences with "" as the default, and
            // String.valueOf turns whatever is stored into text.
            params.put("uid",  String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));//用户uid
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));//key
            params.put("face", face);//用户本人照片.String.多张之间以imagesFlag分隔
            params.put("nickname", nickname);//用户名.String
            params.put("mobile", mobile);//手机号.String
            params.put("idcard", idcard);//身份证号.String
            params.put("gender", gender);//性别.String.eg:1为男，2为女
            params.put("work_years", work_years);//从业年限.String
            params.put("zone", zone);//区域
            params.put("grant", grant);//营业执照.String.多张之间以imagesFlag分隔

            LogUtils.e("服务区域:"+zone);
            // In the debug log the key, nickname, grant, idcard, mobile and face values are
            // replaced by asterisks, while visitor, device id, client, rate, uid, zone, work_years
            // and gender are written in full.
            LogUtils.e("地址:https://api.beautyservice.example/Beautician/apply?visitor=" + AppUtils.getClientType() + "&" + "unique_id" + "=" + AppUtils.getDriverId(activity) + "&" + "client"
                    + "=" + AppUtils.getDriverName() + "&" + "rate" + "=" + StringUtils.screenRate(activity) + "&"
                    + "uid=" +  String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")) + "&" + "key=" + "***" + "&"
                    + "nickname=" + "***" + "&" + "zone=" + zone + "&"
                    + "grant=" + "***" + "&" + "work_years=" + work_years + "&" +
                    "gender=" + gender + "&" + "idcard=" + "***" + "&" +
                    "mobile=" + "***" + "&" + "face=" + "***"
            );

            asyncHttpClient.post("https://api.beautyservice.example/Beautician/apply", params, new AsyncHttpResponseHandler() {
                // The response fields start at -1 and "", so if the request ends without onSuccess
                // parsing a reply, onFinish shows the network error.
                int resultCode = -1;
                String msg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(getString(R.string.now_loading));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("申请注册美容师:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // The reply's "error" field is read as text and parsed to an int. 0
                            // means success, and any other value also reads "msg" for display.
                            resultCode = Integer.parseInt(jsonObject.getString("error"));
                            if (resultCode != 0) {
                                msg = jsonObject.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON, or lacks "error", counts as a
                            // network error just like an empty reply.
                            resultCode = -1;
                        }
                    } else {
                        resultCode = -1;
                    }
                }

                @Override
                public void onFinish() {
                    // Decides the outcome once the request is over. On 0 it clears the shared
                    // photo state, opens step two and closes this page; on -1 it shows the network
                    // error; on any other code it shows the server's message.
                    super.onFinish();
                    closeRequestDialog();
                    if (resultCode == 0) {
                        clearData();
                        startActivity(new Intent(activity, RegisterBeauticanStepTwo.class));
                        finish();
                    } else if (resultCode == -1) {
                        alert(getString(R.string.net_error));
                    } else {
                        alert(msg);
                    }
                }
            });
        } else {
            alert(getString(R.string.net_error));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with no data, for example after backing out of the chooser, leaves the zone
        // and the area label unchanged.
        if (data == null) {
            return;
        }
        // Any returned Intent is read as an area result. If an extra is missing, zone and the
        // label are set to null.
        String tmpUserArea = data.getStringExtra("AddAddressArea");//选择区域
        String tmpUserzone = data.getStringExtra("AddAddressCode");//选择区域编码
        zone = tmpUserzone;
        area.setText(tmpUserArea);
    }

    /**
     * 修改性别
     */
    private void showModifySexPopWindow() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.popwindow_modify_sex, null);

        man = (TextView) popView.findViewById(R.id.man);
        woman = (TextView) popView.findViewById(R.id.women);
        cancel = (TextView) popView.findViewById(R.id.cancel);

        man.setOnClickListener(this);
        woman.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Dims the activity window to 0.7 alpha while the popup is shown. closePopWindow restores
        // it to 1.
        WindowManager.LayoutParams params = activity.getWindow()
                .getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        // A new popup and new option views are built on each call, and closePopWindow drops the
        // popup reference afterwards.
        popupWindowModifySex = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.requestFocus();
        // A touch on the popup's root view closes it. Returning false leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });
        // The popup is made focusable before it is shown so that it receives input while open.
        popupWindowModifySex.setFocusable(true);
        popupWindowModifySex.update();
        // Anchored at the bottom of the activity's decor view, full width and as tall as its
        // content.
        popupWindowModifySex.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        AnimatorUtils.setY(popupWindowModifySex.getContentView(), popupWindowModifySex.getHeight(), 2800);
    }

    /**
     * 关闭pop
     */
    private void closePopWindow() {
        // The null and isShowing check makes repeated calls harmless. Only the first call
        // dismisses the popup, clears the reference and restores the window alpha.
        if ((null != popupWindowModifySex) && popupWindowModifySex.isShowing()) {
            popupWindowModifySex.dismiss();
            popupWindowModifySex = null;
            WindowManager.LayoutParams params = activity.getWindow()
                    .getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * 用户头像
     */
    private class PhotoGridAdapter1 extends BaseAdapter {
        /**
         * Adapter for the own-photo grid. It keeps no data and reads Bimp.drr on every call.
         */
        private LayoutInflater inflater; //视图容器

        public PhotoGridAdapter1(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One extra slot after the last photo holds the add tile. An empty list still yields
            // one slot, so the grid shows just the add tile.
            return (Bimp.drr.size() + 1);
        }

        @Override
        public Object getItem(int position) {
            // Items are identified only by their position, and the data is read from Bimp.drr in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row keeps its holder in the view tag, so the three child lookups run only
            // when a row is first inflated.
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

            // Recycled rows may have come from a hidden add tile, so the image is made visible
            // again before each bind.
            viewHolder.image.setVisibility(View.VISIBLE);
            if (position == Bimp.drr.size()) {
                viewHolder.deleteImage.setVisibility(View.GONE);
                viewHolder.vedioFlag.setVisibility(View.GONE);
                // When the list already holds MAX_IMAGE_SIZE items, the trailing slot sits at that
                // index and its image is hidden, so no add tile appears and the grid shows only
                // the photos.
                if (position == Constants.MAX_IMAGE_SIZE) {
                    viewHolder.image.setVisibility(View.GONE);
                    viewHolder.vedioFlag.setVisibility(View.GONE);
                } else {
                    viewHolder.image.setImageResource(R.drawable.activity_publish_add_image_bg);
                }
            } else {
                viewHolder.deleteImage.setVisibility(View.VISIBLE);
                // Type 0 is a still image loaded from its local path, with a default picture as
                // placeholder. Any other type shows the video flag and the item's stored bitmap.
                if (Bimp.drr.get(position).getType() == 0) {
                    viewHolder.vedioFlag.setVisibility(View.GONE);
                    ImageDownLoader.showLocationImage(Bimp.drr.get(position).getUrl(), viewHolder.image, R.drawable.icon_app_default_image_413);
                } else {
                    viewHolder.vedioFlag.setVisibility(View.VISIBLE);
                    viewHolder.image.setImageBitmap(Bimp.drr.get(position).getVedioBitmap());
                }

                // The listener keeps the position from the time of binding. A tap removes that
                // index from Bimp.drr and redraws, so the items after it shift down one place.
                viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除一张图片
                        Bimp.drr.remove(position);
                        PhotoGridAdapter1.this.notifyDataSetChanged();
                    }
                });
            }
            notifyDataSetChanged();
            return convertView;
        }

        /**
         * Holds the three child views of one grid cell so that a recycled view can be rebound
         * without looking them up again.
         */
        public class ViewHolder {
            public ImageView image;//照片
            public ImageView deleteImage;//删除该张照片的图标
            public ImageView vedioFlag;//视频标识
        }
    }

    /**
     * 营业执照
     */
    private class PhotoGridAdapter2 extends BaseAdapter {
        /**
         * Adapter for the license grid. It follows the same rules as PhotoGridAdapter1 but reads
         * and edits Bimp.drr0.
         */
        private LayoutInflater inflater; //视图容器

        public PhotoGridAdapter2(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Counts the license items plus one trailing add tile, so an empty list shows only the
            // add tile.
            return (Bimp.drr0.size() + 1);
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
            ViewHolder viewHolder = null;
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

            viewHolder.image.setVisibility(View.VISIBLE);
            // The trailing slot is the add tile, and it is hidden once Bimp.drr0 already holds
            // MAX_IMAGE_SIZE items.
            if (position == Bimp.drr0.size()) {
                viewHolder.deleteImage.setVisibility(View.GONE);
                viewHolder.vedioFlag.setVisibility(View.GONE);
                if (position == Constants.MAX_IMAGE_SIZE) {
                    viewHolder.image.setVisibility(View.GONE);
                    viewHolder.vedioFlag.setVisibility(View.GONE);
                } else {
                    viewHolder.image.setImageResource(R.drawable.activity_publish_add_image_bg);
                }
            } else {
                viewHolder.deleteImage.setVisibility(View.VISIBLE);
                if (Bimp.drr0.get(position).getType() == 0) {
                    viewHolder.vedioFlag.setVisibility(View.GONE);
                    ImageDownLoader.showLocationImage(Bimp.drr0.get(position).getUrl(), viewHolder.image, R.drawable.icon_app_default_image_413);
                } else {
                    viewHolder.vedioFlag.setVisibility(View.VISIBLE);
                    viewHolder.image.setImageBitmap(Bimp.drr0.get(position).getVedioBitmap());
                }

                // Removes the license item at the position bound to this cell and redraws the
                // license grid.
                viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除一张图片
                        Bimp.drr0.remove(position);
                        PhotoGridAdapter2.this.notifyDataSetChanged();
                    }
                });
            }
            notifyDataSetChanged();
            return convertView;
        }

        /**
         * Holds the license cell's child views for reuse on recycled rows, in the same way as the
         * photo grid's holder.
         */
        public class ViewHolder {
            public ImageView image;//照片
            public ImageView deleteImage;//删除该张照片的图标
            public ImageView vedioFlag;//视频标识
        }
    }
}
