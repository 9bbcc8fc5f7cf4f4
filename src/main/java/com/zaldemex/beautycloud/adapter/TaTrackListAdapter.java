/*
 * Binds a list of TrackList records to list rows. Each row has a common header (face image,
 * nickname, relative time, operate text) and a card whose image, title, content and tap target
 * depend on the record's numeric type. getView inflates a row once and reuses it through a
 * ViewHolder, fills the header, then switches on the parsed type to fill the card and attach a
 * listener that starts a detail screen with the record's key or user id. setImage shares the
 * viewHolder field with getView, so it may only run inside getView after that field points at the
 * current row's holder.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ActivitiesDetailsActivity;
import com.zaldemex.beautycloud.activity.AlertsDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonDynamicDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.ProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.ProjectItemDetailsActivity;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.activity.TopicDetailActivity;
import com.zaldemex.beautycloud.activity.TopicDisccussDetailsActivity;
import com.zaldemex.beautycloud.model.TrackList;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SmileUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses the one layout ta_track_list_adapter, and the switch in getView reshapes that
 * single card per type. Because of this, each case must overwrite every card field that a previous
 * record on the same recycled row may have set.
 */
public class TaTrackListAdapter extends BaseAdapter {
	/**
	 * Supplies the inflater and is passed to SmileUtils. It is also the context of, and the
	 * launcher for, every detail Intent built in the click listeners.
	 */
	private Activity activity;
	/**
	 * The constructor replaces this initial list with the caller's list itself, not a copy, so
	 * getCount and getView read whatever that list holds when they run.
	 */
	private List<TrackList> trackLists = new ArrayList<TrackList>();
	private LayoutInflater mLayoutInflater;
	/**
	 * Display options taken once from Options.getListOptions413 and reused for the header face and
	 * for every card image, whichever getter supplies the URL.
	 */
	DisplayImageOptions options;
	/**
	 * Universal Image Loader singleton; displayImage loads a URL into an ImageView asynchronously,
	 * so the picture can appear after getView has already returned.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holder of the row currently being bound. getView reassigns it on every call and setImage
	 * reads it, so it never refers to a row other than the one most recently passed through
	 * getView.
	 */
	private ViewHolder viewHolder;

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups. It is stored
	 * as the row's tag and recovered from there.
	 */
	class ViewHolder {
		RoundImageView userFace;
		TextView userName;
		TextView time, operate;
		TextView userContent;
		RelativeLayout trackLayout;
		TextView trackTitle;
		TextView trackContent;
		ImageView trackImage;
	}

	/**
	 * The activity must not be null, because its layout inflater is taken here. The list passed in
	 * becomes the adapter's data source directly.
	 */
	public TaTrackListAdapter(Activity activity, List<TrackList> trackLists) {
		this.activity = activity;
		this.trackLists = trackLists;
		this.mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		// The row count follows the list's size at call time; an empty list produces no rows, so
		// getView is never asked for any.
		return trackLists.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.ta_track_list_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.userFace = (RoundImageView) view.findViewById(R.id.userFace);
			viewHolder.userName = (TextView) view.findViewById(R.id.userName);
			viewHolder.time = (TextView) view.findViewById(R.id.time);
			viewHolder.operate = (TextView) view.findViewById(R.id.operate);
			viewHolder.userContent = (TextView) view.findViewById(R.id.userContent);
			viewHolder.trackLayout = (RelativeLayout) view.findViewById(R.id.trackLayout);
			viewHolder.trackImage = (ImageView) view.findViewById(R.id.trackImage);
			viewHolder.trackTitle = (TextView) view.findViewById(R.id.trackTitle);
			viewHolder.trackContent = (TextView) view.findViewById(R.id.trackContent);
			// Storing the holder as the tag is what lets the else branch recover it when the list
			// view hands this row back for another position.
			view.setTag(viewHolder);
		} else {
			// A recycled row still shows its earlier record's text, image, visibility and
			// listener, which is why everything below is rewritten for the new record.
			viewHolder = (ViewHolder) view.getTag();
		}
		
