/*
 * Binds a list of collection entries to rows of a single inflated layout that holds four
 * alternative sections: a project banner, a forwarded post, a plain post, and a project article.
 * getView finds or reuses a row, hides every section through hideLayout, then reads the entry's
 * type string and calls exactly one set* helper to fill and show one section. The helpers read the
 * shared viewHolder field instead of taking it as a parameter, so they depend on getView having
 * assigned it for the current row just before. Click listeners start detail, profile or photo
 * activities and pass each entry's id, key, uid or image URLs as intent extras; images load
 * through the Universal Image Loader singleton with preset display options.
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
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.activity.ProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.ProjectItemDetailsActivity;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.model.CollectionModel;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater mLayoutInflater;
    /**
     * Holder of the row being bound right now; getView reassigns it on every call, and the set*
     * helpers and hideLayout read it, so none of them may run outside a getView pass.
     */
    private ViewHolder viewHolder;
    /**
     * The empty list is replaced at once by the constructor argument, which is stored by
     * reference, so the adapter shows whatever that caller-owned list holds whenever the list view
     * asks; passing null makes getCount throw.
     */
    private List<CollectionModel> collectionModelList = new ArrayList<CollectionModel>();
    private HomeProjectItemAdapter homeProjectItemAdapter;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options413, options138_104, options640_400, options466_229, options640_293, options640_320, options192_144;

    public CollectionAdapter(Activity activity, List<CollectionModel> collectionModelList) {
        this.activity = activity;
        this.collectionModelList = collectionModelList;
        this.mLayoutInflater = this.activity.getLayoutInflater();
        // The option sets are fetched once per adapter rather than once per row; options413 serves
        // avatars and project article thumbnails, while options640_293 serves project banners and
        // post images.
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
        // One row per entry, with no header or footer rows.
        return collectionModelList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns no model, so code that asks the adapter for an item gets null; the click
        // listeners below index the list by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a fresh row pays for inflation and the findViewById lookups; the holder is then
        // kept as the view's tag so recycled rows skip both.
        if (convertView == null) {

            convertView = mLayoutInflater.inflate(R.layout.adapter_collection, null);
            viewHolder = new ViewHolder();

            viewHolder.homeDynamicLayout = (LinearLayout) convertView.findViewById(R.id.homeDynamicLayout);
            //头像
            viewHolder.recommendedTitleImageView = (RoundImageView) convertView.findViewById(R.id.recommendedTitleImageView);
            //头像指示图标
            viewHolder.dynamicTitleIndex = (ImageView) convertView.findViewById(R.id.dynamicTitleIndex);
            //标题名称
            viewHolder.recommendedTitleName = (TextView) convertView.findViewById(R.id.recommendedTitleName);

            //原始时间
            viewHolder.recommendedTime = (TextView) convertView.findViewById(R.id.recommendedTime);
            //原始发布来源
            viewHolder.sourceFrom = (TextView) convertView.findViewById(R.id.sourceFrom);
            //动态内容
            viewHolder.dynamicContent = (TextView) convertView.findViewById(R.id.dynamicContent);

            //分享按钮
            viewHolder.shareButton = (IconButton) convertView.findViewById(R.id.shareButton);
            //评论按钮
            viewHolder.recommendedCommentBtn = (IconButton) convertView.findViewById(R.id.recommendedComment);
            //点赞图标
            viewHolder.dynamicPraiseLayout = (RelativeLayout) convertView.findViewById(R.id.dynamicPraiseLayout);
            //点赞动效图标
            viewHolder.dynamicPraiseNomalImage = (ImageView) convertView.findViewById(R.id.dynamicPraiseNomalImage);
            //点赞动效图标
            viewHolder.dynamicPraiseImage = (ImageView) convertView.findViewById(R.id.dynamicPraiseImage);
            //点赞数量
            viewHolder.dynamicPraiseNumber = (TextView) convertView.findViewById(R.id.dynamicPraiseNumber);
            //内容图片是否显示
            viewHolder.dynamicImageLayout = (LinearLayout) convertView.findViewById(R.id.dynamicImageLayout);
            viewHolder.vedioImg = (ImageView) convertView.findViewById(R.id.vedioImg);
            //内容图片
            viewHolder.OneImg = (ImageView) convertView.findViewById(R.id.OneImg);
            viewHolder.moreLayout = (LinearLayout) convertView.findViewById(R.id.moreLayout);
            viewHolder.MoreImg = (ImageView) convertView.findViewById(R.id.MoreImg);

            viewHolder.homeDynamicForwadeLayout = (LinearLayout) convertView.findViewById(R.id.homeDynamicForwadeLayout);
            //被转发头像
            viewHolder.forwadeTitleImageView = (RoundImageView) convertView.findViewById(R.id.forwadeTitleImageView);
            //被转发头像指示图标
            viewHolder.forwadeDynamicTitleIndex = (ImageView) convertView.findViewById(R.id.forwadeDynamicTitleIndex);
            //原始发布者姓名
            viewHolder.forwardeUserName = (TextView) convertView.findViewById(R.id.forwardeUserName);

            //原始时间
            viewHolder.forwardeTime = (TextView) convertView.findViewById(R.id.forwardeTime);
            //原始发布来源
            viewHolder.forwardeSourceFrom = (TextView) convertView.findViewById(R.id.forwardeSourceFrom);
            //原始内容
            viewHolder.forwardeContent = (TextView) convertView.findViewById(R.id.forwardeContent);
            //原始内容图片
            viewHolder.forwardeImage = (ImageView) convertView.findViewById(R.id.forwardeImage);
            //原始微博的布局
            viewHolder.originDynamic = (RelativeLayout) convertView.findViewById(R.id.originDynamic);
            //转发者发表的内容
            viewHolder.forwarderPublishContent = (TextView) convertView.findViewById(R.id.forwarderPublishContent);
            //转发者姓名
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            viewHolder.forwarde_shareButton = (IconButton) convertView.findViewById(R.id.forwarde_shareButton);
            viewHolder.forwarde_recommendedComment = (IconButton) convertView.findViewById(R.id.forwarde_recommendedComment);
            viewHolder.dorwardeDynamicPraiseLayout = (RelativeLayout) convertView.findViewById(R.id.dorwardeDynamicPraiseLayout);
            viewHolder.dorwardeDynamicPraiseNumber = (TextView) convertView.findViewById(R.id.dorwardeDynamicPraiseNumber);
            viewHolder.dorwardeDynamicPraiseImage = (ImageView) convertView.findViewById(R.id.dorwardeDynamicPraiseImage);
            viewHolder.dorwardedDnamicPraiseNomalImage = (ImageView) convertView.findViewById(R.id.dorwardedDnamicPraiseNomalImage);

            viewHolder.projectLayout = (LinearLayout) convertView.findViewById(R.id.projectLayout);
            viewHolder.projectImage = (ImageView) convertView.findViewById(R.id.projectImage);
            viewHolder.projectHeaderText = (TextView) convertView.findViewById(R.id.projectHeaderText);
            viewHolder.projectItem = (LinearLayout) convertView.findViewById(R.id.projectItem);
            viewHolder.projectItemImage = (ImageView) convertView.findViewById(R.id.projectListImageView);
            viewHolder.projectListTitle = (TextView) convertView.findViewById(R.id.projectListTitle);
            viewHolder.projectIntro = (TextView) convertView.findViewById(R.id.projectIntro);
            viewHolder.projectPraise = (IconButton) convertView.findViewById(R.id.projectPraise);
            viewHolder.projectComment = (IconButton) convertView.findViewById(R.id.projectComment);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row still shows the previous entry's text, images, visibility and
            // listeners, which is why every bind below resets visibility before filling anything.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Must run before the type branch: a row recycled from a different type would otherwise
        // keep its old section visible beside the new one.
        hideLayout();
        // The type is compared with equals on the string itself, so a null type throws
        // NullPointerException, and any value other than "1", "2" or "3" leaves all four sections
        // hidden and the row blank.
        String type = collectionModelList.get(position).getType();
        if (type.equals("1")) {

            setProjectView(position);

        } else if (type.equals("2")) {
            // A post with at least one transmit entry is drawn as a forward, otherwise as a plain
            // post; for example, two transmit entries choose setForwadeDynamic. A null transmit
            // list throws here.
            if (collectionModelList.get(position).getTransmitContents().size() > 0) {
                setForwadeDynamic(position);
            } else {
                setDynamic(position);
            }


        } else if (type.equals("3")) {


            setProjectItemLayout(position);


        }


        return convertView;
    }

    /**
     * Fills the project article section: the first picture if there is one, the content as the
     * intro and the title, and a click that opens ProjectItemDetailsActivity with the entry's
     * articleId.
     */
    private void setProjectItemLayout(final int position) {
        viewHolder.projectItem.setVisibility(View.VISIBLE);
        if (collectionModelList.get(position).getPic().size() > 0) {
            imageLoader.displayImage(collectionModelList.get(position).getPic().get(0), viewHolder.projectItemImage, options413);
        } else {
            // Cancelling the pending load first stops a download started for an earlier row on
            // this recycled ImageView from landing after the image is cleared.
            imageLoader.cancelDisplayTask(viewHolder.projectItemImage);
            viewHolder.projectItemImage.setImageDrawable(null);
        }
        viewHolder.projectIntro.setText(collectionModelList.get(position).getContent());
        viewHolder.projectListTitle.setText(collectionModelList.get(position).getTitle());
        // A new listener replaces the old one on each bind; it captures the final position and
        // reads the list only when tapped, so it sees the entry at that position at click time.
        viewHolder.projectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ProjectItemDetailsActivity.class);
                intent.putExtra("articleId", collectionModelList.get(position).getArticleId());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Fills the project banner section with the first picture at 640x293 options, a header of the
     * description followed by the tag name in brackets, and a click that opens
     * ProjectDetailsActivity.
     */
    private void setProjectView(final int position) {
        viewHolder.projectLayout.setVisibility(View.VISIBLE);
        if (collectionModelList.get(position).getPic().size() > 0) {
            imageLoader.displayImage(collectionModelList.get(position).getPic().get(0), viewHolder.projectImage, options640_293);
        } else {
            imageLoader.cancelDisplayTask(viewHolder.projectImage);
            viewHolder.projectImage.setImageDrawable(null);
        }
        // For example, a description "Spring" with tag name "Skin" gives "Spring[Skin]"; a null
        // tag name is concatenated as the text "null".
        viewHolder.projectHeaderText.setText(collectionModelList.get(position).getDesc() + "[" + collectionModelList.get(position).getTagName() + "]");
        viewHolder.projectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ProjectDetailsActivity.class);
                // The extra key is "subjectId" but the value comes from the entry's specialId.
                intent.putExtra("subjectId", collectionModelList.get(position).getSpecialId());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Fills the forwarded post section; it reads the first transmit entry without a check, so it
     * relies on getView calling it only when the transmit list is non-empty.
     */
    private void setForwadeDynamic(final int position) {
        viewHolder.homeDynamicForwadeLayout.setVisibility(View.VISIBLE);

        // An empty avatar URL falls back to the bundled default image instead of starting a load.
        if (!StringUtils.isEmpty(collectionModelList.get(position).getFace())) {
            imageLoader.displayImage(collectionModelList.get(position).getFace(),
                    viewHolder.forwadeTitleImageView, options413);
        } else {
            viewHolder.forwadeTitleImageView.setImageResource(R.drawable.icon_app_default_image_128);
        }

        viewHolder.forwadeDynamicTitleIndex.setVisibility(View.GONE);

        // The name and the avatar both open the poster's profile in TaHomeActivity with the same
        // uid extra.
        viewHolder.forwardeUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", collectionModelList.get(position).getUid());
                activity.startActivity(intent);
            }
        });
        viewHolder.forwadeTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", collectionModelList.get(position).getUid());
                activity.startActivity(intent);
            }
        });

        viewHolder.forwardeUserName.setText(collectionModelList.get(position).getNickname());
        viewHolder.forwardeTime.setText(StringUtils.friendly_time(StringUtils.timestamp2Date(collectionModelList.get(position).getTime())));
        viewHolder.forwardeSourceFrom.setText(collectionModelList.get(position).getClient());
        // The displayed text starts with the first transmit entry's content; that entry's username
        // is never shown.
        String forwardeContentString = collectionModelList.get(position).getTransmitContents().get(0).getContent();
        // Each later entry is appended as "@username:content" with no separator before the "@";
        // for example, contents "Nice", then u1 with "Great", then u2 with "Yes" give
        // "Nice@u1:Great@u2:Yes".
        for (int i = 1; i < collectionModelList.get(position).getTransmitContents().size(); i++) {
            forwardeContentString = forwardeContentString + "@" + collectionModelList.get(position).getTransmitContents().get(i).getUsername() + ":" + collectionModelList.get(position).getTransmitContents().get(i).getContent();
        }

        viewHolder.forwardeContent.setText(forwardeContentString);
        // Both views are blanked on every bind, so a recycled row never keeps text in them.
        viewHolder.forwarderPublishContent.setText("");
        viewHolder.userName.setText("");

        viewHolder.dorwardeDynamicPraiseNumber.setText(collectionModelList.get(position).getPraiseNum());
        viewHolder.forwarde_shareButton.setText(collectionModelList.get(position).getTransmitNum());
        viewHolder.forwarde_recommendedComment.setText(collectionModelList.get(position).getCommentNum());


        // Tapping anywhere in the section that is not handled by a child view opens
        // SquareDetailsActivity with the post's key.
        viewHolder.homeDynamicForwadeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SquareDetailsActivity.class);
                intent.putExtra("dynamicKey", collectionModelList.get(position).getKey());
                activity.startActivity(intent);

            }
        });
    }

    /**
     * Fills the plain post section: avatar, name, time, client, content, counters, and an image
     * area that shows either several images, one image, or a video thumbnail with its marker.
     */
    private void setDynamic(final int position) {
        viewHolder.homeDynamicLayout.setVisibility(View.VISIBLE);

        if (!StringUtils.isEmpty(collectionModelList.get(position).getFace())) {
            imageLoader.displayImage(collectionModelList.get(position).getFace(),
                    viewHolder.recommendedTitleImageView, options413);
        } else {
            viewHolder.recommendedTitleImageView.setImageResource(R.drawable.icon_app_default_image_128);
        }

        viewHolder.recommendedTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", collectionModelList.get(position).getUid());
                activity.startActivity(intent);
            }
        });
        viewHolder.recommendedTitleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", collectionModelList.get(position).getUid());
                activity.startActivity(intent);
            }
        });

        // The title index icon is hidden on every bind, in both the plain and the forwarded
        // sections.
        viewHolder.dynamicTitleIndex.setVisibility(View.GONE);

        // The whole section opens SquareDetailsActivity with the post's key, while the avatar and
        // name listeners above send taps on those views to the profile instead.
        viewHolder.homeDynamicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SquareDetailsActivity.class);
                intent.putExtra("dynamicKey", collectionModelList.get(position).getKey());
                activity.startActivity(intent);

            }
        });

        viewHolder.dynamicContent.setText(collectionModelList.get(position).getContent());
        viewHolder.sourceFrom.setText(collectionModelList.get(position).getClient());
        viewHolder.recommendedTitleName.setText(collectionModelList.get(position).getNickname());
        // The timestamp is turned into a Date and then into the relative text from
        // StringUtils.friendly_time.
        viewHolder.recommendedTime.setText(StringUtils.friendly_time(StringUtils.timestamp2Date(collectionModelList.get(position).getTime())));

        viewHolder.shareButton.setText(collectionModelList.get(position).getTransmitNum());
        viewHolder.recommendedCommentBtn.setText(collectionModelList.get(position).getCommentNum());
        viewHolder.dynamicPraiseNumber.setText(collectionModelList.get(position).getPraiseNum());

        //如果有图显示图片
        if (collectionModelList.get(position).getImg().size() > 0) {
            // A non-empty image list wins over any thumbnail; for example, three URLs show the
            // multi-image layout, one URL shows the single image, and no URLs fall through to the
            // thumbnail check.
            viewHolder.dynamicImageLayout.setVisibility(View.VISIBLE);
            // Both image variants are hidden before one is chosen, because a recycled row may
            // still show the other one.
            viewHolder.moreLayout.setVisibility(View.GONE);
            viewHolder.OneImg.setVisibility(View.GONE);
            // a recycled row may still show the video marker
            viewHolder.vedioImg.setVisibility(View.GONE);
            // Opens the photo viewer with every URL of the post, starting at index 0 and titled
            // with the poster's nickname.
            viewHolder.dynamicImageLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    Intent intent = new Intent(activity,
                            NetPhotoDisplayActivity.class);
                    // The cast requires getImg to return an ArrayList at runtime; any other List
                    // implementation throws ClassCastException when the area is tapped.
                    intent.putStringArrayListExtra("urls", (ArrayList<String>) collectionModelList.get(position).getImg());
                    // The extra key is spelled "postion" and must match whatever the photo viewer
                    // reads.
                    intent.putExtra("postion", 0);
                    intent.putExtra("title", collectionModelList.get(position).getNickname());
                    intent.putExtra("content", collectionModelList.get(position).getContent());
                    activity.startActivity(intent);
                }
            });
            // With two or more images only the first is loaded into MoreImg; the others reach the
            // user only through the photo viewer.
            if (collectionModelList.get(position).getImg().size() > 1) {
                viewHolder.moreLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(collectionModelList.get(position).getImg().get(0), viewHolder.MoreImg, options640_293);
            } else {
                viewHolder.OneImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(collectionModelList.get(position).getImg().get(0), viewHolder.OneImg, options640_293);
            }

        } else {
            // With no image list but a thumbnail, the thumbnail goes into the single-image view
            // and the video marker is shown over it.
            if (!StringUtils.isEmpty(collectionModelList.get(position).getThumb())) {
                viewHolder.dynamicImageLayout.setVisibility(View.VISIBLE);
                // a recycled row may still show the multi-image layout
                viewHolder.moreLayout.setVisibility(View.GONE);
                viewHolder.OneImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(collectionModelList.get(position).getThumb(), viewHolder.OneImg, options640_293);
                viewHolder.vedioImg.setVisibility(View.VISIBLE);
            } else {
                // No images and no thumbnail: the whole image area collapses.
                viewHolder.dynamicImageLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Hides all four top-level sections; each set* helper then makes only its own section visible,
     * so a row never shows two types at once.
     */
    private void hideLayout() {
        viewHolder.homeDynamicLayout.setVisibility(View.GONE);
        viewHolder.homeDynamicForwadeLayout.setVisibility(View.GONE);
        viewHolder.projectLayout.setVisibility(View.GONE);

        viewHolder.projectItem.setVisibility(View.GONE);
    }

    /**
     * Caches every view of all four sections of the shared row layout, because each row is
     * inflated from that one layout whatever its type; one holder is created per inflated row and
     * kept as its tag.
     */
    class ViewHolder {
        RelativeLayout dynamicPraiseLayout;
        TextView dynamicPraiseNumber;
        ImageView dynamicPraiseImage;
        IconButton shareButton;//分享
        IconButton recommendedCommentBtn;//评论
        ImageView dynamicPraiseNomalImage;//动效图标
        RoundImageView recommendedTitleImageView;//头像
        ImageView dynamicTitleIndex;//题目指示
        TextView recommendedTitleName;//推荐标题
        TextView recommendedTime;//推荐时间
        TextView sourceFrom;//来源
        TextView dynamicContent;//动态内容
        LinearLayout dynamicImageLayout;//动态图集合
        LinearLayout homeDynamicLayout;//动态列表
        ImageView vedioImg;
        ImageView OneImg;
        LinearLayout moreLayout;
        ImageView MoreImg;

        LinearLayout homeDynamicForwadeLayout;//转分享动态列表
        RoundImageView forwadeTitleImageView;//转分享头像
        ImageView forwadeDynamicTitleIndex;//转分享题目指示
        TextView forwardeUserName;//转分享推荐标题
        TextView forwardeTime;//转分享推荐时间
        TextView forwardeSourceFrom;//转分享来源
        TextView forwardeContent;//转分享动态内容
        ImageView forwardeImage;//图片
        RelativeLayout originDynamic;//原动态布局
        TextView forwarderPublishContent;//转分享自己发布的内容
        TextView userName;//转发者姓名

        IconButton forwarde_shareButton;//分享
        IconButton forwarde_recommendedComment;//评论

        RelativeLayout dorwardeDynamicPraiseLayout;
        TextView dorwardeDynamicPraiseNumber;
        ImageView dorwardeDynamicPraiseImage;
        ImageView dorwardedDnamicPraiseNomalImage;//动效图标


        LinearLayout projectLayout;
        ImageView projectImage;
        TextView projectHeaderText;

        LinearLayout projectItem;
        ImageView projectItemImage;
        TextView projectListTitle;
        TextView projectIntro;
        IconButton projectPraise;
        IconButton projectComment;
    }
}
