/*
 * Lets the user pick gallery images up to a limit. onCreate binds the views by hand and reads the
 * limit and any earlier picks from the Intent. It then loads every image path from MediaStore into
 * mPhotos and attaches the grid. A tap toggles that path in mPicked, matched by string equality,
 * then refreshes the check marks and the done button. mPicked is the only selection state: the
 * adapter, the done label and the result all read it.
 */
package com.zaldemex.beautycloud.ui.photopick;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图：最多 EXTRA_MAX 张，EXTRA_PICKED 为已选的图；完成时以 "data"（ArrayList&lt;ImageInfo&gt;）返回全部已选（RESULT_OK）
 */
public class PhotoPickActivity extends BaseActivity {
    View mView;
    ImageView mBackImg;
    TextView mDone;
    GridView mGridView;
    /**
     * Defaults to 1 when the Intent has no EXTRA_MAX.
     */
    protected int max = 1;
    protected ArrayList<ImageInfo> mPicked = new ArrayList<ImageInfo>();
    /**
     * Every gallery path; grid cell i shows mPhotos.get(i).
     */
    protected List<String> mPhotos = new ArrayList<String>();
    protected PhotoAdapter photoAdapter = new PhotoAdapter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_photopick_photo_pick);
        mView = findViewById(R.id.mView);
        mBackImg = (ImageView) findViewById(R.id.mBackImg);
        mDone = (TextView) findViewById(R.id.mDone);
        mGridView = (GridView) findViewById(R.id.mGridView);
        max = getIntent().getIntExtra("EXTRA_MAX", 1);
        // The cast assumes an ArrayList of ImageInfo, the same form the done button returns. A
        // missing extra gives null and is skipped.
        ArrayList<ImageInfo> picked = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("EXTRA_PICKED");
        if (picked != null) {
            mPicked.addAll(picked);
        }
        setPadding();
        setStatusView(mView);
        mBackImg.setOnClickListener(onClickBack);
        mDone.setOnClickListener(onClickDone);
        // Runs before the adapter is set, so the grid's first layout already has every photo.
        loadPhotos();
        mGridView.setAdapter(photoAdapter);
        mGridView.setOnItemClickListener(onItemClickPhoto);
        // Sets the first label and enabled state. This matters when picks arrived through
        // EXTRA_PICKED.
        updateDone();
    }

    /**
     * 相册里的图片，新的在前，地址为 file:// 加文件路径
     */
    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves mPhotos empty, and the grid shows nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            mPhotos.add("file://" + cursor.getString(0));
        }
        cursor.close();
    }

    /**
     * Linear search by exact string that returns -1 when the path is absent. It runs for every
     * cell bound, so its cost grows with the number of picks.
     */
    private int indexOfPicked(String path) {
        for (int i = 0; i < mPicked.size(); i++) {
            if (mPicked.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 完成按钮显示已选数量，一张未选时不可点
     */
    private void updateDone() {
        // The format string gets the pick count, then the limit; for example 2 and 9.
        mDone.setText(String.format(getString(R.string.ui_screens_photo_pick_done), mPicked.size(), max));
        mDone.setEnabled(mPicked.size() > 0);
    }

    protected AdapterView.OnItemClickListener onItemClickPhoto = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String path = mPhotos.get(position);
            int index = indexOfPicked(path);
            // A picked photo is always unpicked. A new pick is refused once the count reaches max:
            // with max 3 and three picked, a fourth tap only shows the toast and changes nothing.
            if (index >= 0) {
                mPicked.remove(index);
            } else if (mPicked.size() >= max) {
                showBottomToast(String.format(getString(R.string.most_photo), max));
                return;
            } else {
                mPicked.add(new ImageInfo(path));
            }
            photoAdapter.notifyDataSetChanged();
            updateDone();
        }
    };

    protected View.OnClickListener onClickDone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent mIntent = new Intent();
            // mPicked is an ArrayList of Serializable ImageInfo, so it travels as one Serializable
            // extra under "data".
            mIntent.putExtra("data", mPicked);
            setResult(RESULT_OK, mIntent);
            finish();
        }
    };

    class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates once per new cell and caches both child views in the tag, so recycled cells
            // skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.ui_photopick_photo_pick_item, parent, false);
                holder = new ViewHolder();
                holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
                holder.mCheck = (TextView) convertView.findViewById(R.id.mCheck);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = mPhotos.get(position);
            getImageLoad().loadImage(holder.mImg, path);
            // The check mark is recomputed on every bind, so a recycled cell never keeps the mark
            // of its earlier photo.
            holder.mCheck.setVisibility(indexOfPicked(path) >= 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    class ViewHolder {
        ImageView mImg;
        TextView mCheck;
    }
}
