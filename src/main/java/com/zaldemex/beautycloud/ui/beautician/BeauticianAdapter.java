/*
 * List adapter that shows one row per beautician, with avatar, name, service count, area and three
 * scores, and opens BeauticianHomeActivity for the tapped row. It keeps the list reference the
 * caller passes in. The caller fills or clears that list, then calls notifyDataSetChanged to
 * refresh the rows.
 */
package com.zaldemex.beautycloud.ui.beautician;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BeauticianAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The constructor replaces this with its argument, so the adapter and the caller share one
     * list object.
     */
    private List<BeauticianObject> beauticianObjectList = new ArrayList<>();
    private ImageLoadTool imageLoadTool = new ImageLoadTool();

    public BeauticianAdapter(Activity activity, List<BeauticianObject> mBeauticianObjectList) {
        this.activity = activity;
        this.beauticianObjectList = mBeauticianObjectList;
    }

    @Override
    public int getCount() {
        // The row count follows the shared list's current size.
        return beauticianObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A row is inflated only when no recycled view is offered. The ViewHolder stored in the
        // view's tag spares the findViewById lookups when the row is reused.
        if (null == convertView){
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_main_beautician_adapter,parent,false);
            mViewHolder = new ViewHolder();
            mViewHolder.mBeauticianLayout = (LinearLayout)convertView.findViewById(R.id.mBeauticianLayout);
            mViewHolder.mBeauticianImg = (CircleImageView)convertView.findViewById(R.id.mBeauticianImg);
            mViewHolder.mBeauticianName = (TextView)convertView.findViewById(R.id.mBeauticianName);
            mViewHolder.mServiceNum = (TextView)convertView.findViewById(R.id.mServiceNum);
            mViewHolder.mServiceArea = (TextView)convertView.findViewById(R.id.mServiceArea);
            mViewHolder.mSkillScore = (TextView)convertView.findViewById(R.id.mSkillScore);
            mViewHolder.mPunctualityScore = (TextView)convertView.findViewById(R.id.mPunctualityScore);
            mViewHolder.mCommunicationScore = (TextView)convertView.findViewById(R.id.mCommunicationScore);
            convertView.setTag(mViewHolder);
        }
        else {
            mViewHolder = (ViewHolder)convertView.getTag();
        }
        // Every field is set again on each call, because a recycled row still shows the data of
        // the item it last displayed.
        loadUserImage(mViewHolder.mBeauticianImg,beauticianObjectList.get(position).getBeauticianFace());
        mViewHolder.mBeauticianName.setText(beauticianObjectList.get(position).getBeauticianName());
        mViewHolder.mServiceNum.setText(beauticianObjectList.get(position).getServeNum());
        mViewHolder.mServiceArea.setText(beauticianObjectList.get(position).getServeZone());
        mViewHolder.mSkillScore.setText(beauticianObjectList.get(position).getSkillScore());
        mViewHolder.mPunctualityScore.setText(beauticianObjectList.get(position).getTimeScore());
        mViewHolder.mCommunicationScore.setText(beauticianObjectList.get(position).getCommunicationScore());

        // A new listener is set each time, so the captured position matches the current row. The
        // uid is read from the list at click time and sent as the "beauticianUid" extra.
        mViewHolder.mBeauticianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity,BeauticianHomeActivity.class);
                mIntent.putExtra("beauticianUid",beauticianObjectList.get(position).
                        getBeauticianUid());
                Global.startNewActivity(activity,mIntent);
            }
        });

        return convertView;
    }
    /**
     * Holds the row's child views; one is created per inflated row and kept in that row's tag.
     */
    class ViewHolder{
        LinearLayout mBeauticianLayout;
        CircleImageView mBeauticianImg;
        TextView mBeauticianName,mServiceNum,mServiceArea,mSkillScore,mPunctualityScore,
                mCommunicationScore;
    }

    /**
     * 加载美疗师头像
     *
     * @param iv  展示头像容器
     * @param url 头像地址
     */
    private void loadUserImage(ImageView iv, String url) {
        // The url is passed as given, without the Global.makeLargeUrl step the base fragment uses.
        imageLoadTool.loadBeauticianImage(iv, url);
    }
}
