/*
 * Binds liked posts to list-view rows. Each row shows the poster's avatar, name, relative time,
 * client, text, and comment, share and like counts, with the like icon always in its checked
 * state, plus either one image, a multi-image preview or a video thumbnail. getView fills the
 * common parts of a row, then uses the model's numeric type to call setDynammicLayout for type 1
 * or setBeautySalonLayout for type 2; these set the share count and the click targets. Both
 * helpers read the viewHolder field that getView has just set, so they must be called from getView
 * after binding. Clicks open photo, detail or home screens through Intents started from the
 * adapter's activity.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonDynamicDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.model.ProfilePraiseModel;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProfilePraiseAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater mLayoutInflater;
    /**
     * Set on every getView call to the holder of the row being bound, and read right afterwards by
     * the two layout helpers; it refers to no other row.
     */
    private ViewHolder viewHolder;
    private List<ProfilePraiseModel> profilePraiseModels = new ArrayList<ProfilePraiseModel>();
    /**
     * ImageLoader is a process-wide singleton that loads each URL asynchronously into its target
     * view, using the display options passed with it.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options138_104;//图片加载属性
    private DisplayImageOptions options192_144;
    private DisplayImageOptions options640_400;
    private DisplayImageOptions options640_293;
    private DisplayImageOptions options640_320;
    private DisplayImageOptions options466_229;
    /**
     * Display options are fetched once in the constructor, so every row binds images with the same
     * prepared option objects rather than rebuilding them.
     */
    private DisplayImageOptions options413;

    public ProfilePraiseAdapter(Activity activity,
                                List<ProfilePraiseModel> profilePraiseModels) {
        this.activity = activity;
        this.profilePraiseModels = profilePraiseModels;
        mLayoutInflater = activity.getLayoutInflater();
        options413 = Options.getListOptions413();
        options138_104 = Options.getListOptions138_104();
        options192_144 = Options.getListOptions192_144();
        options466_229 = Options.getListOptions466_229();
        options640_293 = Options.getListOptions640_293();
        options640_320 = Options.getListOptions640_320();
        options640_400 = Options.getListOptions640_400();
    }

    @Override
    public int getCount() {
        return profilePraiseModels.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row must be inflated and its seventeen child views looked
        // up once. Recycled rows take the cached holder from the tag instead.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_profile_praise, null);
            viewHolder = new ViewHolder();

            viewHolder.recommendedTitleImageView = (RoundImageView) convertView.findViewById(R.id.recommendedTitleImageView);
            viewHolder.dynamicTitleIndex = (ImageView) convertView.findViewById(R.id.dynamicTitleIndex);
            viewHolder.recommendedTitleName = (TextView) convertView.findViewById(R.id.recommendedTitleName);
            viewHolder.recommendedTime = (TextView) convertView.findViewById(R.id.recommendedTime);
            viewHolder.sourceFrom = (TextView) convertView.findViewById(R.id.sourceFrom);
            viewHolder.dynamicContent = (TextView) convertView.findViewById(R.id.dynamicContent);
            viewHolder.shareButton = (IconButton) convertView.findViewById(R.id.shareButton);
            viewHolder.recommendedCommentBtn = (IconButton) convertView.findViewById(R.id.recommendedComment);
            viewHolder.dynamicPraiseLayout = (RelativeLayout) convertView.findViewById(R.id.dynamicPraiseLayout);
            viewHolder.dynamicPraiseNomalImage = (ImageView) convertView.findViewById(R.id.dynamicPraiseNomalImage);
            viewHolder.dynamicPraiseImage = (ImageView) convertView.findViewById(R.id.dynamicPraiseImage);
            viewHolder.dynamicPraiseNumber = (TextView) convertView.findViewById(R.id.dynamicPraiseNumber);
            viewHolder.dynamicImageLayout = (LinearLayout) convertView.findViewById(R.id.dynamicImageLayout);
            viewHolder.vedioImg = (ImageView) convertView.findViewById(R.id.vedioImg);
            viewHolder.OneImg = (ImageView) convertView.findViewById(R.id.OneImg);
            viewHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.moreLayout);
            viewHolder.MoreImg = (ImageView) convertView.findViewById(R.id.MoreImg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar uses the options413 set; every image slot below uses options640_293.
        imageLoader.displayImage(profilePraiseModels.get(position).getFace(), viewHolder.recommendedTitleImageView, options413);

        viewHolder.recommendedTitleName.setText(profilePraiseModels.get(position).getNickname());
        // The raw timestamp is first formatted by timestamp2Date, and that string is then passed
        // to friendly_time for a relative display.
        viewHolder.recommendedTime.setText(StringUtils.friendly_time(StringUtils.timestamp2Date(profilePraiseModels.get(position).getTime())));
        viewHolder.sourceFrom.setText(profilePraiseModels.get(position).getClient());
        // The index marker is hidden on every row of this list.
        viewHolder.dynamicTitleIndex.setVisibility(View.GONE);
        // 动态正文
        viewHolder.dynamicContent.setText(profilePraiseModels.get(position).getContent());
        viewHolder.recommendedCommentBtn.setText(profilePraiseModels.get(position).getCommentNum());
        // 赞
        viewHolder.dynamicPraiseNumber.setText(profilePraiseModels.get(position).getPraiseNum());

        // All three media views are hidden first so a recycled row never keeps media from its
        // previous post; the branches below reveal only what this post needs.
        viewHolder.vedioImg.setVisibility(View.GONE);
        viewHolder.moreLayout.setVisibility(View.GONE);
        viewHolder.OneImg.setVisibility(View.GONE);
        // Two or more images show the multi-image block holding the first image; for example,
        // three images put img[0] into MoreImg. Exactly one image goes into OneImg. With no
        // images, a non-empty thumb fills OneImg and shows the video marker; with neither, the row
        // shows no media.
        if (profilePraiseModels.get(position).getImg().size() > 0) {//是否有图片
            viewHolder.moreLayout.setVisibility(View.GONE);
            viewHolder.OneImg.setVisibility(View.GONE);
            if (profilePraiseModels.get(position).getImg().size() > 1) {//多图或单图
                viewHolder.moreLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(profilePraiseModels.get(position).getImg().get(0), viewHolder.MoreImg, options640_293);
            } else {
                viewHolder.OneImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(profilePraiseModels.get(position).getImg().get(0), viewHolder.OneImg, options640_293);
            }
        } else {
            if (!StringUtils.isEmpty(profilePraiseModels.get(position).getThumb())) {
                imageLoader.displayImage(profilePraiseModels.get(position).getThumb(), viewHolder.OneImg, options640_293);
                viewHolder.vedioImg.setVisibility(View.VISIBLE);
                viewHolder.OneImg.setVisibility(View.VISIBLE);
            }
        }
        // The listener is replaced on each bind and captures this row's position. getImg must be
        // backed by an ArrayList for the cast to succeed. The viewer opens at index 0 under the
        // "postion" extra, with the poster's nickname and text as title and content.
        viewHolder.dynamicImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, NetPhotoDisplayActivity.class);
                intent.putStringArrayListExtra("urls", (ArrayList<String>) profilePraiseModels.get(position).getImg());
                intent.putExtra("postion", 0);
                intent.putExtra("title", profilePraiseModels.get(position).getNickname());
                intent.putExtra("content", profilePraiseModels.get(position).getContent());
                activity.startActivity(intent);
            }
        });
        //点赞按钮的显示
        viewHolder.dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
        // 布局的东西
        switch (Integer.parseInt(profilePraiseModels.get(position).getType())) {
            // getType is parsed as an int, so it must hold digits. Values other than 1 and 2 match
            // no case, and this call then sets no share count or type-specific listeners.
            case 1://动态
                // Type 1 sends the text to the square detail screen, and the avatar and name to
                // the poster's own home page.
                setDynammicLayout(convertView, position);
                break;
            // Type 2 sends the text to the salon dynamic detail screen, and the avatar and name to
            // the salon's home page.
            case 2:
                setBeautySalonLayout(convertView, position);
                break;
        }

        return convertView;
    }

    /**
     * Caches the row's child views, grouped as header, content and footer, so recycled rows skip
     * repeated findViewById lookups.
     */
    class ViewHolder {
        /*************header*************/
        RoundImageView recommendedTitleImageView;
        ImageView dynamicTitleIndex;
        TextView recommendedTitleName;
        TextView recommendedTime;
        TextView sourceFrom;
        /**************content**************/
        LinearLayout dynamicImageLayout;
        ImageView vedioImg;
        ImageView OneImg;
        LinearLayout moreLayout;
        ImageView MoreImg;
        TextView dynamicContent;
        /*************footer************/
        IconButton recommendedCommentBtn;
        IconButton shareButton;
        RelativeLayout dynamicPraiseLayout;
        ImageView dynamicPraiseNomalImage;
        ImageView dynamicPraiseImage;
        TextView dynamicPraiseNumber;
    }

    /**
     * Relies on viewHolder already pointing at this row's holder, which getView sets before its
     * switch; convertView itself is not read. Sets the forward count and three listeners that each
     * capture position: the text opens the post detail by key, and the avatar and name open the
     * poster's page by uid.
     */
    private void setDynammicLayout(View convertView, final int position) {
        /**
         * 分享
         */
        viewHolder.shareButton.setText(profilePraiseModels.get(position).getTransmitNum());
        viewHolder.dynamicContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SquareDetailsActivity.class);
                intent.putExtra("dynamicKey", profilePraiseModels.get(position).getKey());
                activity.startActivity(intent);
            }
        });
        // Avatar and name share the same target, so either tap leads to the same user page.
        viewHolder.recommendedTitleImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", profilePraiseModels.get(position).getUid());
                activity.startActivity(intent);
            }
        });
        viewHolder.recommendedTitleName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", profilePraiseModels.get(position).getUid());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 美容院动态的东西
     *
     * @param convertView
     * @param position
     */
    private void setBeautySalonLayout(View convertView, final int position) {
        // Same holder precondition as setDynammicLayout. Here the key goes to the salon dynamic
        // detail screen, and both avatar and name pass getBeautyUid under the beautyId extra
        // instead of a user uid.
        viewHolder.shareButton.setText(profilePraiseModels.get(position).getTransmitNum());
        viewHolder.dynamicContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentParam = new Intent(activity, BeautySalonDynamicDetailsActivity.class);
                intentParam.putExtra("dynamicKey", profilePraiseModels.get(position).getKey());
                activity.startActivity(intentParam);
            }
        });
        viewHolder.recommendedTitleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BeautySalonHomeActivity.class);
                intent.putExtra("beautyId", profilePraiseModels.get(position).getBeautyUid());
                activity.startActivity(intent);
            }
        });
        viewHolder.recommendedTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BeautySalonHomeActivity.class);
                intent.putExtra("beautyId", profilePraiseModels.get(position).getBeautyUid());
                activity.startActivity(intent);
            }
        });
    }
}
