/*
 * Binds a list of home-feed records to rows of a list widget, inflating one row layout that holds
 * five alternative sections and showing the one picked by each record's numeric data type: 0 post,
 * 1 salon post, 2 forward, 3 question, 4 activity, 5 advert. getView recycles rows through a
 * ViewHolder kept as the row's tag and stores it in a shared field that hideLayout and every set*
 * helper read, so those helpers only work while getView is binding that row. Taps open profile,
 * detail, photo-viewer, web or report activities. The corner icon opens a popup whose follow and
 * shield actions post to the server and report the result through one reused Toast and, for
 * follow, a progress dialog. A successful follow also copies the new follow flag to other records
 * by the same author.
 */
package com.zaldemex.beautycloud.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AlertsDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonDynamicDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.activity.ToReportActivity;
import com.zaldemex.beautycloud.activity.WebViewActivity;
import com.zaldemex.beautycloud.model.HomeDataLoginTest;
import com.zaldemex.beautycloud.model.TransmitContent;
import com.zaldemex.beautycloud.utils.AnimatorUtils;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.SmileUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the caller's list object itself, so follow flags written here are seen by the caller, and
 * the caller's changes show after the usual adapter refresh.
 */
public class TestHomeLoginFragmentAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list, so the list passed in must
     * not be null or getCount will throw.
     */
    private List<HomeDataLoginTest> homeDataLoginTests = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Universal Image Loader's shared instance; displayImage loads asynchronously into the given
     * view using the options object passed with each call.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holder of the row being bound right now, reassigned by every getView call. The click
     * listeners created while binding capture position and convertView, not this field, so they
     * stay tied to their own row after the field moves on.
     */
    private ViewHolder viewHolder;

    /**
     * One Toast reused by alert, so a new message replaces the shown text instead of queuing
     * another toast.
     */
    private Toast mToast = null;// toast
    /**
     * At most one progress dialog is tracked; showRequestDialog dismisses the previous one before
     * creating a new one.
     */
    private Dialog mDialog = null;// dialog

    /**
     * Created anew by each showAlertsPopWindow call and set back to null by closePopWindow once
     * dismissed.
     */
    private PopupWindow alertsIndexPopWindow;
    /**
     * Rebound to the freshly inflated popup on every showAlertsPopWindow call. startAttention's
     * callbacks read attention's text, so they see the label of the most recent popup.
     */
    private TextView attention, shielding, report;

    //图片配置
    private DisplayImageOptions options640_320
            , options640_293
            , options640_400
            , options413
            , options138_104
            , options192_144
            , options466_229;

    /**
     * Needs an Activity, not just a Context, because the adapter uses its inflater, its window
     * attributes and its window manager. The display-option sets are built once here so that
     * getView doesn't rebuild them for every row.
     */
    public TestHomeLoginFragmentAdapter(Activity activity, List<HomeDataLoginTest> homeDataLoginTestsList) {
        this.activity = activity;
        this.homeDataLoginTests = homeDataLoginTestsList;
        // The activity's own inflater, so rows are inflated with the activity's theme.
        mLayoutInflater = activity.getLayoutInflater();

        options413 = Options.getListOptions413();
        options138_104 = Options.getListOptions138_104();
        options192_144 = Options.getListOptions192_144();
        options466_229 = Options.getListOptions466_229();
        options640_293 = Options.getListOptions640_293();
        options640_320 = Options.getListOptions640_320();
        options640_400 = Options.getListOptions640_400();
    }

    /**
     * One row per record; the size is read on every call, so additions and removals show after the
     * adapter is refreshed.
     */
    @Override
    public int getCount() {
        return homeDataLoginTests.size();
    }

    /**
     * Returns no record for any position; code that needs a row's data reads the list directly by
     * position, as every method here does.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0, so item ids cannot tell records apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Every row uses the same layout (there is one view type), so a recycled row may arrive still
     * showing another data type's section. That is why hideLayout runs before the type switch.
     * Example: a row that last showed an advert and now gets a type "3" record has its advert
     * section hidden and then its question section shown.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when the list has none to recycle; with a null parent the
            // layout's root layout_* attributes are not applied.
            convertView = mLayoutInflater.inflate(R.layout.test_home_login_fragment_adapter, null);
            // The holder caches every sub view once per inflated row so later binds skip
            // findViewById; each id looked up must exist in the layout or its field stays null and
            // the first setter call on it throws.
            viewHolder = new ViewHolder();

            //动态推荐
            viewHolder.homeDynamicLayout = (LinearLayout) convertView.findViewById(R.id.homeDynamicLayout);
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

            //动态转发
            viewHolder.homeDynamicForwadeLayout = (LinearLayout) convertView.findViewById(R.id.homeDynamicForwadeLayout);
            viewHolder.forwadeTitleImageView = (RoundImageView) convertView.findViewById(R.id.forwadeTitleImageView);
            viewHolder.forwadeDynamicTitleIndex = (ImageView) convertView.findViewById(R.id.forwadeDynamicTitleIndex);
            viewHolder.forwardeUserName = (TextView) convertView.findViewById(R.id.forwardeUserName);
            viewHolder.forwardeTime = (TextView) convertView.findViewById(R.id.forwardeTime);
            viewHolder.forwardeSourceFrom = (TextView) convertView.findViewById(R.id.forwardeSourceFrom);
            viewHolder.forwardeContent = (TextView) convertView.findViewById(R.id.forwardeContent);
            viewHolder.forwardeImage = (ImageView) convertView.findViewById(R.id.forwardeImage);
            viewHolder.originDynamic = (RelativeLayout) convertView.findViewById(R.id.originDynamic);
            viewHolder.forwarderPublishContent = (TextView) convertView.findViewById(R.id.forwarderPublishContent);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            viewHolder.forwarde_shareButton = (IconButton) convertView.findViewById(R.id.forwarde_shareButton);
            viewHolder.forwarde_recommendedComment = (IconButton) convertView.findViewById(R.id.forwarde_recommendedComment);
            viewHolder.dorwardeDynamicPraiseLayout = (RelativeLayout) convertView.findViewById(R.id.dorwardeDynamicPraiseLayout);
            viewHolder.dorwardeDynamicPraiseNumber = (TextView) convertView.findViewById(R.id.dorwardeDynamicPraiseNumber);
            viewHolder.dorwardeDynamicPraiseImage = (ImageView) convertView.findViewById(R.id.dorwardeDynamicPraiseImage);
            viewHolder.dorwardedDnamicPraiseNomalImage = (ImageView) convertView.findViewById(R.id.dorwardedDnamicPraiseNomalImage);

            //广告
            viewHolder.homeAdvertiseLayout = (LinearLayout) convertView.findViewById(R.id.homeAdvertiseLayout);
            viewHolder.advertisingImageView = (ImageView) convertView.findViewById(R.id.advertisingImageView);

            //首页问答
            viewHolder.homeAlertsLayout = (LinearLayout) convertView.findViewById(R.id.homeAlertsLayout);
            viewHolder.alertsRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.alertsRelativeLayout);
            viewHolder.alertsTitleImageView = (RoundImageView) convertView.findViewById(R.id.alertsTitleImageView);
            viewHolder.alertsTitleName = (TextView) convertView.findViewById(R.id.alertsTitleName);
            viewHolder.alertsRole = (TextView) convertView.findViewById(R.id.alertsRole);
            viewHolder.alertsAddTime = (TextView) convertView.findViewById(R.id.alertsAddTime);
            viewHolder.alertsSource = (TextView) convertView.findViewById(R.id.alertsSource);
            viewHolder.alertsContant = (TextView) convertView.findViewById(R.id.alertsContant);
            viewHolder.alertsContantImageView = (ImageView) convertView.findViewById(R.id.alertsContantImageView);
            viewHolder.alertsReadingMap = (TextView) convertView.findViewById(R.id.alertsReadingMap);
            viewHolder.alertsContantsText = (TextView) convertView.findViewById(R.id.alertsContantsText);
            viewHolder.alertsLooked = (IconButton) convertView.findViewById(R.id.alertsLooked);
            viewHolder.alertsComment = (IconButton) convertView.findViewById(R.id.alertsComment);
            viewHolder.alertsImageLayout = (LinearLayout) convertView.findViewById(R.id.alertsImageLayout);
            viewHolder.alertsOneImg = (ImageView) convertView.findViewById(R.id.alertsOneImg);
            viewHolder.alertsMoreImgLayout = (LinearLayout) convertView.findViewById(R.id.alertsMoreImgLayout);
            viewHolder.alertsMoreImg = (ImageView) convertView.findViewById(R.id.alertsMoreImg);
            viewHolder.alertsPraiseLayout = (RelativeLayout) convertView.findViewById(R.id.praiseLayout);
            viewHolder.alertsPraiseNomalImage = (ImageView) convertView.findViewById(R.id.alertsPraiseNomalImage);
            viewHolder.alertsPraiseImage = (ImageView) convertView.findViewById(R.id.alertsPraiseImage);
            viewHolder.alertsPraiseNumber = (TextView) convertView.findViewById(R.id.alertsPraiseNumber);

            //活动
            viewHolder.homeActivityLayout = (LinearLayout) convertView.findViewById(R.id.homeActivityLayout);
            viewHolder.activityImage = (ImageView) convertView.findViewById(R.id.activityImage);
            viewHolder.trialNumber = (TextView) convertView.findViewById(R.id.trialNumber);
            viewHolder.involvementedNumber = (TextView) convertView.findViewById(R.id.involvementedNumber);
            viewHolder.endDistance = (TextView) convertView.findViewById(R.id.endDistance);
            // Storing the holder as the tag is what lets the else branch below recover it when the
            // row is recycled.
            convertView.setTag(viewHolder);
        } else {
            // A recycled row keeps its previous images, texts, visibility and listeners until the
            // set* method for the new record overwrites them.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Must run before the switch: it hides all five top sections so only the one chosen below
        // becomes visible.
        hideLayout();
        // dataType must be a decimal string; null or non-numeric text makes parseInt throw
        // NumberFormatException. Example: "2" parses to 2 and routes to setDynammicForwardeLayout.
        int viewType = Integer.parseInt(homeDataLoginTests.get(position).getDataType());

        LogUtils.e("TAG:viewType:" + viewType);
        // Types 0 and 1 share homeDynamicLayout and its child views with different bindings. A
        // number outside 0–5 leaves all sections hidden, so the row shows nothing.
        switch (viewType) {
            case 0: // 动态
                setDynammicLayout(convertView, position);
                break;
            case 1: //美容院
                setBeautySalonLayout(convertView, position);
                break;
            case 2://转发
                setDynammicForwardeLayout(convertView, position);
                break;
            case 3: // 问答
                setHomeAlertsLayout(position);
                break;
            case 4: // 活动
                setHomeActivitiesLayout(position);
                break;
            case 5: // 广告
                setHomeAdvertiseLayout(position);
                break;
            default:
        }
        return convertView;
    }

    /**
     * 隐藏布局
     */
    private void hideLayout() {
        // Only the five top-level sections are hidden here; the inner views of each section, such
        // as image blocks and the video mark, are reset by the set* method that shows it.
        viewHolder.homeDynamicLayout.setVisibility(View.GONE);
        viewHolder.homeDynamicForwadeLayout.setVisibility(View.GONE);
        viewHolder.homeActivityLayout.setVisibility(View.GONE);
        viewHolder.homeAlertsLayout.setVisibility(View.GONE);
        viewHolder.homeAdvertiseLayout.setVisibility(View.GONE);
    }

    /**
     * 动态推荐
     */
    private void setDynammicLayout(final View convertView, final int position) {
        // Binds a type 0 post: author avatar and name, time, source, content, counters, praise
        // icon and a media block that is a picture set, a video thumbnail or nothing. Listeners
        // are reassigned on every bind because the holder's views are shared by whichever record
        // the row shows next.
        viewHolder.homeDynamicLayout.setVisibility(View.VISIBLE);
        // An empty publisher avatar URL falls back to the bundled default image; without the else
        // branch a recycled row would keep the previous record's avatar.
        if (!StringUtils.isEmpty(homeDataLoginTests.get(position).getPublisherImageUrl())) {
            imageLoader.displayImage(homeDataLoginTests.get(position).getPublisherImageUrl(), viewHolder.recommendedTitleImageView, options413);
        } else {
            viewHolder.recommendedTitleImageView.setImageResource(R.drawable.icon_app_default_image_128);
        }
        // Avatar and name both open TaHomeActivity with the post author's dynamicUid under the
        // "uid" extra.
        viewHolder.recommendedTitleImageView.setOnClickListener(new View.OnClickListener() { // 作者头像
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", homeDataLoginTests.get(position).getDynamicUid());
                activity.startActivity(intent);
            }
        });
        viewHolder.recommendedTitleName.setOnClickListener(new View.OnClickListener() { // 作者姓名
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", homeDataLoginTests.get(position).getDynamicUid());
                activity.startActivity(intent);
            }
        });
        // The corner icon opens the action popup centred on this row's window, for this record's
        // position.
        viewHolder.dynamicTitleIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertsPopWindow(convertView, position);
            }
        });
        // Tapping the section opens SquareDetailsActivity with this post's dynamicKey.
        viewHolder.homeDynamicLayout.setOnClickListener(new View.OnClickListener() {  // 动态详情布局
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SquareDetailsActivity.class);
                intent.putExtra("dynamicKey", homeDataLoginTests.get(position).getDynamicKey());
                activity.startActivity(intent);
            }
        });

        // hasPraise must not be null; "1" selects the checked praise icon and any other value the
        // default one, reset each bind so a recycled row doesn't keep another record's state.
        if (homeDataLoginTests.get(position).getHasPraise().equals("1")) {
            viewHolder.dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
        } else {
            viewHolder.dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
        }

        // Content is passed through SmileUtils.getSmiledText and the returned Spannable is shown
        // as is.
        Spannable span = SmileUtils.getSmiledText(activity, homeDataLoginTests.get(position).getPublishContant());
        viewHolder.dynamicContent.setText(span);
        viewHolder.sourceFrom.setText(homeDataLoginTests.get(position).getPublisheSource());
        viewHolder.recommendedTitleName.setText(homeDataLoginTests.get(position).getPublisherName());
        // publishTime is converted by StringUtils.timestamp2Date before display.
        viewHolder.recommendedTime.setText(StringUtils.timestamp2Date(homeDataLoginTests.get(position).getPublisheTime()));
        viewHolder.shareButton.setText(homeDataLoginTests.get(position).getShareNumber());
        // setBeautySalonLayout puts a left icon on this same button, so it is cleared here;
        // otherwise a row recycled from a type 1 record would keep that icon.
        viewHolder.shareButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        viewHolder.recommendedCommentBtn.setText(homeDataLoginTests.get(position).getCommentNumber());
        viewHolder.dynamicPraiseNumber.setText(homeDataLoginTests.get(position).getPraiseNumber());
        LogUtils.e("动态图片数量:" + homeDataLoginTests.get(position).getImageLists().size());
        // Media choice: a non-empty image list wins, then a non-empty video thumbnail, else the
        // block is hidden. Example: three URLs show the first in MoreImg inside moreLayout; one
        // URL shows it in OneImg; no URLs but a thumbnail show OneImg plus the video mark.
        if (homeDataLoginTests.get(position).getImageLists().size() > 0) {
            viewHolder.dynamicImageLayout.setVisibility(View.VISIBLE);
            // All three inner views are hidden first because a recycled row may still show the
            // other picture mode or the video mark.
            viewHolder.moreLayout.setVisibility(View.GONE);
            viewHolder.OneImg.setVisibility(View.GONE);
            viewHolder.vedioImg.setVisibility(View.GONE);
            // Opens the photo viewer with the whole URL list, starting at index 0. The cast needs
            // getImageLists to return an actual ArrayList, otherwise the tap throws
            // ClassCastException; the "postion" extra key is sent as written.
            viewHolder.dynamicImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 图片浏览
                    Intent intent = new Intent(activity, NetPhotoDisplayActivity.class);
                    intent.putStringArrayListExtra("urls", (ArrayList<String>) homeDataLoginTests.get(position).getImageLists());
                    intent.putExtra("postion", 0);
                    intent.putExtra("title", homeDataLoginTests.get(position).getPublisherName());
                    intent.putExtra("content", homeDataLoginTests.get(position).getPublishContant());
                    activity.startActivity(intent);
                }
            });
            // With more than one image only the first is loaded, into MoreImg; the viewer opened
            // by the tap gets the full list.
            if (homeDataLoginTests.get(position).getImageLists().size() > 1) { //多张图
                viewHolder.moreLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(homeDataLoginTests.get(position).getImageLists().get(0), viewHolder.MoreImg, options640_293);
            } else { // 单张图片
                viewHolder.OneImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(homeDataLoginTests.get(position).getImageLists().get(0), viewHolder.OneImg, options640_293);
            }
        } else if (!StringUtils.isEmpty(homeDataLoginTests.get(position).getThumb())) { // 视频动态
            viewHolder.dynamicImageLayout.setVisibility(View.VISIBLE);
            viewHolder.OneImg.setVisibility(View.VISIBLE);
            viewHolder.moreLayout.setVisibility(View.GONE);
            // setOnClickListener always marks a view clickable, even for a null listener, so
            // setClickable(false) must follow it. A non-clickable block lets taps fall through to
            // homeDynamicLayout, which opens the post detail.
            viewHolder.dynamicImageLayout.setOnClickListener(null);
            viewHolder.dynamicImageLayout.setClickable(false);
            imageLoader.displayImage(homeDataLoginTests.get(position).getThumb(), viewHolder.OneImg, options640_293);
            viewHolder.vedioImg.setVisibility(View.VISIBLE);
        } else { // 文字动态
            viewHolder.dynamicImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 动态转发
     */
    private void setDynammicForwardeLayout(final View convertView, final int position) {
        // Binds a type 2 forward: the forwarder's avatar, name, time and source; the forward chain
        // text; an inner box with the original post's text, first image and author; counters and
        // praise icon.
        viewHolder.homeDynamicForwadeLayout.setVisibility(View.VISIBLE);

        // Uses the record's face URL for the forwarder's avatar, with the bundled default image
        // when it is empty.
        if (!StringUtils.isEmpty(homeDataLoginTests.get(position).getFace())) {
            imageLoader.displayImage(homeDataLoginTests.get(position).getFace(), viewHolder.forwadeTitleImageView, options413);
        } else {
            viewHolder.forwadeTitleImageView.setImageResource(R.drawable.icon_app_default_image_128);
        }
        viewHolder.forwadeDynamicTitleIndex.setOnClickListener(new View.OnClickListener() { // 点击标题右边的角标
            @Override
            public void onClick(View v) {
                showAlertsPopWindow(convertView, position);
            }
        });
        // Forwarder's name and avatar open TaHomeActivity with getUid, not the dynamicUid used by
        // type 0.
        viewHolder.forwardeUserName.setOnClickListener(new View.OnClickListener() { // 转发作者姓名
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", homeDataLoginTests.get(position).getUid());
                activity.startActivity(intent);
            }
        });
        viewHolder.forwadeTitleImageView.setOnClickListener(new View.OnClickListener() { // 转发作者头像
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", homeDataLoginTests.get(position).getUid());
                activity.startActivity(intent);
            }
        });
        // The inner box opens the original post by originKey, while the whole section (set below)
        // opens the forward itself by dynamicKey.
        viewHolder.originDynamic.setOnClickListener(new View.OnClickListener() { // 一级跳转动态详情
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SquareDetailsActivity.class);
                intent.putExtra("dynamicKey", homeDataLoginTests.get(position).getOriginKey());
                activity.startActivity(intent);
            }
        });
        viewHolder.forwardeUserName.setText(homeDataLoginTests.get(position).getForwardUsername());
        viewHolder.forwardeTime.setText(StringUtils.timestamp2Date(homeDataLoginTests.get(position).getAddTime()));
        viewHolder.forwardeSourceFrom.setText(homeDataLoginTests.get(position).getClient()); // 资源

        // The transmit list must not be empty, or get(0) throws. The text starts with the first
        // entry's content, and every later entry appends "@username:content". Example: entries
        // (u0,"A"), (u1,"B"), (u2,"C") give "A@u1:B@u2:C"; the first entry's username is not used.
        String forwardeContentString = homeDataLoginTests.get(position).getTransmitContents().get(0).getContent();
        for (int i = 1; i < homeDataLoginTests.get(position).getTransmitContents().size(); i++) {
            forwardeContentString = forwardeContentString + "@" + homeDataLoginTests.get(position).getTransmitContents().get(i).getUsername() + ":" + homeDataLoginTests.get(position).getTransmitContents().get(i).getContent();
        }

        // The joined chain goes through SmileUtils as a whole, so spans can come from any entry's
        // text.
        Spannable forwardeContentSpan = SmileUtils.getSmiledText(activity, forwardeContentString);
        viewHolder.forwardeContent.setText(forwardeContentSpan);

        Spannable originSpan = SmileUtils.getSmiledText(activity, homeDataLoginTests.get(position).getOriginContent());
        viewHolder.forwarderPublishContent.setText(originSpan);
        // Shows the original's first image, or the default image when the original has none, so a
        // recycled row doesn't keep an old picture.
        if (homeDataLoginTests.get(position).getOriginImageList().size() > 0) {
            imageLoader.displayImage(homeDataLoginTests.get(position).getOriginImageList().get(0), viewHolder.forwardeImage, options413);
        } else { //没有图片显示默认图
            viewHolder.forwardeImage.setImageResource(R.drawable.icon_app_default_image_128);
        }
        // The original author's name is prefixed with "@" to match the chain format above.
        viewHolder.userName.setText("@" + homeDataLoginTests.get(position).getOriginUserName());
        viewHolder.dorwardeDynamicPraiseNumber.setText(homeDataLoginTests.get(position).getPraiseNumber());
        viewHolder.forwarde_shareButton.setText(homeDataLoginTests.get(position).getShareNumber());
        viewHolder.forwarde_recommendedComment.setText(homeDataLoginTests.get(position).getCommentNumber());
        // Same praise rule as type 0: "1" means checked, anything else default; hasPraise must not
        // be null.
        if (homeDataLoginTests.get(position).getHasPraise().equals("1")) {
            viewHolder.dorwardeDynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
        } else {
            viewHolder.dorwardeDynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
        }
        // Tapping the forward section opens SquareDetailsActivity with the forward's own
        // dynamicKey.
        viewHolder.homeDynamicForwadeLayout.setOnClickListener(new View.OnClickListener() { // 转发动态详情布局
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SquareDetailsActivity.class);
                intent.putExtra("dynamicKey", homeDataLoginTests.get(position).getDynamicKey());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 美容院
     */
    private void setBeautySalonLayout(final View convertView, final int position) {
        // Binds a type 1 salon post into the same section and holder views as type 0, so each view
        // type 0 writes is rewritten here from salon fields. Avatar and name open
        // BeautySalonHomeActivity by beautyId, and the section opens
        // BeautySalonDynamicDetailsActivity by dynamicKey.
        viewHolder.homeDynamicLayout.setVisibility(View.VISIBLE);
        // Uses the salon logo as the avatar, with the default image when the logo URL is empty.
        if (!StringUtils.isEmpty(homeDataLoginTests.get(position).getBeautyLogo())) {
            imageLoader.displayImage(homeDataLoginTests.get(position).getBeautyLogo(), viewHolder.recommendedTitleImageView, options413);
        } else {
            viewHolder.recommendedTitleImageView.setImageResource(R.drawable.icon_app_default_image_128);
        }

        viewHolder.recommendedTitleImageView.setOnClickListener(new View.OnClickListener() { // 作者头像
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BeautySalonHomeActivity.class);
                intent.putExtra("beautyId", homeDataLoginTests.get(position).getBeautyId());
                activity.startActivity(intent);
            }
        });
        // Same corner-icon popup as type 0; the popup's follow and shield actions map type "1" to
        // beautyId.
        viewHolder.dynamicTitleIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertsPopWindow(convertView, position);
            }
        });
        viewHolder.homeDynamicLayout.setOnClickListener(new View.OnClickListener() {  // 动态详情布局
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BeautySalonDynamicDetailsActivity.class);
                intent.putExtra("dynamicKey", homeDataLoginTests.get(position).getDynamicKey());
                activity.startActivity(intent);
            }
        });
        // Adds a left icon to the share button only for salon posts; setDynammicLayout removes it
        // again when the row is reused for a type 0 post.
        Drawable myImage = activity.getResources().getDrawable(R.drawable.fragment_home_item_alerts_attention_bg);
        viewHolder.shareButton.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);

        if (homeDataLoginTests.get(position).getHasPraise().equals("1")) {
            viewHolder.dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
        } else {
            viewHolder.dynamicPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
        }

        // Salon posts take their text from getContent, getClient, getUsername and getAddTime
        // instead of the publish fields used by type 0.
        Spannable span = SmileUtils.getSmiledText(activity, homeDataLoginTests.get(position).getContent());
        viewHolder.dynamicContent.setText(span);
        viewHolder.sourceFrom.setText(homeDataLoginTests.get(position).getClient());
        viewHolder.recommendedTitleName.setText(homeDataLoginTests.get(position).getUsername());
        viewHolder.recommendedTitleName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BeautySalonHomeActivity.class);
                intent.putExtra("beautyId", homeDataLoginTests.get(position).getBeautyId());
                activity.startActivity(intent);
            }
        });
        viewHolder.recommendedTime.setText(StringUtils.timestamp2Date(homeDataLoginTests.get(position).getAddTime()));
        viewHolder.dynamicPraiseNumber.setText(homeDataLoginTests.get(position).getPraiseNumber());
        viewHolder.shareButton.setText(homeDataLoginTests.get(position).getShareNumber());
        viewHolder.recommendedCommentBtn.setText(homeDataLoginTests.get(position).getCommentNumber());
        LogUtils.e("美容院动态的图片数量:" + homeDataLoginTests.get(position).getImageLists().size());
        // Same picture rule as type 0: inner views reset, then MoreImg for more than one URL and
        // OneImg for exactly one.
        if (homeDataLoginTests.get(position).getImageLists().size() > 0) {
            viewHolder.dynamicImageLayout.setVisibility(View.VISIBLE);
            viewHolder.moreLayout.setVisibility(View.GONE);
            viewHolder.OneImg.setVisibility(View.GONE);
            viewHolder.vedioImg.setVisibility(View.GONE);
            viewHolder.dynamicImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 图片浏览
                    Intent intent = new Intent(activity, NetPhotoDisplayActivity.class);
                    intent.putStringArrayListExtra("urls", (ArrayList<String>) homeDataLoginTests.get(position).getImageLists());
                    intent.putExtra("postion", 0);
                    intent.putExtra("title", homeDataLoginTests.get(position).getPublisherName());
                    intent.putExtra("content", homeDataLoginTests.get(position).getPublishContant());
                    activity.startActivity(intent);
                }
            });
            // Reached only when the list is non-empty, so get(0) has an element here.
            LogUtils.e("美容院动态的图片1:" + homeDataLoginTests.get(position).getImageLists().get(0));
            if (homeDataLoginTests.get(position).getImageLists().size() > 1) { //多张图
                viewHolder.moreLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(homeDataLoginTests.get(position).getImageLists().get(0), viewHolder.MoreImg, options640_293);
            } else { // 单张图片
                // A single URL that is blank after trimming leaves OneImg hidden while the picture
                // block stays visible and tappable; the element must not be null or trim throws.
                if (!StringUtils.isEmpty(homeDataLoginTests.get(position).getImageLists().get(0).trim())) {
                    viewHolder.OneImg.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(homeDataLoginTests.get(position).getImageLists().get(0), viewHolder.OneImg, options640_293);
                }
            }
        } else { // 视频美容院动态
            LogUtils.e("美容院动态的视频:" + homeDataLoginTests.get(position).getThumb());
            // No images: a non-empty thumbnail shows OneImg with the video mark; otherwise the
            // media block is hidden.
            if (!StringUtils.isEmpty(homeDataLoginTests.get(position).getThumb())) {
                viewHolder.dynamicImageLayout.setVisibility(View.VISIBLE);
                viewHolder.OneImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(homeDataLoginTests.get(position).getThumb(), viewHolder.OneImg, options640_293);
                viewHolder.vedioImg.setVisibility(View.VISIBLE);
            } else { // 文字动态
                viewHolder.dynamicImageLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 首页广告
     */
    private void setHomeAdvertiseLayout(final int position) {
        // The advert image has no empty-URL fallback, so what the view shows for an empty URL is
        // up to the image loader's options.
        viewHolder.homeAdvertiseLayout.setVisibility(View.VISIBLE);
        imageLoader.displayImage(homeDataLoginTests.get(position).getAdvertisingImageUrl(), viewHolder.advertisingImageView, options640_293);
        // Jump type "2" opens WebViewActivity with the jump location as "url"; type "3" parses it
        // into a URI for ACTION_VIEW. ActivityNotFoundException is caught so a URI no installed
        // app handles doesn't crash. Any other type does nothing, and a null jump type throws on
        // tap.
        viewHolder.homeAdvertiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeDataLoginTests.get(position).getAdvertisingJumpType().equals("2")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", homeDataLoginTests.get(position).getAdvertisingJumpLocation());
                    intent.putExtra("title", "广告详情");
                    activity.startActivity(intent);
                } else if (homeDataLoginTests.get(position).getAdvertisingJumpType().equals("3")) {
                    Uri uri = Uri.parse(homeDataLoginTests.get(position).getAdvertisingJumpLocation());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 首页问答
     */
    private void setHomeAlertsLayout(final int position) {
        // Binds a type 3 question: the company logo goes into both the title image and the content
        // image, followed by title, category, source, content, view, comment and praise counts,
        // and up to one preview image.
        viewHolder.homeAlertsLayout.setVisibility(View.VISIBLE);

        if (!StringUtils.isEmpty(homeDataLoginTests.get(position).getRecommendedAlertsCompanyLogo())) {
            imageLoader.displayImage(homeDataLoginTests.get(position).getRecommendedAlertsCompanyLogo(), viewHolder.alertsTitleImageView, options413);
        } else {
            viewHolder.alertsTitleImageView.setImageResource(R.drawable.icon_app_default_image_128);
        }

        // Each text is reset on every bind so a recycled row doesn't keep another record's values.
        viewHolder.alertsTitleName.setText(homeDataLoginTests.get(position).getRecommendedAlertsTitle());
        viewHolder.alertsRole.setText(homeDataLoginTests.get(position).getRecommendedAlertsCate());
        viewHolder.alertsSource.setText(homeDataLoginTests.get(position).getRecommendedAlertsSource());

        viewHolder.alertsContant.setText(homeDataLoginTests.get(position).getRecommendedAlertsContent());

        if (!StringUtils.isEmpty(homeDataLoginTests.get(position).getRecommendedAlertsCompanyLogo())) {
            imageLoader.displayImage(homeDataLoginTests.get(position).getRecommendedAlertsCompanyLogo(), viewHolder.alertsContantImageView, options413);
        } else {
            viewHolder.alertsContantImageView.setImageResource(R.drawable.icon_app_default_image_128);
        }

        viewHolder.alertsLooked.setText(homeDataLoginTests.get(position).getRecommendedAlertsPvNumber());
        viewHolder.alertsComment.setText(homeDataLoginTests.get(position).getRecommendedAlertsCommentNumber());
        viewHolder.alertsPraiseNumber.setText(homeDataLoginTests.get(position).getRecommendedAlertsPraiseNumber());

        // The top area and the content text both open AlertsDetailsActivity with the question id
        // under "ids".
        viewHolder.alertsRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AlertsDetailsActivity.class);
                intent.putExtra("ids", homeDataLoginTests.get(position).getRecommendedAlertsId());
                activity.startActivity(intent);
            }
        });

        viewHolder.alertsContant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AlertsDetailsActivity.class);
                intent.putExtra("ids", homeDataLoginTests.get(position).getRecommendedAlertsId());
                activity.startActivity(intent);
            }
        });

        // Same praise rule as the other types, using the shared hasPraise field.
        if (homeDataLoginTests.get(position).getHasPraise().equals("1")) {
            viewHolder.alertsPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
        } else {
            viewHolder.alertsPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
        }

        // Both inner image views are hidden first, then the right one is shown: more than one URL
        // loads the first into alertsMoreImg, exactly one loads into alertsOneImg. Listeners go on
        // both, so whichever is visible opens the viewer with the whole list, and the cast needs
        // an actual ArrayList.
        if (homeDataLoginTests.get(position).getRecommendedAlertsImages().size() > 0) {
            viewHolder.alertsImageLayout.setVisibility(View.VISIBLE);
            viewHolder.alertsOneImg.setVisibility(View.GONE);
            viewHolder.alertsMoreImgLayout.setVisibility(View.GONE);
            if (homeDataLoginTests.get(position).getRecommendedAlertsImages().size() > 1) {
                viewHolder.alertsMoreImgLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(homeDataLoginTests.get(position).getRecommendedAlertsImages().get(0), viewHolder.alertsMoreImg, options640_293);
            } else {
                viewHolder.alertsOneImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(homeDataLoginTests.get(position).getRecommendedAlertsImages().get(0), viewHolder.alertsOneImg, options640_293);
            }
            viewHolder.alertsOneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NetPhotoDisplayActivity.class);
                    intent.putStringArrayListExtra("urls", (ArrayList<String>) homeDataLoginTests.get(position).getRecommendedAlertsImages());
                    intent.putExtra("postion", 0);
                    intent.putExtra("title", homeDataLoginTests.get(position).getRecommendedAlertsTitle());
                    intent.putExtra("content", homeDataLoginTests.get(position).getRecommendedAlertsContent());
                    activity.startActivity(intent);
                }
            });
            viewHolder.alertsMoreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, NetPhotoDisplayActivity.class);
                    intent.putStringArrayListExtra("urls", (ArrayList<String>) homeDataLoginTests.get(position).getRecommendedAlertsImages());
                    intent.putExtra("postion", 0);
                    intent.putExtra("title", homeDataLoginTests.get(position).getRecommendedAlertsTitle());
                    intent.putExtra("content", homeDataLoginTests.get(position).getRecommendedAlertsContent());
                    activity.startActivity(intent);
                }
            });
        } else {
            // No images: the image block is hidden so a recycled row shows no stale picture.
            viewHolder.alertsImageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 首页活动
     */
    private void setHomeActivitiesLayout(final int position) {
        // Binds a type 4 activity: image, trial count, join count, time left, and a tap that
        // follows the same jump-type rule as adverts.
        viewHolder.homeActivityLayout.setVisibility(View.VISIBLE);
        imageLoader.displayImage(homeDataLoginTests.get(position).getRecommendedActivityImage(), viewHolder.activityImage, options640_293);
        viewHolder.trialNumber.setText(homeDataLoginTests.get(position).getRecommendedActivityTryNumber());
        // An empty join count is shown as "0" rather than blank.
        if (!StringUtils.isEmpty(homeDataLoginTests.get(position).getRecommendedActivityJoinNumber())) {
            viewHolder.involvementedNumber.setText(homeDataLoginTests.get(position).getRecommendedActivityJoinNumber());
        } else {
            viewHolder.involvementedNumber.setText("0");
        }
        // The deadline is formatted by timestamp2Date and that string is handed to
        // endTimeDistence, so endTimeDistence must accept the date format timestamp2Date produces;
        // its result is shown as is.
        viewHolder.endDistance.setText(StringUtils.endTimeDistence(StringUtils.timestamp2Date(homeDataLoginTests.get(position).getRecommendedActivityDeadLine())));
        viewHolder.activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "2" opens the in-app web view titled as activity details, "3" hands the parsed
                // URI to any app through ACTION_VIEW with a missing handler caught, and other
                // values ignore the tap.
                if (homeDataLoginTests.get(position).getActivititiesJumpType().equals("2")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", homeDataLoginTests.get(position).getActivititiesJumpLocation());
                    intent.putExtra("title", "活动详情");
                    activity.startActivity(intent);
                } else if (homeDataLoginTests.get(position).getActivititiesJumpType().equals("3")) {
                    Uri uri = Uri.parse(homeDataLoginTests.get(position).getActivititiesJumpLocation());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Per-row cache of every sub view, grouped by section; one instance is created for each
     * inflated row and stored as that row's tag.
     */
    class ViewHolder {

        // 动态推荐
        LinearLayout homeDynamicLayout;                      // 推荐布局
        RoundImageView recommendedTitleImageView;            // 作者头像
        ImageView dynamicTitleIndex;                         // 动态标题右边的角标
        TextView recommendedTitleName;                       // 作者姓名
        TextView recommendedTime;                            // 推荐时间
        TextView sourceFrom;                                 // 来源
        TextView dynamicContent;                             // 动态内容
        /**
         * Written by both type 0 and type 1: type 1 adds a left icon and type 0 clears it.
         */
        IconButton shareButton;                              // 分享按钮
        IconButton recommendedCommentBtn;                    // 评论按钮
        RelativeLayout dynamicPraiseLayout;                  // 点赞布局
        ImageView dynamicPraiseNomalImage;                   // 点赞正常图片
        ImageView dynamicPraiseImage;                        // 点赞
        TextView dynamicPraiseNumber;                        // 点赞数量
        LinearLayout dynamicImageLayout;                     // 动态图片布局
        ImageView vedioImg;                                  // 视频标志
        /**
         * Holds either a single post image or a video thumbnail, depending on which branch bound
         * it.
         */
        ImageView OneImg;                                    // 单张图片
        LinearLayout moreLayout;                            // 多图布局
        ImageView MoreImg;                                  // 多图时显示的第一张图

        //动态转发
        LinearLayout homeDynamicForwadeLayout;              // 转发布局
        RoundImageView forwadeTitleImageView;               // 转发作者头像
        ImageView forwadeDynamicTitleIndex;                 // 动态标题右边角标
        TextView forwardeUserName;                          // 转发作者姓名
        TextView forwardeTime;                              // 转发时间
        TextView forwardeSourceFrom;                        // 转发来源
        TextView forwardeContent;                           // 转发内容
        ImageView forwardeImage;                            // 原动态图片
        /**
         * Opens the original post by originKey, separate from the forward section's own tap
         * target.
         */
        RelativeLayout originDynamic;                       // 一级跳转布局
        TextView forwarderPublishContent;                   // 一级内容
        TextView userName;                                  // 一级作者姓名
        IconButton forwarde_shareButton;                    // 分享
        IconButton forwarde_recommendedComment;             // 评论
        RelativeLayout dorwardeDynamicPraiseLayout;         // 点赞布局
        TextView dorwardeDynamicPraiseNumber;               // 点赞数量
        ImageView dorwardeDynamicPraiseImage;               // 点赞图片
        ImageView dorwardedDnamicPraiseNomalImage;          // 正常图片

        // 问答布局
        LinearLayout homeAlertsLayout;                      // 问答布局
        RelativeLayout alertsRelativeLayout;                // 上边布局
        RoundImageView alertsTitleImageView;                // 问答标题图片
        TextView alertsTitleName;                           // 问答标题名称
        TextView alertsRole;                                // 角色
        TextView alertsAddTime;                             // 发布时间
        TextView alertsSource;                              // 来源
        TextView alertsContant;                             // 问答内容
        ImageView alertsContantImageView;                   // 问答内容图片
        TextView alertsReadingMap;
        TextView alertsContantsText;                        // 问答内容
        IconButton alertsLooked;                            // 查看数量
        IconButton alertsComment;                           // 评论数量
        LinearLayout alertsImageLayout;                     // 问答图片布局
        ImageView alertsOneImg;                             // 一张图
        LinearLayout alertsMoreImgLayout;                   // 多张图布局
        ImageView alertsMoreImg;                            // 多张图
        RelativeLayout alertsPraiseLayout;                  // 问答点赞布局
        ImageView alertsPraiseNomalImage;                   // 问答底部正常图片
        ImageView alertsPraiseImage;                        // 问答底部点赞图片
        TextView alertsPraiseNumber;                        // 问答点赞数量

        // 活动布局
        LinearLayout homeActivityLayout;                    // 活动布局
        ImageView activityImage;                            // 活动图片
        TextView trialNumber;                               // 试用者数量
        TextView involvementedNumber;                       // 参加数量
        TextView endDistance;                               // 距结束时间


        // 首页广告
        LinearLayout homeAdvertiseLayout;
        ImageView advertisingImageView;                           // 广告图片
    }

    /**
     * 点击角标弹出PopWindow
     *
     * @param convertView 父布局
     */
    @SuppressWarnings("deprecation")
    private void showAlertsPopWindow(final View convertView, final int position) {
        // The popup width is taken from the default display's pixel width.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windowWitdh = dm.widthPixels;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh popup view is inflated on each call, and the three shared label fields are
        // rebound to it.
        View popView = inflater.inflate(R.layout.popwindow_alerts_index, null);

        attention = (TextView) popView.findViewById(R.id.attention);
        shielding = (TextView) popView.findViewById(R.id.shielding);
        report = (TextView) popView.findViewById(R.id.report);

        // Type "3" rows keep only the report action; other types show follow and shield as well.
        if (homeDataLoginTests.get(position).getDataType().equals("3")) {// 问答
            attention.setVisibility(View.GONE);
            shielding.setVisibility(View.GONE);
        } else {
            attention.setVisibility(View.VISIBLE);
            shielding.setVisibility(View.VISIBLE);
        }
        // isFollow "1" shows the unfollow label, anything else the follow label. startAttention
        // compares this exact text ("关注") to decide which progress message, success message and
        // stored flag to use, so both places must change together.
        if (homeDataLoginTests.get(position).getIsFollow().equals("1")) {
            attention.setText("取消关注");
        } else {
            attention.setText("关注");
        }

        // Follow and shield close the popup before starting the request, which also restores the
        // window's alpha.
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopWindow();
                startAttention(position);
            }
        });
        shielding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePopWindow();
                startShielde(position);
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uid = "";
                if (homeDataLoginTests.get(position).getDataType().equals("0")) {// 动态
                    uid = homeDataLoginTests.get(position).getDynamicUid();
                } else if (homeDataLoginTests.get(position).getDataType().equals("1")) { // 美容院
                    uid = homeDataLoginTests.get(position).getBeautyId();
                } else if (homeDataLoginTests.get(position).getDataType().equals("2")) { // 转发动态
                    uid = homeDataLoginTests.get(position).getUid();
                }
                // The report screen receives type "1" and this record's dynamicKey; the popup
                // closes after the activity is started.
                Intent intent = new Intent(activity, ToReportActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("key", homeDataLoginTests.get(position).getDynamicKey());
                activity.startActivity(intent);
                closePopWindow();
            }
        });
        // Dims the activity window to 0.7 alpha while the popup is up; this same params object is
        // captured by the dismiss listener to restore 1.0.
        final WindowManager.LayoutParams params = activity
                .getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        // Width is four fifths of the screen, multiplied before dividing so integer arithmetic
        // keeps it: 1080 px gives 1080*4/5 = 864; computing 4/5 first would give 0.
        alertsIndexPopWindow = new PopupWindow(popView, (windowWitdh
                * 4 / 5), LinearLayout.LayoutParams.WRAP_CONTENT);
        // Restores full alpha on any dismissal, including ones that don't go through
        // closePopWindow.
        alertsIndexPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

        popView.requestFocus();
        // Touches that reach the popup root, rather than being taken by the clickable labels,
        // close it; returning false leaves the event unconsumed by this listener.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closePopWindow();
                return false;
            }
        });
        // Lets the popup take focus so it can receive key input.
        alertsIndexPopWindow.setFocusable(true);
        alertsIndexPopWindow.update();
        alertsIndexPopWindow.showAtLocation(convertView, Gravity.CENTER, 0, 0);
        AnimatorUtils.setY(alertsIndexPopWindow.getContentView(), alertsIndexPopWindow.getHeight(), 28000000);

    }

    /**
     * 屏蔽
     */
    private void startShielde(final int position) {
        // Maps the record type to the shield target and userType: "0" uses dynamicUid with "2",
        // "1" uses beautyId with "1", "2" uses uid with "2". Other types leave both empty; type
        // "3" popups hide this action. No progress dialog is shown for this request.
        String shieldUid = "";
        String sourceType = "";
        if (homeDataLoginTests.get(position).getDataType().equals("0")) {// 动态
            shieldUid = homeDataLoginTests.get(position).getDynamicUid();
            sourceType = "2";
        } else if (homeDataLoginTests.get(position).getDataType().equals("1")) { // 美容院
            shieldUid = homeDataLoginTests.get(position).getBeautyId();
            sourceType = "1";
        } else if (homeDataLoginTests.get(position).getDataType().equals("2")) { // 转发动态
            shieldUid = homeDataLoginTests.get(position).getUid();
            sourceType = "2";
        }
        // A new client is created per request; device fields come from AppUtils and the session
        // from the stored "uid" and "loginKey".
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        // String.valueOf turns the stored value into text; an absent key falls back to the ""
        // default.
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("shieldUid", shieldUid);
        params.put("userType", sourceType);

        // The handler keeps resultCode and msg between callbacks: onSuccess parses the body, and
        // onFinish, which the library calls after success or failure, reports the outcome.
        // resultCode starts at -1, so a failed request, which never reaches onSuccess, ends in the
        // network-error message.
        asyncHttpClient.post("https://api.salonapp.example/User/shield", params, new AsyncHttpResponseHandler() {
            int resultCode = -1;
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // "error" is read as text and parsed; JSON that is invalid or lacks the
                        // field maps to -1. Example: {"error":"0"} shows the shield-success text,
                        // and {"error":"5","msg":"m"} shows "m".
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode != 0) {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Three outcomes: 0 is success, -1 is a network or parse problem shown with the
                // net_error string, and any other code shows the server's msg.
                if (resultCode == 0) {
                    alert("屏蔽成功");
                } else if (resultCode == -1) {
                    alert(activity.getString(R.string.net_error));
                } else {
                    alert(msg);
                }
            }
        });
    }


    /**
     * 关注
     */
    private void startAttention(final int clickPostion) {
        // Same type-to-target mapping as startShielde. followUid and userType are reassigned, so
        // they are copied into finals that the anonymous handler is allowed to capture.
        String followUid = "";
        String userType = "";
        String type = homeDataLoginTests.get(clickPostion).getDataType(); // 类型
        if (type.equals("0")) { // 动态
            followUid = homeDataLoginTests.get(clickPostion).getDynamicUid();
            userType = "2";
        } else if (type.equals("1")) { // 美容院
            followUid = homeDataLoginTests.get(clickPostion).getBeautyId();
            userType = "1";
        } else if (type.equals("2")) { // 转发动态
            followUid = homeDataLoginTests.get(clickPostion).getUid();
            userType = "2";
        }
        final String followedUid = followUid;
        final String followedType = userType;
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Sends the same parameters whether the popup offered to follow or to unfollow; the
        // difference shows only in the dialog text and in the flag stored on success.
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("followUid", followUid);
        params.put("userType", userType);
        LogUtils.e("followUid:" + followUid);
        // Same result-code protocol as the shield request, plus a progress dialog opened in
        // onStart and closed in onFinish.
        asyncHttpClient.post("https://api.salonapp.example/User/follow", params, new AsyncHttpResponseHandler() {
            int resultCode = -1;
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
                // Reads the label set by showAlertsPopWindow to choose the progress message.
                if (attention.getText().equals("关注")) {
                    showRequestDialog("正在关注中......");
                } else {
                    showRequestDialog("正在取消关注中......");
                }
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:ATTENTION:" + content);
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // A missing "error" field or bad JSON becomes -1 through the JSONException
                        // branch; a non-zero code also reads the server's msg.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode != 0) {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        resultCode = -1;
                    }
                } else {
                    resultCode = -1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The dialog is closed before the outcome toast, whatever the result.
                closeRequestDialog();
                if (resultCode == 0) {
                    // On success the clicked record's isFollow becomes "1" after a follow or "2"
                    // after an unfollow, chosen by the label text.
                    if (attention.getText().equals("关注")) {
                        alert("关注成功");
                        homeDataLoginTests.get(clickPostion).setIsFollow("1");
                    } else {
                        alert("取消关注成功");
                        homeDataLoginTests.get(clickPostion).setIsFollow("2");
                    }
                    // Copies the new flag to every record by the same author. Each item's author
                    // id is picked by type ("0" dynamicUid, "1" beautyId, "2" uid, others null and
                    // skipped), and its kind counts as "1" only for type "1", else "2". Example:
                    // following uid 42 from a type "0" row also marks type "2" rows whose uid is
                    // 42, but not a salon whose beautyId is 42. isFollow is read only by the popup
                    // here, so no row needs redrawing.
                    for (HomeDataLoginTest item : homeDataLoginTests) { // 同一作者的其它条目
                        String type = item.getDataType();
                        String uid = type.equals("0") ? item.getDynamicUid() : type.equals("1") ? item.getBeautyId() : type.equals("2") ? item.getUid() : null;
                        if (followedUid.equals(uid) && followedType.equals(type.equals("1") ? "1" : "2")) {
                            item.setIsFollow(homeDataLoginTests.get(clickPostion).getIsFollow());
                        }
                    }
                } else if (resultCode == -1) {
                    alert(activity.getString(R.string.net_error));
                } else {
                    alert(msg);
                }
            }
        });
    }

    // 关闭popupwindow
    private void closePopWindow() {
        // Does nothing unless a popup is showing; nulling the field makes a repeated call a no-op.
        // The alpha reset matches what the dismiss listener does.
        if (alertsIndexPopWindow != null && alertsIndexPopWindow.isShowing()) {
            alertsIndexPopWindow.dismiss();
            alertsIndexPopWindow = null;
            WindowManager.LayoutParams params = activity
                    .getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
        }

    }

    /**
     * toast
     *
     * @param msg String
     */
    public void alert(String msg) {
        // The first call creates a centred short toast; later calls reuse it and swap in the new
        // text, so rapid messages update one toast instead of stacking.
        if (mToast == null) {
            mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * dialog
     *
     * @param msg String
     */
    public void showRequestDialog(String msg) {
        // Any earlier dialog is dismissed first so the field tracks only one. Outside touches
        // don't cancel the new one; it stays until closeRequestDialog.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(activity, msg);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Dismisses and forgets the tracked dialog; with none shown it does nothing.
     */
    public void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }


}
