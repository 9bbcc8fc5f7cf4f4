/*
 * Shows device images in a grid grouped by album. The user can switch albums from a popup list,
 * open a picture in ImagePriviewActivity0, or take a new photo. onCreate injects the views, then
 * initData builds allList: first a bucket named by camera_album, holding a blank-path item
 * followed by every image of every album, then each real album. initView gives that combined list
 * to ShowImageAdapter0 and copies its paths into the static mList. Album selection later replaces
 * mList, and item taps pass it to the preview. Camera results are appended to the shared Bimp.drr0
 * list before the activity finishes.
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
import com.zaldemex.beautycloud.adapter.ShowImageAdapter0;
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

public class ShowImageActivity0 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.showImageGridView)
    GridView showImageGridView;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.preview)
    Button preview;
    @InjectView(R.id.originalImageCheckBox)
    IconCheckBox originalImageCheckBox;
    @InjectView(R.id.nextStep)
    Button nextStep;
    /**
     * Buckets listed in the popup. Index 0 is the combined camera bucket, and the albums follow in
     * the order AlbumHelper returned them.
     */
    private List<ImageBucket> allList = new ArrayList<ImageBucket>();
    private List<ImageBucket> dataList = new ArrayList<ImageBucket>();
    /**
     * Items for the combined bucket. Index 0 is a blank-path item, which onItemClick treats as the
     * camera tile.
     */
    private List<ImageItem> imageItemList = new ArrayList<ImageItem>();
    private ShowImageAdapter0 showImageAdapter0;
    private AlbumHelper albumHelper;
    @InjectView(R.id.flagLine)
    View mLayout;

    @InjectView(R.id.backImage)
    ImageView backImage;

    @InjectView(R.id.topTitle)
    RelativeLayout topTitle;

    private PopupWindow mPopupWindow;

    private int windowWitdh;
    private int windowHeight;

    /**
     * Static, so it outlives this activity. initView and album selection refill it with the paths
     * shown in the grid.
     */
    public static LinkedList<String> mList = new LinkedList<>();
    /**
     * Holds paths reported through the adapter's list callback; see the callback in initView.
     */
    private LinkedList<String> mPauseList = new LinkedList<>();

    /**
     * Output file path of the pending camera shot. doTakePhoto sets it and onActivityResult reads
     * it.
     */
    private String path = "";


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

    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0x000000;

    /**
     * The order matters. Views must be injected before initView uses them, and initData must fill
     * imageItemList before initView builds the adapter on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_image);

        ButterKnife.inject(this);

        initData();

        initView();

        setListener();

    }

    private void initData() {
        activity = this;

        // The helper is initialised with the application context before any buckets are read from
        // it.
        albumHelper = AlbumHelper.getHelper();
        albumHelper.init(getApplicationContext());
        dataList = albumHelper.getImagesBucketList(false);

        // The blank-path item goes in first so that it sits at grid position 0, where onItemClick
        // checks for the empty path.
        ImageItem mImageItem = new ImageItem();
        mImageItem.setImagePath("");
        imageItemList.add(mImageItem);


        // Flattens every album into one list after the blank item. With albums of 3 and 5 images,
        // imageItemList ends with 1 + 3 + 5 = 9 entries that share the album's item objects.
        for (int i = 0; i < dataList.size(); i++) {
            for (int j = 0; j < dataList.get(i).imageList.size(); j++) {
                mImageItem = new ImageItem();
                mImageItem = dataList.get(i).imageList.get(j);
                imageItemList.add(mImageItem);
            }
        }


        // The combined bucket comes first in allList, so popup position 0 brings back the full
        // grid and position k > 0 shows album k - 1 of dataList.
        ImageBucket mImageBucket = new ImageBucket();
        mImageBucket.setBucketName(activity.getString(R.string.camera_album));
        mImageBucket.setImageList(imageItemList);
        allList.add(mImageBucket);
        for (int i = 0; i < dataList.size(); i++) {
            allList.add(dataList.get(i));
        }

    }

    private void initView() {
        LogUtils.e("imageItemList:" + imageItemList.size());

        // A transparent selector hides the grid's default press highlight.
        showImageGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        showImageAdapter0 = new ShowImageAdapter0(activity, imageItemList);

        showImageAdapter0.setListCallback(new ShowImageAdapter0.ListCallback() {
            @Override
            public void onListener(List<String> list, String imagePath) {
                // A non-empty list adds its first entry to mPauseList. An empty or null list
                // removes imagePath instead.
                if (list != null && list.size() > 0) {
                    mPauseList.add(list.get(0));
                } else {
                    mPauseList.remove(imagePath);
                }

            }
        });


        showImageAdapter0.setTextCallback(new ShowImageAdapter0.TextCallback() {
            @Override
            public void onListen(int count) {

            }
        });
        showImageGridView.setAdapter(showImageAdapter0);

        // Because mList is static, it is cleared before refilling. Afterwards mList.get(i) is the
        // path at grid position i, and index 0 is the blank camera path.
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
    public void onClick(View v) {
        // nextStep and backImage both just finish the activity; topTitle opens the album popup.
        switch (v.getId()) {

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
                // The preview opens only when the shared Bimp.drr0 list has entries; otherwise the
                // tap does nothing.
                if (Bimp.drr0 != null && Bimp.drr0.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("preview_list", Bimp.drr0);
                    Intent intent = new Intent(activity, ImagePriviewActivity0.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds a new popup on each call, sized to the full screen width and two thirds of the screen
     * height, and shows it below mLayout. A 1080 by 1920 screen gives a 1080 by 1280 popup. The
     * dismiss listener sets window alpha back to 1, undoing the 0.9 set in setPopWindowViews.
     */
    private void getPopWindow() {

        View contentView = setPopWindowViews();

        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        windowWitdh = dm.widthPixels;
        windowHeight = dm.heightPixels;


        mPopupWindow = new PopupWindow(contentView, windowWitdh, windowHeight * 2 / 3);
        //设置允许在外点击消失
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });


        mPopupWindow.showAsDropDown(mLayout);
        AnimatorUtils.setY(mPopupWindow.getContentView(), mPopupWindow.getHeight(), 400 * 7000);

    }

    /**
     * Inflates the popup layout and dims the activity window to alpha 0.9. It attaches a
     * GroupImageAdapter only when allList has entries.
     */
    private View setPopWindowViews() {
        View contentView = getLayoutInflater().inflate(R.layout.popwindow_select_photo, null);
        ListView popWindowListView = (ListView) contentView.findViewById(R.id.listview_popwindow);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.9f;
        activity.getWindow().setAttributes(lp);
        // pop里面的列表
        if (allList != null && allList.size() > 0) {
            GroupImageAdapter mGroupImageAdapter = new GroupImageAdapter(allList, activity);
            popWindowListView.setAdapter(mGroupImageAdapter);
        }
        popWindowListView.setSelector(R.drawable.activity_show_image_top_list_bg);
        popWindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Swaps the grid adapter's list and the title, and refills mList with the album's
                // paths.
                List<ImageItem> dataList = new ArrayList<ImageItem>();
                // Takes the bucket's own list. Position 0 gives back imageItemList with its blank
                // camera item, while the other albums have no blank item, so their position 0 is a
                // real photo.
                dataList = allList.get(position).getImageList();

                title.setText(allList.get(position).bucketName);
                showImageAdapter0.setList(dataList);
                showImageAdapter0.notifyDataSetChanged();
                mList.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    mList.add(dataList.get(i).getImagePath());
                }
                closePopWindow();
            }
        });
        return contentView;
    }


    /**
     * Alpha is restored here if the popup is still showing, and by its dismiss listener otherwise.
     * The field is nulled, so the next title tap builds a fresh popup.
     */
    private void closePopWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }

    }


    /**
     * The camera tile at position 0 opens the camera. Other positions open the preview with the
     * shared mList and position - 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.e("onItemClick:" + mList.size());
        // With a real album shown, mList.get(0) is a real path, so position 0 opens the preview
        // instead of the camera.
        if (position == 0 && "".equals(mList.get(0))) {
            doTakePhoto();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("preview_list", mList);
            // The shift skips the blank camera entry in the combined bucket: grid position 3 sends
            // index 2.
            bundle.putInt("preview_postion", position - 1);
            Intent intent = new Intent(activity, ImagePriviewActivity0.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    private void doTakePhoto() {
        // Without mounted external storage a toast is shown and no camera intent is sent.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            Toast.makeText(activity, "没有储存卡", Toast.LENGTH_LONG).show();
            return;
        }

        // Photos go into zaldemex/ on external storage, and the folder is created on first use.
        String filePath = Environment.getExternalStorageDirectory() + "/zaldemex/";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        Intent intent
                = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The file is named by the current time in milliseconds. path keeps its full location for
        // onActivityResult.
        String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";//照片命名

        File out = new File(file, fileName);
        path = out.getPath();
        // Through EXTRA_OUTPUT the camera app writes the image to this file, so the picture is not
        // expected in the result intent.
        Uri uri = Uri.fromFile(out);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * A photo is added only while Bimp.drr0 holds fewer than 9 entries, as type 0 with its local
     * path. The activity finishes after any result, including cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // Both the size limit and RESULT_OK must hold. A cancelled shot, or a full drr0,
                // leaves the list unchanged.
                if (Bimp.drr0.size() < Constants.MAX_IMAGE_SIZE && resultCode == RESULT_OK) {
                    BimpModel mBimpModel = new BimpModel();
                    mBimpModel.setType(0);
                    mBimpModel.setUrl(path);
                    Bimp.drr0.add(mBimpModel);
                }
                break;
        }
        finish();
    }

}
