/*
 * Collects a review for one order: five rating bars, a required text comment and up to nine
 * photos, then posts them as form fields. After the views are injected, init builds the horizontal
 * photo strip and then attaches listeners. Rating and text changes set per-bar flags, and
 * updateButton turns these flags into the submit button's enabled state. The photo list is shared
 * with the gallery adapter and is rebuilt or trimmed in onActivityResult from picker, camera and
 * pager results. On submit, each photo is encoded into one string joined by imagesFlag, and
 * onFinish turns the response code into a success or error dialog.
 */
package com.zaldemex.beautycloud.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.Constants;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseStatusBarActivity;
import com.zaldemex.beautycloud.ui.photopick.ImageInfo;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.ui.photopick.PhotoOperate;
import com.zaldemex.beautycloud.ui.photopick.PhotoPickActivity;
import com.zaldemex.beautycloud.ui.view.SimpleTextWatcher;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.NetWorkUtils;
import com.zaldemex.beautycloud.util.PictureUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.apache.http.Header;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_order_add_comment)
public class AddCommentActivity extends BaseStatusBarActivity {
    /**
     * Target size passed to ImageLoader in onBindViewHolder; being public static, one value is
     * shared by every instance of this screen.
     */
    public static ImageSize mSize;
    /**
     * Ordered list of chosen photos. The same list object is handed to GalleryAdapter, so every
     * change here reaches the strip only after notifyDataSetChanged is called.
     */
    protected ArrayList<AddCommentActivity.PhotoData> mData = new ArrayList<AddCommentActivity.PhotoData>();
    protected GalleryAdapter galleryAdapter;
    private PhotoOperate photoOperate = new PhotoOperate(this);
    protected String orderId = "";
    /**
     * One flag per rating bar, in the order effect, environment, skills, punctuality,
     * communication; each becomes true once its bar's rating is above zero.
     */
    protected Boolean mIsSet1 = false;
    protected Boolean mIsSet2 = false;
    protected Boolean mIsSet3 = false;
    protected Boolean mIsSet4 = false;
    protected Boolean mIsSet5 = false;
    /**
     * Separator put between encoded images in the "image" field; it is filled in onCreate.
     */
    protected String imagesFlag = "";
    @ViewById
    View mView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    EditText mEdit;
    @ViewById
    RatingBar mEffectRatingBar, mEnvironmentRatingBar, mSkillsRatingBar, mPunctualityRatingBar, mCommunicationRatingBar;
    @ViewById
    TextView mEffectScore, mEnvironmentScore, mSkillsRatingScore, mPunctualityScore, mCommunicationScore;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    Button mCommitBtn;
    /**
     * Path of the camera capture, read back when RESULT_REQUEST_PHOTO returns, so it must be
     * non-null by then.
     */
    private Uri fileUri;
    /**
     * Rechecks the button after every edit, so clearing the text disables submit again.
     */
    TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    };

    /**
     * The button is enabled only when all five ratings are above zero and the comment is
     * non-empty; the first unmet condition wins. Example: five ratings set and empty text gives
     * disabled.
     */
    private void updateButton() {
        if (mIsSet1 == false) {
            mCommitBtn.setEnabled(false);
        } else if (mIsSet2 == false) {
            mCommitBtn.setEnabled(false);
        } else if (mIsSet3 == false) {
            mCommitBtn.setEnabled(false);
        } else if (mIsSet4 == false) {
            mCommitBtn.setEnabled(false);
        } else if (mIsSet5 == false) {
            mCommitBtn.setEnabled(false);
        } else if (mEdit.getText().toString().length() == 0) {
            mCommitBtn.setEnabled(false);
        } else {
            mCommitBtn.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPadding();
        // Null if the extra is absent; the value is sent unchanged as "orderId".
        orderId = getIntent().getStringExtra("orderId");

        // Separator placed between the encoded images
        for (int i = 0; i < 20; i++) {
            imagesFlag += "@#$";
        }
    }

    @AfterViews
    protected void init() {
        // initRecyclerView must run before setListener, because setListener calls
        // galleryAdapter.setOnItemClickListener, and galleryAdapter is still null until
        // initRecyclerView creates it.
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        initRecyclerView();
        setListener();
    }

    /**
     * Request code for the image pager, whose result lists the photos to delete.
     */
    public static final int RESULT_REQUEST_IMAGE = 1007;

    /**
     * Shows one tile per photo plus a trailing "add" tile while fewer than PHOTO_MAX_COUNT photos
     * are chosen.
     */
    static class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        /********************************************************** Item点击接口 */
        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        private LayoutInflater mInflater;
        private OnItemClickListener mOnItemClickListener;

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
        /********************************************************** Item点击接口 */

        private ArrayList<PhotoData> mData;
        /**
         * Keeps every holder ever created, so an async image callback can find whichever holder
         * currently shows that uri even after recycling.
         */
        private ArrayList<ViewHolder> holderList = new ArrayList<>();

        public GalleryAdapter(ArrayList<PhotoData> mData) {
            this.mData = mData;
            mInflater = LayoutInflater.from(BaseActivity.activity);
        }

        /**
         * 自定义的ViewHolder，持有每个Item的的所有界面元素
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout mPhotoLayout;
            ImageView mImg;
            LinearLayout mAddImgLayout;
            String uri = "";

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds only the most recently created holder; onCreateViewHolder returns it at once.
         */
        private ViewHolder viewHolder;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(R.layout.ui_adapter_photo_gallery, viewGroup, false);
            viewHolder = new ViewHolder(view);
            viewHolder.mPhotoLayout = (RelativeLayout) view.findViewById(R.id.mPhotoLayout);
            viewHolder.mImg = (ImageView) view.findViewById(R.id.mImg);
            viewHolder.mAddImgLayout = (LinearLayout) view.findViewById(R.id.mAddImgLayout);
            holderList.add(viewHolder);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // The last position is the add tile unless the list is full. Example: 3 photos gives a
            // count of 4, so position 3 is the add tile; 9 photos gives a count of 9 and no add
            // tile.
            if (position == getItemCount() - 1 && mData.size() != PHOTO_MAX_COUNT) {
                holder.mPhotoLayout.setVisibility(View.VISIBLE);
                holder.mAddImgLayout.setVisibility(View.VISIBLE);
                holder.mImg.setVisibility(View.INVISIBLE);
                // Clearing uri stops pending image callbacks from painting a photo onto this add
                // tile.
                holder.uri = "";
            } else {
                holder.mPhotoLayout.setVisibility(View.VISIBLE);
                holder.mAddImgLayout.setVisibility(View.INVISIBLE);
                holder.mImg.setVisibility(View.VISIBLE);
                PhotoData photoData = mData.get(position);
                Uri data = photoData.uri;
                // The uri is stored before loading starts, so the callback can match this holder
                // by it.
                holder.uri = data.toString();
                // Loading is asynchronous. The callback does not paint the captured holder; it
                // paints the holders whose current uri equals the loaded one, so a holder rebound
                // to another photo in the meantime keeps its new image.
                ImageLoader.getInstance().loadImage(data.toString(), mSize, new SimpleImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        for (ViewHolder item : holderList) {
                            if (item.uri.equals(imageUri)) {
                                item.mImg.setImageBitmap(loadedImage);
                            }
                        }
                    }
                });
            }

            // The position is read when the click happens, not at bind time, so it matches the
            // current layout after items shift.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickListener.onItemClick(holder.itemView, pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A full list shows just the photos; otherwise there is one extra slot for the add
            // tile. Example: 0 photos gives 1 item, which is only the add tile.
            return mData.size() == PHOTO_MAX_COUNT ? mData.size() : mData.size() + 1;
        }
    }

    /**
     * One listener serves all five bars and tells them apart by object identity. The label gets
     * the float as text, such as "3.5", and startSubmit later sends these label texts as the
     * scores.
     */
    protected RatingBar.OnRatingBarChangeListener ratingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            if (ratingBar == mEffectRatingBar) {
                mEffectScore.setText("" + rating);
                if (rating > 0) {
                    mIsSet1 = true;
                } else {
                    mIsSet1 = false;
                }
            } else if (ratingBar == mEnvironmentRatingBar) {
                mEnvironmentScore.setText("" + rating);
                if (rating > 0) {
                    mIsSet2 = true;
                } else {
                    mIsSet2 = false;
                }
            } else if (ratingBar == mSkillsRatingBar) {
                mSkillsRatingScore.setText("" + rating);
                if (rating > 0) {
                    mIsSet3 = true;
                } else {
                    mIsSet3 = false;
                }
            } else if (ratingBar == mPunctualityRatingBar) {
                mPunctualityScore.setText("" + rating);
                if (rating > 0) {
                    mIsSet4 = true;
                } else {
                    mIsSet4 = false;
                }
            } else if (ratingBar == mCommunicationRatingBar) {
                mCommunicationScore.setText("" + rating);
                if (rating > 0) {
                    mIsSet5 = true;
                } else {
                    mIsSet5 = false;
                }
            }
            // Recomputed on every change, so resetting any bar to zero disables submit.
            updateButton();
        }
    };

    /**
     * The final updateButton call sets the starting state, which is disabled because all flags
     * begin false.
     */
    protected void setListener() {
        mEffectRatingBar.setOnRatingBarChangeListener(ratingBarChangeListener);
        mEnvironmentRatingBar.setOnRatingBarChangeListener(ratingBarChangeListener);
        mSkillsRatingBar.setOnRatingBarChangeListener(ratingBarChangeListener);
        mPunctualityRatingBar.setOnRatingBarChangeListener(ratingBarChangeListener);
        mCommunicationRatingBar.setOnRatingBarChangeListener(ratingBarChangeListener);
        galleryAdapter.setOnItemClickListener(onItemClickGallery);
        mCommitBtn.setOnClickListener(onClickSubmit);
        mEdit.addTextChangedListener(textWatcher);
        updateButton();
    }

    protected void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        galleryAdapter = new GalleryAdapter(mData);
        mRecyclerView.setAdapter(galleryAdapter);
    }

    /**
     * Shared cap for the adapter's add tile and for the picker.
     */
    public static final int PHOTO_MAX_COUNT = 9;

    protected GalleryAdapter.OnItemClickListener onItemClickGallery = new GalleryAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The add tile always sits right after the last photo, so its position equals
            // mData.size(). When the list holds 9 photos, positions run 0 to 8, so this branch
            // cannot be reached.
            if (position == mData.size()) {
                startPhotoPickActivity();
            } else {
                // Opens the pager on all photo uris at the tapped index with deletion allowed;
                // removed uris come back under "mDelUrls".
                Intent intent = new Intent(BaseActivity.activity, ImagePagerActivity_.class);
                ArrayList<String> arrayUri = new ArrayList<>();
                for (AddCommentActivity.PhotoData item : mData) {
                    arrayUri.add(item.uri.toString());
                }
                intent.putStringArrayListExtra("imageUrls", arrayUri);
                intent.putExtra("position", position);
                intent.putExtra("isDelete", true);
                startActivityForResult(intent, RESULT_REQUEST_IMAGE);
            }
        }
    };

    protected View.OnClickListener onClickSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Connectivity is checked before the progress dialog and upload start.
            if (NetWorkUtils.isNetworkConnected(BaseActivity.activity)) {
                startSubmit();
            } else {
                showRequestFailDialog(getString(R.string.connect_service_fail));
            }
        }
    };

    /**
     * 存储照片信息
     */
    public static class PhotoData {
        Uri uri = Uri.parse("");
        String serviceUri = "";
        ImageInfo mImageinfo;

        /**
         * Restores a photo from its serializable form, parsing the uri back from its string.
         */
        public PhotoData(PhotoDataSerializable data) {
            uri = Uri.parse(data.uriString);
            serviceUri = data.serviceUri;
            mImageinfo = data.mImageInfo;
        }

        public PhotoData(File file, ImageInfo info) {
            this.uri = Uri.fromFile(file);
            mImageinfo = info;
        }
    }

    /**
     * Android's Uri is not java.io.Serializable, so this form stores the uri as a string; it
     * round-trips through PhotoData's first constructor.
     */
    public static class PhotoDataSerializable implements Serializable {
        ImageInfo mImageInfo;
        String uriString = "";
        String serviceUri = "";

        public PhotoDataSerializable(PhotoData data) {
            uriString = data.uri.toString();
            serviceUri = data.serviceUri;
            mImageInfo = data.mImageinfo;
        }
    }

    public static final int RESULT_REQUEST_PICK_PHOTO = 1003;
    public static final int RESULT_REQUEST_PHOTO = 1005;
    protected String image = "";

    /**
     * 启动多选页参数添加
     */
    private void startPhotoPickActivity() {
        //剩余可用数量
        int counts = PHOTO_MAX_COUNT - mData.size();
        if (counts <= 0) {
            showRequestFailDialog(String.format(getString(R.string.most_photo), PHOTO_MAX_COUNT));
        } else {
            Intent intent = new Intent(activity, PhotoPickActivity.class);
            // The picker gets the full cap plus the photos already chosen, because its result
            // replaces the whole list rather than adding to it.
            intent.putExtra("EXTRA_MAX", PHOTO_MAX_COUNT);
            ArrayList<ImageInfo> pickImages = new ArrayList<>();
            for (AddCommentActivity.PhotoData item : mData) {
                pickImages.add(item.mImageinfo);
            }
            intent.putExtra("EXTRA_PICKED", pickImages);
            startActivityForResult(intent, RESULT_REQUEST_PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RESULT_REQUEST_PICK_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                //显示照片
                try {
                    // The list is cleared and rebuilt from the picker's full selection. If scaling
                    // throws partway, it keeps only the photos handled before the failure, and the
                    // adapter is still notified.
                    mData.clear();
                    ArrayList<ImageInfo> pickPhots = (ArrayList<ImageInfo>) data.getSerializableExtra("data");
                    for (ImageInfo item : pickPhots) {
                        Uri uri = Uri.parse(item.path);
                        // Scaling writes a new file that the tile displays, while the ImageInfo
                        // keeps the original path.
                        File outputFile = photoOperate.scal(uri);
                        mData.add(new AddCommentActivity.PhotoData(outputFile, item));
                    }
                } catch (Exception e) {
                    showMiddleToast("缩放图片失败");
                    Global.errorLog(e);
                }
                galleryAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == RESULT_REQUEST_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A camera capture adds one photo to the existing list instead of replacing
                    // it.
                    ImageInfo mImageinfo = new ImageInfo(fileUri.getPath());
                    File outputFile = photoOperate.scal(fileUri);
                    mData.add(new AddCommentActivity.PhotoData(outputFile, mImageinfo));
                    galleryAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    showMiddleToast("缩放图片失败");
                    Global.errorLog(e);
                }
            }
        } else if (requestCode == RESULT_REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // Each uri returned by the pager is matched by its string form against the chosen
                // photos.
                ArrayList<String> delUris = data.getStringArrayListExtra("mDelUrls");
                for (String item : delUris) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).uri.toString().equals(item)) {
                            mData.remove(i);
                        }
                    }
                    galleryAdapter.notifyDataSetChanged();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startSubmit() {
        // The dialog stays open until onFinish closes it, whether the request succeeds or fails.
        showRequestDialog("评价中");
        // Reset so a second submit does not append to the previous encoding.
        image = "";
        if (mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                // The separator is added only between images, never after the last one. Example: 3
                // photos give enc0 + imagesFlag + enc1 + imagesFlag + enc2; no photos leave image
                // as "".
                if (i + 1 < mData.size()) {
                    // The source is mImageinfo.path, the picker's path, not the scaled file behind
                    // uri.
                    image += PictureUtil.bitmapToString(mData.get(i).mImageinfo.path) + imagesFlag;
                } else {
                    image += PictureUtil.bitmapToString(mData.get(i).mImageinfo.path);
                }
            }
        }
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Common request fields come from the base class before the screen's own fields are added.
        getBasalRequestParams(params);
        params.put("orderId", orderId);  //订单id
        params.put("content", mEdit.getText().toString());   //评论的文本内容
        params.put("image", image);   //图片评论 每张图片中间用imagesFlag隔开
        // The scores are the rating labels' text, for example "4.0" for four stars.
        params.put("envScore", mEnvironmentScore.getText().toString());  //环境分数
        params.put("effectScore", mEffectScore.getText().toString());  //效果分数
        params.put("skillScore", mSkillsRatingScore.getText().toString());  //技术分数
        params.put("timeScore", mPunctualityScore.getText().toString());  //准时分数
        params.put("communicationScore", mCommunicationScore.getText().toString());  //沟通分数
        asyncHttpClient.post("https://api.beautyservice.example/v3/Evaluate", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("评价预约项目订单返回的数据：" + new String(responseBody));
                try {
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0)
                        msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 marks a transport failure and selects the connection-failure dialog in
                // onFinish.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    showRequestSuccessDialog(getString(R.string.comment_success));
                    // After the success dialog's delay, mIsBackRefresh is set and the screen
                    // finishes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appContext.mIsBackRefresh = true;
                            finish();
                        }
                    }, Constants.RequestSuccessDialogHandlerTime);
                } else {
                    // Covers every other code, including the parse-failure -1, using the parsed
                    // reply when one exists.
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }
}
