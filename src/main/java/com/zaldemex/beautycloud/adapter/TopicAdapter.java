/*
 * Shows a list of HotTopic items as rows with an image, subject, emoji-rendered content,
 * discussion count and a follow icon, and lets the user follow or unfollow a topic. getView fills
 * each recycled row through a ViewHolder. A row tap opens TopicDetailActivity with the topic key.
 * A tap on the follow icon either opens LoginActivity or calls startAttention. startAttention
 * posts to the follow endpoint and shows a progress dialog while the request runs. When the server
 * reports success it flips the HotTopic's isFollow flag in the held list and refreshes the rows.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.TopicDetailActivity;
import com.zaldemex.beautycloud.model.HotTopic;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.SmileUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicAdapter extends BaseAdapter {

  /**
   * The empty list is replaced by the caller's list in the constructor, so the adapter and the
   * caller share one list.
   */
  private List<HotTopic> hotTopics = new ArrayList<HotTopic>();
  private Activity activity;
  private LayoutInflater mLayoutInflater;
  /**
   * A single Toast is reused so each new message replaces the shown one instead of queuing behind
   * it.
   */
  private Toast mToast = null;
  /**
   * Holds the one progress dialog currently shown, or null when none is open.
   */
  private Dialog mDialog = null;
  protected ImageLoader imageLoader = ImageLoader.getInstance();
  DisplayImageOptions options;
  /**
   * Overwritten on every getView call; click listeners capture the holder current at bind time
   * rather than reading this field later.
   */
  ViewHolder viewHolder;

  public TopicAdapter(Activity activity, List<HotTopic> hotTopics) {
    this.activity = activity;
    this.hotTopics = hotTopics;
    mLayoutInflater = activity.getLayoutInflater();
    options = Options.getListOptions413();
  }

  /**
   * Caches the child views of one inflated row so findViewById runs once per row; it is stored in
   * the row's tag.
   */
  public class ViewHolder {
    LinearLayout topicLayout;
    ImageView topicImage, topicAttentionImage;
    TextView topicCommentNumber, topicName,topicContent;
  }

  @Override
  public int getCount() {
    return hotTopics.size();
  }

  @Override
  public Object getItem(int position) {
    return hotTopics.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // A null convertView means no recycled row is available, so a new row is inflated and its
    // holder built; otherwise the cached holder is read back from the tag.
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.adapter_all_topic_list, parent, false);
      viewHolder = new ViewHolder();
      viewHolder.topicLayout = (LinearLayout) convertView.findViewById(R.id.topicLayout);
      viewHolder.topicImage = (ImageView) convertView.findViewById(R.id.topicImage);
      viewHolder.topicAttentionImage = (ImageView) convertView.findViewById(R.id.topicAttentionImage);
      viewHolder.topicName = (TextView) convertView.findViewById(R.id.topicName);
      viewHolder.topicCommentNumber = (TextView) convertView.findViewById(R.id.topicCommentNumber);
      viewHolder.topicContent = (TextView) convertView.findViewById(R.id.topicContent);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // With an empty face URL the ImageView is left untouched, so it still shows whatever it last
    // displayed.
    if (!StringUtils.isEmpty(hotTopics.get(position).getFace())) {
      imageLoader.displayImage(hotTopics.get(position).getFace(), viewHolder.topicImage, options);
    }
    // Only the value "1" gives the checked icon; every other value gives the default icon.
    if (hotTopics.get(position).getIsFollow().equals("1")) {
      viewHolder.topicAttentionImage.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
    } else {
      viewHolder.topicAttentionImage.setImageResource(R.drawable.fragment_home_item_list_attention_default);
    }
    viewHolder.topicName.setText(hotTopics.get(position).getSubject());
    Spannable span = SmileUtils.getSmiledText(activity, hotTopics.get(position).getContent());
    viewHolder.topicContent.setText(span);
    LogUtils.e("话题内容:"+hotTopics.get(position).getContent());
    // A discussion count of 12, for example, is shown as "12人讨论".
    viewHolder.topicCommentNumber.setText(hotTopics.get(position).getDiscussNum() + "人讨论");
    // Listeners are set again on every bind because a recycled row may now show a different
    // position; the final position parameter is what each click uses.
    viewHolder.topicLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(activity, TopicDetailActivity.class);
        intent.putExtra("topicId", hotTopics.get(position).getKey());
        activity.startActivity(intent);
      }
    });
    viewHolder.topicAttentionImage.setOnClickListener(new AlertsPraiseClickListener(viewHolder, position) {
      @Override
      void click(ViewHolder holder, View v, int position) {
        // Login is checked at click time, so a user who logs in later can follow without the list
        // being rebuilt.
        if (SharedPreferencesUtil.isLogin(activity)) {
          startAttention(holder, position);
        } else {
          activity.startActivity(new Intent(activity, LoginActivity.class));
        }
      }
    });
    return convertView;
  }

  /**
   * Stores the holder and position given at creation and passes them to click on each tap, so the
   * handler works on the row as it was bound.
   */
  abstract class AlertsPraiseClickListener implements View.OnClickListener {
    int position;
    ViewHolder holder;

    public AlertsPraiseClickListener(ViewHolder holder, int position) {
      this.position = position;
      this.holder = holder;
    }

    @Override
    public void onClick(View v) {
      click(holder, v, position);
    }

    abstract void click(ViewHolder holder, View v, int position);
  }


  /**
   * The request carries device and client details, the stored login key and uid, and the topic
   * key. No parameter says whether to follow or unfollow, so the direction applied locally comes
   * from the current isFollow value once the server replies.
   */
  private void startAttention(final ViewHolder holder, final int position) {
    AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    RequestParams params = new RequestParams();
    params.put("visitor", AppUtils.getClientType());
    params.put("unique_id", AppUtils.getDriverId(activity));
    params.put("client", AppUtils.getDriverName());
    params.put("rate", StringUtils.screenRate(activity) + "");
    // Stored values are read with "" as the default and turned into strings with String.valueOf.
    params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
    params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
    params.put("topic_key", hotTopics.get(position).getKey());
    String url = "https://api.topics.example/Topic/follow";
    asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {
      // resultCode starts at -1, so if onSuccess never runs, onFinish reports a network error.
      int resultCode = -1;
      String errorMsg = "";

      @Override
      public void onStart() {
        super.onStart();
        // The dialog text follows the current flag: "1" shows the cancel-follow wording, and any
        // other value shows the follow wording.
        if (hotTopics.get(position).getIsFollow().equals("1")) {
          showRequestDialog("正在" + activity.getString(R.string.share_cancel_attention) + "...");
        } else {
          showRequestDialog("正在" + activity.getString(R.string.attention) + "...");
        }
      }

      @Override
      public void onSuccess(String content) {
        super.onSuccess(content);
        LogUtils.e("TAG:" + content);
        try {
          JSONObject jsonObject = new JSONObject(content);
          // The server's "error" field is parsed as an int, where 0 means success; any other value
          // leads to reading "msg" for display.
          resultCode = Integer.parseInt(jsonObject.getString("error"));
          if (resultCode != 0)
            errorMsg = jsonObject.getString("msg");
        } catch (JSONException e) {
          e.printStackTrace();
          // A malformed response is treated the same as a network failure.
          resultCode = -1;
        }

      }

      @Override
      public void onFinish() {
        // onFinish runs after both success and failure, so the dialog is always closed here before
        // the result is handled.
        super.onFinish();
        closeRequestDialog();
        // For example, if isFollow is "1" and the server returns error 0, the flag becomes "2", a
        // cancel-success toast appears and the icon switches to default.
        if (resultCode == 0) {
          // "1" means followed, "2" means not followed
          if (hotTopics.get(position).getIsFollow().equals("1")) {
            hotTopics.get(position).setIsFollow("2");
            alert(activity.getString(R.string.share_cancel_attention) + "成功");
            holder.topicAttentionImage.setImageResource(R.drawable.fragment_home_item_list_attention_default);
          } else {
            hotTopics.get(position).setIsFollow("1");
            alert(activity.getString(R.string.attention) + "成功");
            holder.topicAttentionImage.setImageResource(R.drawable.fragment_home_item_list_attention_checked);
          }
          // The icon is already set directly through the captured holder; the refresh then rebinds
          // every visible row from the updated flags.
          notifyDataSetChanged();
        } else if (resultCode == -1) {
          // A server error value of -1 also lands in this branch and shows the network-error text.
          alert(activity.getString(R.string.net_error));
        } else {
          alert(errorMsg);
        }
      }
    });
  }

  /**
   * The first call creates a centered Toast. Later calls only replace its text and reset its
   * duration, which keeps the original centered gravity.
   */
  public void alert(String msg) {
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
   * Any open dialog is dismissed first, so only one request dialog is open at a time. It cannot be
   * closed by touching outside it.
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
   * Does nothing when no dialog is open, and clears the reference so a later show starts fresh.
   */
  public void closeRequestDialog() {
    if (mDialog != null) {
      mDialog.dismiss();
      mDialog = null;
    }
  }

}