		// The face URL is handed to the image loader with the shared options; the header views are
		// rewritten on every call regardless of type, so they never keep an earlier record's
		// values.
		imageLoader.displayImage(trackLists.get(position).getFace(), viewHolder.userFace, options);
		viewHolder.userName.setText(trackLists.get(position).getNickname());
		// The record's timestamp passes through StringUtils.timestamp2Date and then friendly_time,
		// and the resulting text is what the time view shows.
		viewHolder.time.setText(StringUtils.friendly_time(StringUtils.timestamp2Date(trackLists.get(position).getTime())));
		viewHolder.operate.setText(trackLists.get(position).getOperate());
		// a recycled row may have hidden the image before
		viewHolder.trackImage.setVisibility(View.VISIBLE);
		// The type is stored as a string. A null or non-numeric value makes Integer.parseInt throw
		// NumberFormatException before any card field is set, while a string such as "7" becomes 7
		// and selects case 7.
		int type = Integer.parseInt(trackLists.get(position).getType());
		// the track type decides the target screen and what the card shows
		switch (type) {
		case 1:
			// Each case replaces the row's listener, because a recycled row still carries the one
			// set for its previous record. The listener captures position and reads the key from
			// the list only when tapped, so it sends whichever record sits at that index at tap
			// time.
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SquareDetailsActivity.class);
					// Square detail screens receive the key under "dynamicKey"; the salon dynamic
					// cases use the same extra name for a different screen.
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			// Types 1 and 4 title the square card with the nickname, while the other square types
			// set an empty title.
			viewHolder.trackTitle.setText(trackLists.get(position).getNickname());
			// The content string goes through SmileUtils.getSmiledText, and the resulting
			// Spannable is what the content view displays; every case except the default does the
			// same.
			Spannable span1 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span1);
			// setImage either loads the first image URL or hides the card image, overriding the
			// VISIBLE set just before the switch.
			setImage(trackLists.get(position).getImg());

			break;
		// Topic types 2, 35 and 38 all title the card with getSubject rather than getTitle, and
		// all pass the key as "topicId".
		case 2:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TopicDetailActivity.class);
					intent.putExtra("topicId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getSubject());
			Spannable span2 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span2);
			break;
		// Type 3 titles its discussion card with the nickname, while 11, 18, 26 and 42 open the
		// same screen with an empty title.
		case 3:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TopicDisccussDetailsActivity.class);
					// Every discussion case uses this exact extra name, "disscussId"; changing it
					// here means changing it wherever the detail screen reads it.
					intent.putExtra("disscussId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getNickname());
			Spannable span3 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span3);
			break;
		case 4:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SquareDetailsActivity.class);
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getNickname());
			Spannable span4 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span4);
			break;
		// Article types 5, 12, 19, 27, 31 and 43 all send the key as "articleId" and title the
		// card with getTitle.
		case 5:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProjectItemDetailsActivity.class);
					intent.putExtra("articleId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span5 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span5);
			break;
		// Types 6 and 32 are the only ones sending the key as "subjectId" to
		// ProjectDetailsActivity.
		case 6:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProjectDetailsActivity.class);
					intent.putExtra("subjectId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span6 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span6);
			break;
		// Types 7 and 8 differ from type 1 only in the title. Setting the empty string is needed,
		// or a recycled row would keep the previous record's title.
		case 7:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SquareDetailsActivity.class);
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span7 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span7);
			break;
		// Types 8 to 14, 15 to 21, 23 to 29 and 39 to 45 follow the same run of seven: square,
		// salon dynamic, alerts, discussion, article, activity, salon project, with empty titles
		// for the first, second and fourth and getTitle for the rest.
		case 8:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SquareDetailsActivity.class);
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span8 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span8);
			break;
		// Salon dynamic types 9, 16, 24 and 40 reuse the "dynamicKey" extra name but open
		// BeautySalonDynamicDetailsActivity instead of the square screen.
		case 9:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BeautySalonDynamicDetailsActivity.class);
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span9 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span9);
			break;
		// Alert types 10, 17, 25 and 41 pass the key under "ids" and title the card with getTitle.
		case 10:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, AlertsDetailsActivity.class);
					intent.putExtra("ids", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span10 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span10);
			break;
		// Discussion slot of the 8 to 14 run; unlike type 3, its title is cleared.
		case 11:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TopicDisccussDetailsActivity.class);
					intent.putExtra("disscussId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span11 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span11);
			break;
		case 12:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProjectItemDetailsActivity.class);
					intent.putExtra("articleId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span12 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span12);
			break;
		// Activity types 13, 20, 28 and 44 pass the key under "activityId".
		case 13:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ActivitiesDetailsActivity.class);
					intent.putExtra("activityId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span13 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span13);
			break;
		// Salon project types 14, 21, 29 and 45 pass the key under "itemId"; each closes one run
		// of seven.
		case 14:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BeautySalonProjectDetailsActivity.class);
					intent.putExtra("itemId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span14 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span14);
			break;
		// Start of the 15 to 21 run, bound exactly like types 7 and 8.
		case 15:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SquareDetailsActivity.class);
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span15 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span15);
			break;
		case 16:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BeautySalonDynamicDetailsActivity.class);
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span16 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span16);
			break;
		case 17:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, AlertsDetailsActivity.class);
					intent.putExtra("ids", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span17 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span17);
			break;
		// Discussion slot of the 15 to 21 run, with the same empty title and extra name as type
		// 11.
		case 18:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TopicDisccussDetailsActivity.class);
					intent.putExtra("disscussId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span18 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span18);
			break;
		case 19:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProjectItemDetailsActivity.class);
					intent.putExtra("articleId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span19 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span19);
			break;
		case 20:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ActivitiesDetailsActivity.class);
					intent.putExtra("activityId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span20 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span20);
			break;
		case 21:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BeautySalonProjectDetailsActivity.class);
					intent.putExtra("itemId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span21 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span21);
			break;
		// Type 22 has no detail screen, so any click listener left from a recycled row is cleared.
		// The other card fields are set the same way as in the title-based types.
		case 22:
			viewHolder.trackLayout.setOnClickListener(null);
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span22 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span22);
			break;
		// Start of the 23 to 29 run, which resumes after type 22, the only numbered type without a
		// tap target.
		case 23:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SquareDetailsActivity.class);
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span23 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span23);
			break;
		case 24:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BeautySalonDynamicDetailsActivity.class);
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span24 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span24);
			break;
		case 25:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, AlertsDetailsActivity.class);
					intent.putExtra("ids", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span25 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span25);
			break;
		case 26:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TopicDisccussDetailsActivity.class);
					intent.putExtra("disscussId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span26 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span26);
			break;
		case 27:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProjectItemDetailsActivity.class);
					intent.putExtra("articleId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span27 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span27);
			break;
		case 28:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ActivitiesDetailsActivity.class);
					intent.putExtra("activityId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span28 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span28);
			break;
		case 29:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BeautySalonProjectDetailsActivity.class);
					intent.putExtra("itemId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span29 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span29);
			break;
		// Types 30 to 32 step outside the runs: 30 is a square card with an empty title, 31 an
		// article, and 32 the second project detail type.
		case 30:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SquareDetailsActivity.class);
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span30 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span30);
			break;
		case 31:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProjectItemDetailsActivity.class);
					intent.putExtra("articleId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span31 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span31);
			break;
		case 32:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProjectDetailsActivity.class);
					intent.putExtra("subjectId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span32 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span32);
			break;
		// Type 33 points at a user. Its card image is the detail face loaded straight through the
		// image loader instead of setImage, so the image stays VISIBLE even when the record's
		// image list is empty.
		case 33:
			imageLoader.displayImage(trackLists.get(position).getDetailFace(), viewHolder.trackImage, options);
			// The card title is the detail user's name rather than the record's nickname or title.
			viewHolder.trackTitle.setText(trackLists.get(position).getDetailUserName());
			Spannable span33 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span33);
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TaHomeActivity.class);
					// The user screen is keyed by getDetailUid under "uid", not by getKey as in
					// the content types.
					intent.putExtra("uid", trackLists.get(position).getDetailUid());
					activity.startActivity(intent);
				}
			});
			break;
		// Salon types 34 and 37 also send getDetailUid, but under "beautyId" to
		// BeautySalonHomeActivity.
		case 34:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BeautySalonHomeActivity.class);
					intent.putExtra("beautyId", trackLists.get(position).getDetailUid());
					activity.startActivity(intent);
				}
			});
			// The salon logo takes the place of the image list; as in type 33, the card image is
			// never hidden for this type.
			imageLoader.displayImage(trackLists.get(position).getLogo(), viewHolder.trackImage, options);
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span34 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span34);
			break;
		// The content is bound before the title here, which makes no difference because each field
		// is written once per bind.
		case 35:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TopicDetailActivity.class);
					intent.putExtra("topicId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			Spannable span35 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span35);
			viewHolder.trackTitle.setText(trackLists.get(position).getSubject());
			break;
		// Type 36 binds the same values as type 33, with the listener attached before the image
		// and text.
		case 36:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TaHomeActivity.class);
					intent.putExtra("uid", trackLists.get(position).getDetailUid());
					activity.startActivity(intent);
				}
			});
			imageLoader.displayImage(trackLists.get(position).getDetailFace(), viewHolder.trackImage, options);
			viewHolder.trackTitle.setText(trackLists.get(position).getDetailUserName());
			Spannable span36 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span36);
			break;
		// Type 37 binds the same values as type 34.
		case 37:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BeautySalonHomeActivity.class);
					intent.putExtra("beautyId", trackLists.get(position).getDetailUid());
					activity.startActivity(intent);
				}
			});
			imageLoader.displayImage(trackLists.get(position).getLogo(), viewHolder.trackImage, options);
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span37 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span37);
			break;
		// Type 38 binds the same values as type 35.
		case 38:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TopicDetailActivity.class);
					intent.putExtra("topicId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			Spannable span38 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span38);
			viewHolder.trackTitle.setText(trackLists.get(position).getSubject());
			break;
		case 39:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SquareDetailsActivity.class);
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span39 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span39);
			break;
		case 40:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BeautySalonDynamicDetailsActivity.class);
					intent.putExtra("dynamicKey", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span40 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span40);
			break;
		case 41:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, AlertsDetailsActivity.class);
					intent.putExtra("ids", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span41 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span41);
			break;
		case 42:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TopicDisccussDetailsActivity.class);
					intent.putExtra("disscussId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText("");
			Spannable span42 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span42);
			break;
		case 43:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProjectItemDetailsActivity.class);
					intent.putExtra("articleId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span43 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span43);
			break;
		case 44:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ActivitiesDetailsActivity.class);
					intent.putExtra("activityId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span44 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span44);
			break;
		case 45:
			viewHolder.trackLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BeautySalonProjectDetailsActivity.class);
					intent.putExtra("itemId", trackLists.get(position).getKey());
					activity.startActivity(intent);
				}
			});
			setImage(trackLists.get(position).getImg());
			viewHolder.trackTitle.setText(trackLists.get(position).getTitle());
			Spannable span45 = SmileUtils.getSmiledText(activity, trackLists.get(position).getContent());
			viewHolder.trackContent.setText(span45);
			break;

		// Types outside 1 to 45 show only the common header fields bound above the switch; the
		// card is cleared.
		default:
			// Each reset has a purpose: without it, a recycled row would open its previous
			// record's screen on tap and still show that record's title, content and picture.
			viewHolder.trackLayout.setOnClickListener(null);
			viewHolder.trackTitle.setText("");
			viewHolder.trackContent.setText("");
			viewHolder.trackImage.setVisibility(View.GONE);
			break;
		}
		// The same row is returned whether it was freshly inflated or recycled; its holder stays
		// in the tag for the next reuse.
		return view;
	}
	
	/**
	 * Only the first URL is used: with three URLs, only the first loads into trackImage, and with
	 * an empty list the image is hidden. The method writes through the shared viewHolder field, so
	 * it targets whichever row getView bound last.
	 */
	private void setImage(List<String> imgList) {
		if (imgList.size() > 0) {
			imageLoader.displayImage(imgList.get(0), viewHolder.trackImage, options);
		} else {
			// The hide lasts only until the next bind, because getView sets the image VISIBLE
			// again before the switch.
			viewHolder.trackImage.setVisibility(View.GONE);
		}
	}
	
}
