/*
 * Fills one ListView with a mixed home feed for a visitor who is not signed in. Every row inflates
 * a single layout that holds every section, and getView hides all sections, then shows and fills
 * the one chosen by the row's integer type. getView stores the row's holder in the shared
 * viewHolder field, and each set* helper writes through that field, so a helper is only valid
 * right after getView has assigned it for the same row. Actions that need an account (follow,
 * comment, like) show a message and open LoginActivity, while other taps start detail, web or
 * image-viewer screens with the row's data as Intent extras.
 */
package com.zaldemex.beautycloud.fragment.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AlertsDetailsActivity;
import com.zaldemex.beautycloud.activity.AllAlertsActivity;
import com.zaldemex.beautycloud.activity.AllListActivity;
import com.zaldemex.beautycloud.activity.AllRecommendedActivity;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.HotTopicActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.activity.ProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.activity.TopicDetailActivity;
import com.zaldemex.beautycloud.activity.WebViewActivity;
import com.zaldemex.beautycloud.adapter.HomeProjectItemAdapter;
import com.zaldemex.beautycloud.model.HomeDataTest;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.zaldemex.beautycloud.view.HomeListView;
import com.zaldemex.beautycloud.view.IconButton;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter over HomeDataTest entries. One view layout serves every entry type, so every row
 * view can be recycled for any other row.
 */
public class TestHomeUnloginFragmentAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list object. The adapter
     * therefore reads the caller's list directly and sees changes made to it once the list view
     * refreshes.
     */
    private List<HomeDataTest> homeDataTests = new ArrayList<HomeDataTest>();
    private LayoutInflater mLayoutInflater;
    private Activity activity;
    /**
     * Replaced with a new instance each time a project row is bound; only the most recently
     * created one is kept here.
     */
    private HomeProjectItemAdapter homeProjectItemAdapter;
    /**
     * Replaced with a new instance each time a recommended-salon row is bound, in the same way as
     * the project adapter above.
     */
    private HomeRecommenedItemAdapter homeRecommenedItemAdapter;
    /**
     * Holder of the row currently being bound. getView assigns it before calling any set* helper,
     * and the helpers read it instead of taking it as a parameter, so it must not be used outside
     * that sequence.
     */
    private ViewHolder viewHolder;
    /**
     * Header inflated for the recommended-salon list. It is reassigned every time a new row view
     * is inflated, so it refers to the newest one; each row reaches its own header through its
     * ViewHolder.
     */
    private LinearLayout recommenedHeadView;
    /**
     * Shared Universal Image Loader instance that every image in the feed loads through.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Kept so alert can reuse one toast and replace its text instead of queuing a new toast for
     * every call.
     */
    private Toast mToast = null;
    /**
     * Request dialog owned by showRequestDialog and closeRequestDialog; it is null whenever
     * neither has one open.
     */
    private Dialog mDialog = null;
    /**
     * Display options grouped by target image size and fetched once in the constructor. The
     * binding code uses options413 for round logos and avatars and options640_293 for wide content
     * images.
     */
    private DisplayImageOptions options640_320;
    private DisplayImageOptions options640_293;
    private DisplayImageOptions options640_400;
    private DisplayImageOptions options466_229;
    private DisplayImageOptions options413;
    private DisplayImageOptions options192_144;
    private DisplayImageOptions options138_104;


    /**
     * Takes an Activity rather than a plain Context because the inflater comes from it, and every
     * click handler starts activities and reads strings through it. The list must not be null,
     * since getCount calls size on it.
     */
    public TestHomeUnloginFragmentAdapter(Activity activity, List<HomeDataTest> homeDataTests) {
        this.activity = activity;
        this.homeDataTests = homeDataTests;
        this.mLayoutInflater = activity.getLayoutInflater();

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
        // One list row per data entry, whatever its type.
        return homeDataTests.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Inflates the all-sections layout only when no recycled view is offered, finds every child
     * once and stores them in a ViewHolder kept as the view's tag. Recycled views reuse that
     * holder. A recycled row still carries the previous row's visibility, text and listeners,
     * which is why everything is hidden before the new row is bound.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.test_home_unlogin_fragment_adapter, null);
            viewHolder = new ViewHolder();                                                               //第一层


            viewHolder.titleBarLayout = (LinearLayout) convertView.findViewById(R.id.titleBarLayout);   //title标题
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);                         //title title

            viewHolder.homeListLayout = (LinearLayout) convertView.findViewById(R.id.homeListLayout);  //推荐关注（第二层）
            viewHolder.talentImageView = (RoundImageView) convertView.findViewById(R.id.talentImageView);
            viewHolder.talentType = (TextView) convertView.findViewById(R.id.talentType);
            viewHolder.talentName = (TextView) convertView.findViewById(R.id.talentName);
            viewHolder.talentFanceNumber = (TextView) convertView.findViewById(R.id.talentFanceNumber);
            viewHolder.talentInfo = (TextView) convertView.findViewById(R.id.talentInfo);
            viewHolder.attentionLayout = (RelativeLayout) convertView.findViewById(R.id.attentionLayout);
            viewHolder.attentionImageView = (ImageView) convertView.findViewById(R.id.attentionImageView);

            viewHolder.homeAdvertiseLayout = (LinearLayout) convertView.findViewById(R.id.homeAdvertiseLayout);       //广告页
            viewHolder.advertisingImageView = (ImageView) convertView.findViewById(R.id.advertisingImageView);

            viewHolder.homeAlertsLayout = (LinearLayout) convertView.findViewById(R.id.homeAlertsLayout);       //美讯（第四层）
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


            viewHolder.homeRecommenedLayout = (LinearLayout) convertView.findViewById(R.id.homeRecommenedLayout); //美币推荐（第5层）
            viewHolder.recommendedList = (HomeListView) convertView.findViewById(R.id.recommendedList);
            // Each nested list gets its header only in this inflate branch, so a recycled view
            // never adds a second one. The header is also added before any setAdapter call on that
            // list, which older ListView versions require.
            recommenedHeadView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.adapter_home_item_recommended_beautysalon, null);
            viewHolder.recommendedList.addHeaderView(recommenedHeadView);
            // From here on, the recommended fields point into the header view of the nested list,
            // not into the row layout itself.
            viewHolder.recommendedHeadLayout = (LinearLayout) recommenedHeadView.findViewById(R.id.headLayout);
            viewHolder.recommendedTitleImageView = (RoundImageView) recommenedHeadView.findViewById(R.id.recommendedTitleImageView);
            viewHolder.recommendedFocusCheckBox = (ImageView) recommenedHeadView.findViewById(R.id.recommendedFocusCheckBox);
            viewHolder.recommendedBeautySalonName = (TextView) recommenedHeadView.findViewById(R.id.recommendedBeautySalonName);
            viewHolder.recommendedSourceFrom = (TextView) recommenedHeadView.findViewById(R.id.recommendedSourceFrom);
            viewHolder.beautySalonIntroduce = (TextView) recommenedHeadView.findViewById(R.id.beautySalonIntroduce);
            viewHolder.recommendedImageLayout = (LinearLayout) recommenedHeadView.findViewById(R.id.recommendedImageLayout);
            viewHolder.MoreImg = (ImageView) recommenedHeadView.findViewById(R.id.MoreImg);
            viewHolder.moreLayout = (LinearLayout) recommenedHeadView.findViewById(R.id.moreLayout);
            viewHolder.OneImg = (ImageView) recommenedHeadView.findViewById(R.id.OneImg);

            viewHolder.homeActivityLayout = (LinearLayout) convertView.findViewById(R.id.homeActivityLayout);   //推荐活动（第6层）
            viewHolder.activityImage = (ImageView) convertView.findViewById(R.id.activityImage);
            viewHolder.trialNumber = (TextView) convertView.findViewById(R.id.trialNumber);
            viewHolder.involvementedNumber = (TextView) convertView.findViewById(R.id.involvementedNumber);
            viewHolder.endDistance = (TextView) convertView.findViewById(R.id.endDistance);

            viewHolder.homeProjectLayout = (LinearLayout) convertView.findViewById(R.id.homeProjectLayout);   //推荐项目（第七层）
            viewHolder.projectList = (HomeListView) convertView.findViewById(R.id.topicList);
            // The project header is handled the same way: it is inflated and attached once per row
            // view, before the project adapter is set in setHomeProjectLayout.
            viewHolder.projectHeaderView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.adapter_home_item_project_header, null);

            // The header must be attached here, before setHomeProjectLayout calls setAdapter on
            // this list.
            viewHolder.projectList.addHeaderView(viewHolder.projectHeaderView);
            viewHolder.projectImage = (ImageView) viewHolder.projectHeaderView.findViewById(R.id.projectImage);
            viewHolder.projectHeaderText = (TextView) viewHolder.projectHeaderView.findViewById(R.id.projectHeaderText);


            viewHolder.homeTopicLayout = (LinearLayout) convertView.findViewById(R.id.homeTopicLayout);   //话题讨论（第8层）
            viewHolder.topicCommentNumber = (TextView) convertView.findViewById(R.id.topicCommentNumber);
            viewHolder.topicName = (TextView) convertView.findViewById(R.id.topicName);

            viewHolder.homeLoadMoreLayout = (LinearLayout) convertView.findViewById(R.id.homeLoadMoreLayout); //加载更多
            viewHolder.more = (TextView) convertView.findViewById(R.id.more);


            // Storing the holder lets the else branch skip every findViewById call when a view is
            // reused.
            convertView.setTag(viewHolder);
        } else {
            // A recycled view is assumed to come from this adapter, so its tag is always a
            // ViewHolder set in the branch above.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //先全部隐藏，后面再把相对应的类型、显示出来
        hideLayout();

        // The type comes from the data, so a given entry always renders as the same section. For
        // example, an entry of type 3 leaves all nine section layouts hidden except
        // homeAlertsLayout, which setHomeAlertsLayout makes visible and fills.
        int viewType = homeDataTests.get(position).getType();

        // Type 8, and any value other than 0 to 7 or 9, matches no case. Such a row keeps every
        // section hidden and shows up empty.
        switch (viewType) {
            case 0:
                setTitle(position);         //普通title
                break;
            case 1:
                setHomeListLayout(position);        //推荐关注item
                break;
            case 2:
                setHomeAdvertiseLayout(position);       //广告页
                break;
            case 3:
                setHomeAlertsLayout(position);      //美讯
                break;
            case 4:
                setHomeRecommenededLayout(position);        //美币推荐
                break;
            case 5:
                setHomeActivitiesLayout(position);      //活动
                break;
            case 6:
                setHomeProjectLayout(position);     //项目
                break;
            case 7:
                setHomeTopicLayout(position);       //话题
                break;
            case 9:
                setMore(position);      //加载更多点击
                break;
        }
        return convertView;
    }

    /**
     * Only shows the title bar and sets its text; this section has no click handling.
     */
    private void setTitle(int position) {
        viewHolder.titleBarLayout.setVisibility(View.VISIBLE);
        viewHolder.title.setText(homeDataTests.get(position).getTitleName());
    }

    /**
     * Binds a user card. The avatar falls back to the default user drawable when
     * StringUtils.isEmpty reports the URL as empty. A missing introduction is shown as a
     * placeholder string instead of blank text.
     */
    private void setHomeListLayout(final int position) {
        viewHolder.homeListLayout.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(homeDataTests.get(position).getTalentImageUrl())) {
            imageLoader.displayImage(homeDataTests.get(position).getTalentImageUrl(), viewHolder.talentImageView, options413);
        } else {
            viewHolder.talentImageView.setImageResource(R.drawable.icon_app_default_user_image);
        }
        // The type code picks a label: "2" and "3" get their own labels, while "1" and any other
        // value share the common label. equals is called on the value itself, so getTalentType
        // must not return null.
        if (homeDataTests.get(position).getTalentType().equals("1")) {
            viewHolder.talentType.setText(activity.getString(R.string.common));
        } else if (homeDataTests.get(position).getTalentType().equals("2")) {
            viewHolder.talentType.setText(activity.getString(R.string.talent));
        } else if (homeDataTests.get(position).getTalentType().equals("3")) {
            viewHolder.talentType.setText(activity.getString(R.string.beautician));
        } else {
            viewHolder.talentType.setText(activity.getString(R.string.common));
        }
        // Concatenating with "" turns a null name into the text "null" instead of passing null to
        // setText.
        viewHolder.talentName.setText(homeDataTests.get(position).getTalentName() + "");
        viewHolder.talentFanceNumber.setText(homeDataTests.get(position).getTalentFanceNumber());
        if (StringUtils.isEmpty(homeDataTests.get(position).getTalentInstruction())) {
            viewHolder.talentInfo.setText(activity.getString(R.string.null_set_sign));
        } else {
            viewHolder.talentInfo.setText(homeDataTests.get(position).getTalentInstruction() + "");
        }

        // Following needs an account, so a tap only shows the login prompt and opens the login
        // screen. setOnClickListener replaces any listener left on this recycled view by an
        // earlier row.
        viewHolder.attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert("登录之后才可以关注");

                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        // A tap on the rest of the card opens that user's home page, passing the user id under
        // "uid". The listener captures the current position, so it always refers to this row.
        viewHolder.homeListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TaHomeActivity.class);
                intent.putExtra("uid", homeDataTests.get(position).getUserUid());
                activity.startActivity(intent);
            }
        });
    }


    /**
     * Shows the advert image. The jump type decides what a tap does: "2" opens the location in the
     * in-app WebViewActivity, "3" hands the location to whichever app handles ACTION_VIEW for that
     * URI, and any other value makes the tap do nothing.
     */
    private void setHomeAdvertiseLayout(final int position) {
        viewHolder.homeAdvertiseLayout.setVisibility(View.VISIBLE);
        imageLoader.displayImage(homeDataTests.get(position).getAdvertisingImageUrl(), viewHolder.advertisingImageView, options640_293);
        viewHolder.homeAdvertiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // equals is called on the jump type, so getAdvertisingJumpType must not return
                // null when the advert is tapped.
                if (homeDataTests.get(position).getAdvertisingJumpType().equals("2")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", homeDataTests.get(position).getAdvertisingJumpLocation());
                    intent.putExtra("title", "广告详情");
                    activity.startActivity(intent);
                } else if (homeDataTests.get(position).getAdvertisingJumpType().equals("3")) {
                    Uri uri = Uri.parse(homeDataTests.get(position).getAdvertisingJumpLocation());
                    @SuppressWarnings("static-access")
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // ActivityNotFoundException is caught so that a URI no installed app can open
                    // only prints a stack trace instead of crashing the app.
                    try {
                        activity.startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Binds a news post: the author's logo, with the default company drawable when its URL is
     * empty, then the name, role, time, source, title and text, the image area, the counters and
     * the praise state. Comment and like need login, while the header, title and images open
     * detail or viewer screens.
     */
    private void setHomeAlertsLayout(final int position) {
        viewHolder.homeAlertsLayout.setVisibility(View.VISIBLE);

        if (!StringUtils.isEmpty(homeDataTests.get(position).getAlertsImageView())) {
            imageLoader.displayImage(homeDataTests.get(position).getAlertsImageView(), viewHolder.alertsTitleImageView, options413);
        } else {
            viewHolder.alertsTitleImageView.setImageResource(R.drawable.icon_app_default_company_image);
        }

        viewHolder.alertsTitleName.setText(homeDataTests.get(position).getAlertsName());
        viewHolder.alertsRole.setText(homeDataTests.get(position).getAlertsRole());
        // The stored publish timestamp is converted by StringUtils.timestamp2Date before it is
        // shown.
        viewHolder.alertsAddTime.setText(StringUtils.timestamp2Date(homeDataTests.get(position).getAlertsPublishTime()));
        viewHolder.alertsSource.setText(homeDataTests.get(position).getAlertsSource());
        viewHolder.alertsContant.setText(homeDataTests.get(position).getAlertsContent());
        viewHolder.alertsContantsText.setText(homeDataTests.get(position).getAlertsContentText());

        // The image count picks the layout. None hides the whole image area, exactly one shows
        // alertsOneImg, and two or more show only the first URL in alertsMoreImg inside the
        // multi-image layout. For example, a list of 3 URLs makes alertsMoreImgLayout visible and
        // loads element 0 into it.
        if (homeDataTests.get(position).getAlertsContentImageView().size() > 0) {
            viewHolder.alertsImageLayout.setVisibility(View.VISIBLE);
            // Both variants are hidden first because a recycled row may still be showing the other
            // one.
            viewHolder.alertsOneImg.setVisibility(View.GONE);
            viewHolder.alertsMoreImgLayout.setVisibility(View.GONE);
            if (homeDataTests.get(position).getAlertsContentImageView().size() > 1) {
                viewHolder.alertsMoreImgLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(homeDataTests.get(position).getAlertsContentImageView().get(0), viewHolder.alertsMoreImg, options640_293);
            } else {
                viewHolder.alertsOneImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(homeDataTests.get(position).getAlertsContentImageView().get(0), viewHolder.alertsOneImg, options640_293);
            }
        } else {
            viewHolder.alertsImageLayout.setVisibility(View.GONE);
        }
        viewHolder.alertsLooked.setText(homeDataTests.get(position).getAlertsLookedTimes());
        viewHolder.alertsComment.setText(homeDataTests.get(position).getAlertsCommentTimes());
        viewHolder.alertsPraiseNumber.setText(homeDataTests.get(position).getAlertsPraiseTimes());
        // Commenting needs an account, so a tap only shows the login prompt and opens the login
        // screen.
        viewHolder.alertsComment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alert("登录之后才可以评论");
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        // Both image variants open the photo viewer with the full URL list, a start index of 0
        // under "postion", and the post's name and title as the title and content extras.
        viewHolder.alertsOneImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NetPhotoDisplayActivity.class);
                // The list from the model is cast to ArrayList because putStringArrayListExtra
                // only accepts that type.
                intent.putStringArrayListExtra("urls", (ArrayList<String>) (homeDataTests.get(position).getAlertsContentImageView()));
                intent.putExtra("postion", 0);
                intent.putExtra("title", homeDataTests.get(position).getAlertsName());
                intent.putExtra("content", homeDataTests.get(position).getAlertsContent());
                activity.startActivity(intent);
            }
        });
        viewHolder.alertsMoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, NetPhotoDisplayActivity.class);
                intent.putStringArrayListExtra("urls", (ArrayList<String>) (homeDataTests.get(position).getAlertsContentImageView()));
                intent.putExtra("postion", 0);
                intent.putExtra("title", homeDataTests.get(position).getAlertsName());
                intent.putExtra("content", homeDataTests.get(position).getAlertsContent());
                activity.startActivity(intent);
            }
        });
        // The header area and the title text below both open the same detail screen, passing the
        // post's product id under "ids".
        viewHolder.alertsRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AlertsDetailsActivity.class);
                intent.putExtra("ids", homeDataTests.get(position).getAlertsProductId());
                activity.startActivity(intent);
            }
        });
        viewHolder.alertsContant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AlertsDetailsActivity.class);
                intent.putExtra("ids", homeDataTests.get(position).getAlertsProductId());
                activity.startActivity(intent);
            }
        });
        // The praised flag only chooses the icons: the checked icon plus the extra image when
        // praised, the default icon with that image gone when not. Tapping still only asks the
        // user to log in.
        if (homeDataTests.get(position).isPraised()) {
            viewHolder.alertsPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_checked);
            viewHolder.alertsPraiseNomalImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.alertsPraiseImage.setImageResource(R.drawable.fragment_home_item_recommended_praise_default);
            viewHolder.alertsPraiseNomalImage.setVisibility(View.GONE);
        }
        viewHolder.alertsPraiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert("登录之后才可以点赞");
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });


    }

    /**
     * Builds a new HomeRecommenedItemAdapter from this row's items on every bind and attaches it
     * to the nested list. The list's header, which holds the salon's logo, name, source,
     * description and images, is filled below.
     */
    private void setHomeRecommenededLayout(final int position) {
        viewHolder.homeRecommenedLayout.setVisibility(View.VISIBLE);
        homeRecommenedItemAdapter = new HomeRecommenedItemAdapter(activity, homeDataTests.get(position).getHomeRecommendedItems());
        viewHolder.recommendedList.setAdapter(homeRecommenedItemAdapter);

        //美容院图片：一张或多张
        if (homeDataTests.get(position).getBeautyImages().size() > 0) {
            viewHolder.recommendedImageLayout.setVisibility(View.VISIBLE);
            viewHolder.OneImg.setVisibility(View.GONE);
            viewHolder.moreLayout.setVisibility(View.GONE);
            if (homeDataTests.get(position).getBeautyImages().size() > 1) {
                viewHolder.moreLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(homeDataTests.get(position).getBeautyImages().get(0), viewHolder.MoreImg, options640_293);
            } else {
                viewHolder.OneImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(homeDataTests.get(position).getBeautyImages().get(0), viewHolder.OneImg, options640_293);
            }
            // These image listeners are only set when there is at least one image. With none, the
            // whole image area is gone, so a listener left from an earlier row cannot be tapped.
            viewHolder.OneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the photo viewer with every salon image, starting at index 0, titled
                    // with the salon name and using its description as the content.
                    Intent intent = new Intent(activity, NetPhotoDisplayActivity.class);
                    intent.putStringArrayListExtra("urls", (ArrayList<String>) (homeDataTests.get(position).getBeautyImages()));
                    intent.putExtra("postion", 0);
                    intent.putExtra("title", homeDataTests.get(position).getBeautyName());
                    intent.putExtra("content", homeDataTests.get(position).getBeaudyDescribe());
                    activity.startActivity(intent);
                }
            });
            viewHolder.MoreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, NetPhotoDisplayActivity.class);
                    intent.putStringArrayListExtra("urls", (ArrayList<String>) (homeDataTests.get(position).getBeautyImages()));
                    intent.putExtra("postion", 0);
                    intent.putExtra("title", homeDataTests.get(position).getBeautyName());
                    intent.putExtra("content", homeDataTests.get(position).getBeaudyDescribe());
                    activity.startActivity(intent);
                }
            });
        } else {
            viewHolder.recommendedImageLayout.setVisibility(View.GONE);
        }


        // The logo goes through the loader with no empty-URL fallback, unlike the avatars above.
        imageLoader.displayImage(homeDataTests.get(position).getBeautyLogo(), viewHolder.recommendedTitleImageView, options413);
        viewHolder.recommendedBeautySalonName.setText(homeDataTests.get(position).getBeautyName());
        // Shows the source text when there is one. Otherwise it shows the recommendation time,
        // converted by timestamp2Date and then by friendly_time.
        if (!StringUtils.isEmpty(homeDataTests.get(position).getRecommendedSourceFrom())) {
            viewHolder.recommendedSourceFrom.setText(homeDataTests.get(position).getRecommendedSourceFrom());
        } else {
            viewHolder.recommendedSourceFrom.setText(StringUtils.friendly_time(StringUtils.timestamp2Date(homeDataTests.get(position).getRecommendedTime())));
        }
        viewHolder.beautySalonIntroduce.setText(homeDataTests.get(position).getBeaudyDescribe());
        // Uses its own long Toast instead of alert, so this message does not replace, and is not
        // replaced by, the reused toast.
        viewHolder.recommendedFocusCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(activity, "关注需要先登录", Toast.LENGTH_LONG).show();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        // Tapping the header opens the salon's home page, passing the salon id under "beautyId".
        viewHolder.recommendedHeadLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, BeautySalonHomeActivity.class);
                intent.putExtra("beautyId", homeDataTests.get(position).getBeautyId());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The header of the nested project list opens project details, passing the project key under
     * "subjectId". The list items come from a new HomeProjectItemAdapter created for each bind.
     */
    private void setHomeProjectLayout(final int position) {
        viewHolder.homeProjectLayout.setVisibility(View.VISIBLE);
        viewHolder.projectHeaderView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProjectDetailsActivity.class);
                intent.putExtra("subjectId", homeDataTests.get(position).getProjectKey());
                activity.startActivity(intent);
            }
        });
        homeProjectItemAdapter = new HomeProjectItemAdapter(activity, homeDataTests.get(position).getHomeProjectItems());
        viewHolder.projectList.setAdapter(homeProjectItemAdapter);
        imageLoader.displayImage(homeDataTests.get(position).getProjectImage(), viewHolder.projectImage, options413);
        // The header text is the name followed by the role in brackets. For example, name "A" and
        // role "B" give "A[B]".
        viewHolder.projectHeaderText.setText(homeDataTests.get(position).getProjectName() + "[" + homeDataTests.get(position).getProjectRole() + "]");
    }

    /**
     * Binds an activity banner with its trial count, participant count and time left. Tapping the
     * image follows the same jump rules as adverts: "2" opens the in-app web view, "3" opens an
     * external viewer, and anything else does nothing.
     */
    private void setHomeActivitiesLayout(final int position) {
        viewHolder.homeActivityLayout.setVisibility(View.VISIBLE);
        imageLoader.displayImage(homeDataTests.get(position).getActivitiesImageView(), viewHolder.activityImage, options640_293);
        viewHolder.trialNumber.setText(homeDataTests.get(position).getActivitiesTrailsNumber());

        // An empty participant count sets empty text, so a recycled row cannot keep showing
        // another row's number.
        if (!StringUtils.isEmpty(homeDataTests.get(position).getActivitiesInvolvementedNumber())) {
            viewHolder.involvementedNumber.setText(homeDataTests.get(position).getActivitiesInvolvementedNumber());
        } else {
            viewHolder.involvementedNumber.setText("");
        }
        // The stored end timestamp is converted by timestamp2Date and then passed to
        // endTimeDistence to get the text that is shown.
        viewHolder.endDistance.setText(StringUtils.endTimeDistence(StringUtils.timestamp2Date(homeDataTests.get(position).getActivitiesEndDistence())));
        viewHolder.activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeDataTests.get(position).getActivititiesJumpType().equals("2")) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", homeDataTests.get(position).getActivititiesJumpLocation());
                    intent.putExtra("title", "活动详情");
                    activity.startActivity(intent);
                } else if (homeDataTests.get(position).getActivititiesJumpType().equals("3")) {
                    Uri uri = Uri.parse(homeDataTests.get(position).getActivititiesJumpLocation());
                    @SuppressWarnings("static-access")
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // As with adverts, a URI that no app can handle only prints a stack trace
                    // instead of crashing.
                    try {
                        activity.startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the topic name and comment count. Tapping anywhere in the section opens the topic
     * detail screen, passing the topic key under "topicId".
     */
    private void setHomeTopicLayout(final int position) {
        viewHolder.homeTopicLayout.setVisibility(View.VISIBLE);
        viewHolder.topicName.setText(homeDataTests.get(position).getTopicName());
        viewHolder.topicCommentNumber.setText(homeDataTests.get(position).getTopicCommentNumber());
        viewHolder.homeTopicLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, TopicDetailActivity.class);
                intent.putExtra("topicId", homeDataTests.get(position).getTopicKey());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * The target screen is chosen by checking whether the row's moreTag contains one of several
     * localized strings, in the order list, alerts, recommended, topic. The first match wins, and
     * a tag that matches none does nothing. For example, a tag that contains both the list and
     * topic strings opens AllListActivity.
     */
    private void setMore(final int position) {
        viewHolder.homeLoadMoreLayout.setVisibility(View.VISIBLE);
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contains is called on the tag, so getMoreTag must not return null when "more" is
                // tapped.
                if (homeDataTests.get(position).getMoreTag().contains(activity.getString(R.string.list))) {
                    activity.startActivity(new Intent(activity, AllListActivity.class));
                } else if (homeDataTests.get(position).getMoreTag().contains(activity.getString(R.string.alerts))) {
                    activity.startActivity(new Intent(activity, AllAlertsActivity.class));
                } else if (homeDataTests.get(position).getMoreTag().contains(activity.getString(R.string.recommended))) {
                    activity.startActivity(new Intent(activity, AllRecommendedActivity.class));
                } else if (homeDataTests.get(position).getMoreTag().contains(activity.getString(R.string.topic))) {
                    activity.startActivity(new Intent(activity, HotTopicActivity.class));
                }
            }
        });
    }

    /**
     * Hides all nine top-level sections, so that after one set* helper runs exactly one section is
     * visible. Inner views, such as the single and multi image variants, are not reset here; the
     * helper that shows them sets their visibility itself.
     */
    private void hideLayout() {
        viewHolder.titleBarLayout.setVisibility(View.GONE);
        viewHolder.homeListLayout.setVisibility(View.GONE);
        viewHolder.homeAdvertiseLayout.setVisibility(View.GONE);
        viewHolder.homeAlertsLayout.setVisibility(View.GONE);
        viewHolder.homeLoadMoreLayout.setVisibility(View.GONE);
        viewHolder.homeRecommenedLayout.setVisibility(View.GONE);
        viewHolder.homeProjectLayout.setVisibility(View.GONE);
        viewHolder.homeActivityLayout.setVisibility(View.GONE);
        viewHolder.homeTopicLayout.setVisibility(View.GONE);
    }

    /**
     * Creates one bottom-aligned short toast on first use and reuses it afterwards. Quick repeated
     * calls therefore update the visible message instead of queuing several toasts.
     */
    public void alert(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.BOTTOM, 0, 0);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Dismisses any dialog already open before creating a new one, so at most one request dialog
     * exists at a time. Touching outside the dialog does not close it; closeRequestDialog must be
     * called for that.
     */
    public void showRequestDialog(String msg) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(activity, msg);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Dismisses the open request dialog and clears the field. It does nothing when no dialog is
     * open, so it can be called more than once.
     */
    public void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Caches the child views of one inflated row, so recycled rows skip the findViewById calls.
     * Every field is set once in getView's inflate branch and then rewritten by whichever set*
     * helper binds the row.
     */
    public class ViewHolder {
        //美容院图片
        ImageView MoreImg;
        /**
         * MoreImg, OneImg and moreLayout belong to the recommended-salon header, not to the news
         * post images, which have their own fields below.
         */
        ImageView OneImg;
        LinearLayout moreLayout;


        //title布局
        LinearLayout titleBarLayout;
        TextView title;

        //推送关注布局（第二层）
        LinearLayout homeListLayout;
        RoundImageView talentImageView;
        TextView talentType;
        TextView talentName;
        TextView talentFanceNumber;
        TextView talentInfo;
        RelativeLayout attentionLayout;
        ImageView attentionImageView;

        //广告
        public ImageView advertisingImageView;
        LinearLayout homeAdvertiseLayout;

        //美讯（第四层）
        //美讯
        LinearLayout homeAlertsLayout;
        RelativeLayout alertsRelativeLayout;        //主要点击事件
        RoundImageView alertsTitleImageView;        //发表者头像
        TextView alertsTitleName;           //美讯名称
        TextView alertsRole;         //美讯身份
        TextView alertsAddTime;      //美讯发布时间
        TextView alertsSource;          //美讯来源
        TextView alertsContant;         //美讯标题
        ImageView alertsContantImageView;           //美讯图片
        TextView alertsReadingMap;              //美讯图片阅读图
        TextView alertsContantsText;          //美讯文本
        IconButton alertsLooked;          //看过,美讯文本下面的
        IconButton alertsComment;            //评论,美讯文本下面的
        LinearLayout alertsImageLayout;          //1 or 3  image  布局
        ImageView alertsOneImg;           //1Image
        LinearLayout alertsMoreImgLayout;         //多张美讯
        ImageView alertsMoreImg;            //多张美讯
        RelativeLayout alertsPraiseLayout;     //点赞布局
        ImageView alertsPraiseNomalImage;         //点赞后面部分是绿色的有点赞，平时都是灰色的
        ImageView alertsPraiseImage;            //点赞按钮
        TextView alertsPraiseNumber;           //点赞数目

        //活动广告
        LinearLayout homeActivityLayout;
        ImageView activityImage;
        TextView trialNumber;
        TextView involvementedNumber;
        TextView endDistance;


        //话题讨论
        LinearLayout homeTopicLayout;
        TextView topicCommentNumber;
        TextView topicName;


        //技师搜索区
        LinearLayout homeRecommenedLayout;
        /**
         * Nested list whose header holds the salon fields below. Its adapter is replaced each time
         * a recommended row is bound.
         */
        HomeListView recommendedList;
        LinearLayout recommendedHeadLayout;
        RoundImageView recommendedTitleImageView;
        ImageView recommendedFocusCheckBox;
        TextView recommendedBeautySalonName;
        TextView recommendedSourceFrom;
        TextView beautySalonIntroduce;

        /**
         * Holds the salon images. It is hidden when the salon has no images, and shown otherwise,
         * with exactly one of OneImg or moreLayout visible inside it.
         */
        LinearLayout recommendedImageLayout;

        //项目搜索
        LinearLayout homeProjectLayout;
        /**
         * Nested project list. projectHeaderView is attached to it as a header once per row view,
         * and projectImage and projectHeaderText live inside that header.
         */
        HomeListView projectList;
        LinearLayout projectHeaderView;
        ImageView projectImage;
        TextView projectHeaderText;


        //加载更多
        LinearLayout homeLoadMoreLayout;
        /**
         * The only tappable part of the load-more section; its listener routes to a full list
         * screen based on the row's moreTag.
         */
        TextView more;


    }


}
