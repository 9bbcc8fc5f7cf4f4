/*
 * Shows the device's images in a grid with a camera entry first, and lets the user switch albums
 * from a popup, preview images and take a photo. onCreate binds the views. initData then builds
 * the combined image list and the album list, initView hands the combined list to the grid adapter
 * and copies its paths into the static mList, and setListener wires up the clicks. Tapping a grid
 * cell either starts the camera or opens ImagePriviewActivity with mList and an index, and picking
 * an album replaces the adapter's list and rebuilds mList. Photos taken are appended to the shared
 * Bimp.drr list, which the preview button also reads.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.GroupImageAdapter;
import com.zaldemex.beautycloud.adapter.ShowImageAdapter;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
import com.zaldemex.beautycloud.model.ImageBucket;
import com.zaldemex.beautycloud.model.ImageItem;
import com.zaldemex.beautycloud.utils.AlbumHelper;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.view.IconCheckBox;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShowImageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.title)
    TextView title;// 标题
    @InjectView(R.id.showImageGridView)
    GridView showImageGridView;
    @InjectView(R.id.preview)
    Button preview;
    @InjectView(R.id.originalImageCheckBox)
    IconCheckBox originalImageCheckBox;// 图片原图CheckBox
    @InjectView(R.id.nextStep)
    Button nextStep;// 下一步
    @InjectView(R.id.flagLine)
    View mLayout;// popup依据此view显示
    @InjectView(R.id.backImage)
    ImageView backImage;// 返回图片
    @InjectView(R.id.topTitle)
    RelativeLayout topTitle;// 标题区域

    /**
     * Filled in initView, and again when an album is picked, with the image paths in grid order,
     * including the camera entry when shown. It is handed to the preview screen when a grid image
     * is tapped.
     */
    public static LinkedList<String> mList = new LinkedList<String>();

    private AlbumHelper albumHelper;

    /**
     * Index 0 holds the combined bucket built in initData, followed by each album in dataList
     * order, so a popup row position maps straight to an index here.
     */
    private List<ImageBucket> allList = new ArrayList<ImageBucket>();
    private List<ImageBucket> dataList = new ArrayList<ImageBucket>();
    /**
     * Starts with a placeholder item whose path is empty, which serves as the camera cell. Every
     * image from all albums follows it.
     */
    private List<ImageItem> imageItemList = new ArrayList<ImageItem>();

    private ShowImageAdapter showImageAdapter;

    private PopupWindow mPopupWindow;
    private int windowWitdh;
    private int windowHeight;

    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000000;
    /**
     * Set to the target file just before the camera starts and read back in onActivityResult,
     * because the photo is written to that file rather than returned in the result intent.
     */
    private String path = "";

    private LinkedList<String> mPauseList = new LinkedList<String>();

    /**
     * Pairs with onPause to report this screen's sessions to Umeng analytics.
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
        setContentView(R.layout.activity_show_image);
        // Views must be bound before initView and setListener, which use them directly.
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        activity = this;
        albumHelper = AlbumHelper.getHelper();
        albumHelper.init(getApplicationContext());

        dataList = albumHelper.getImagesBucketList(false);

        // 第一项为拍照入口
        ImageItem imageItem0 = new ImageItem();
        imageItem0.setImagePath("");
        imageItemList.add(imageItem0);

        // Appends each album's images in album order, so the camera cell stays at index 0.
        for (int i = 0; i < dataList.size(); i++) {
            for (int j = 0; j < dataList.get(i).imageList.size(); j++) {
                ImageItem imageItem = new ImageItem();
                imageItem = dataList.get(i).imageList.get(j);
                imageItemList.add(imageItem);
            }
        }

        ImageBucket imageBucket = new ImageBucket();
        // The combined bucket reuses imageItemList itself, so picking it from the popup shows the
        // camera cell as well.
        imageBucket.setBucketName(getString(R.string.camera_album));
        imageBucket.setImageList(imageItemList);
        allList.add(imageBucket);
        for (int i = 0; i < dataList.size(); i++) {
            allList.add(dataList.get(i));
        }
    }

    private void initView() {
        LogUtils.e("imageItemList:" + imageItemList.size());
        showImageGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        showImageAdapter = new ShowImageAdapter(ShowImageActivity.this, imageItemList);
        // When the adapter reports a non-empty list, its first path is appended to mPauseList. A
        // null or empty list removes the given path instead.
        showImageAdapter.setListCallback(new ShowImageAdapter.ListCallback() {
            @Override
            public void onListener(List<String> list, String path) {
                if (list != null && list.size() > 0) {
                    mPauseList.add(list.get(0));
                } else {
                    mPauseList.remove(path);
                }
            }
        });
        showImageAdapter.setTextCallback(new ShowImageAdapter.TextCallback() {
            @Override
            public void onListen(int count) {
            }
        });
        showImageGridView.setAdapter(showImageAdapter);
        // mList is static, so it is cleared first. Without this, paths left by an earlier instance
        // of this screen would stay ahead of the new ones.
        mList.clear();
        for (int i = 0; i < imageItemList.size(); i++) {
            mList.add(imageItemList.get(i).getImagePath());
        }
    }

    private void setListener() {
        preview.setOnClickListener(this);
        showImageGridView.setOnItemClickListener(this);
        topTitle.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Next step and back both only close the screen, and no result is set.
            case R.id.nextStep:
                finish();
                break;
            case R.id.backImage:
                finish();
                break;
            case R.id.topTitle:
                getPopWindow();
                break;
            case R.id.preview:
                // Opens the preview only when Bimp.drr holds at least one entry. It passes that
                // list under the same preview_list key that the grid tap uses.
                if (Bimp.drr != null && Bimp.drr.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("preview_list", Bimp.drr);
                    Intent intent = new Intent(this, ImagePriviewActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // 初始化PopupWindow
    private void getPopWindow() {
        // A new popup is built on each title tap. It is as wide as the screen and two thirds of
        // its height, so on a 1080 x 1920 display it is 1080 x 1280.
        View view = setPopWindowViews();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取分辨率
        windowWitdh = dm.widthPixels;
        windowHeight = dm.heightPixels;
        mPopupWindow = new PopupWindow(view, windowWitdh, windowHeight * 2 / 3);
        mPopupWindow.setFocusable(true);
        // Any dismissal, not only closePopWindow, restores full window opacity, which
        // setPopWindowViews lowered to 0.9.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // mLayout, bound to the flagLine view, anchors the popup just below it.
        mPopupWindow.showAsDropDown(mLayout); // 显示PopupWindow
        AnimatorUtils.setY(mPopupWindow.getContentView(), mPopupWindow.getHeight(), 4000 * 700);
    }

    // 设置PopupWindow内的组件
    private View setPopWindowViews() {
        View view = getLayoutInflater().inflate(R.layout.popwindow_select_photo, null);
        ListView popWindowListView = (ListView) view.findViewById(R.id.listview_popwindow);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.9f;
        getWindow().setAttributes(params);
        // With no albums the list gets no adapter and shows nothing.
        if (allList != null && allList.size() > 0) {
            GroupImageAdapter adapter = new GroupImageAdapter(allList, ShowImageActivity.this);
            popWindowListView.setAdapter(adapter);
        }
        popWindowListView.setSelector(R.drawable.activity_show_image_top_list_bg);// 背景选择器
        popWindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                List<ImageItem> items = new ArrayList<ImageItem>();
                // items is the bucket's own list, handed to the adapter as it is. For row 0 this
                // is imageItemList, camera cell included.
                items = allList.get(position).getImageList();
                title.setText(allList.get(position).bucketName);
                showImageAdapter.setList(items);
                showImageAdapter.notifyDataSetChanged();
                // mList is rebuilt so that grid positions and the paths sent to the preview stay
                // in step with the album now shown.
                mList.clear();
                for (int i = 0; i < items.size(); i++) {
                    mList.add(items.get(i).getImagePath());
                }

                closePopWindow();
            }
        });
        return view;
    }

    // 关闭PopupWindow
    private void closePopWindow() {
        // Guards against a second close. The popup is set to null so the next title tap builds a
        // fresh one.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.e("onItemClick:" + mList.size());
        // Position 0 is the camera entry when the combined list is shown.
        if (position == 0 && mList.get(0).isEmpty()) {
            doTakePhoto();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("preview_list", mList);
            bundle.putInt("preview_postion", position - 1);
            Intent intent = new Intent(this, ImagePriviewActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Needs mounted external storage, otherwise only a toast is shown. The photo goes to <external
     * storage>/zaldemex/<current millis>.jpg. The directory is created when absent.
     */
    private void doTakePhoto() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            File dir = new File(Environment.getExternalStorageDirectory() + "/zaldemex/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";// 用当前时间作为文件名
            File file = new File(dir, fileName);
            path = file.getPath();
            Uri imageUri = Uri.fromFile(file);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(openCameraIntent, TAKE_PICTURE);
        } else {
            Toast.makeText(ShowImageActivity.this, "没有储存卡", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // A new photo is added only while fewer than 9 entries are in Bimp.drr. At 9, the
                // taken photo is not recorded.
                if (Bimp.drr.size() < Constants.MAX_IMAGE_SIZE && resultCode == RESULT_OK) {
                    BimpModel model = new BimpModel();
                    // The entry is made of type 0 and the file path recorded before the camera
                    // started. A cancelled capture adds nothing.
                    model.setType(0);
                    model.setUrl(path);
                    Bimp.drr.add(model);
                }
                break;
        }

        // This runs for every request code and result code, including a cancelled capture, so
        // returning from the camera always closes this screen.
        finish();
    }
}
