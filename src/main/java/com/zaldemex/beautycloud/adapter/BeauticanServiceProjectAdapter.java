/*
 * Binds BeauticanServiceProjectModel rows in one of two modes, chosen by isMyProject. In one mode
 * the user browses projects and applies for them, and the apply button reflects is_apply. In the
 * other the user requests consumables for their own projects, and a quantity stepper is shown.
 * Tapping a row opens the details activity. The apply button posts to one of two endpoints through
 * AsyncHttpClient. Each response handler records a result code in onSuccess and acts on it in
 * onFinish, updating the dialog and the button. A single mDialog field is shared by the progress
 * and message dialogs, so showing either one dismisses whatever dialog is current.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.ProfileWalletInfoActivity;
import com.zaldemex.beautycloud.model.BeauticanServiceProjectModel;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.NetWorkUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.DialogFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeauticanServiceProjectAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Replaced by the constructor argument. Quantity changes are written back into these same
     * model objects.
     */
    private List<BeauticanServiceProjectModel> beauticanServiceProjectModels = new ArrayList<>();
    /**
     * Holds the holder bound most recently. The click handlers get their own holder through
     * ClickListener instead of reading this field.
     */
    private ViewHolder viewHolder;
    private Activity activity;
    //定义ImageLoader图片加载工具对象，
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * A Boolean that is unboxed in getView and in the click handlers, so it must not be null.
     */
    private Boolean isMyProject;//获取跳转的状态

    public BeauticanServiceProjectAdapter(Activity activity, List<BeauticanServiceProjectModel> beauticanServiceProjectModels, Boolean isMyProject) {
        this.activity = activity;
        this.beauticanServiceProjectModels = beauticanServiceProjectModels;
        this.isMyProject = isMyProject;
        options = Options.getListOptions413();
        this.mLayoutInflater = activity.getLayoutInflater();
    }


    @Override
    public int getCount() {
        return this.beauticanServiceProjectModels.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.mLayoutInflater.inflate(R.layout.adapter_beautican_service_project, null);
            viewHolder = new ViewHolder();
            viewHolder.projectLayout = (LinearLayout) view.findViewById(R.id.projectLayout);
            viewHolder.projectImage = (ImageView) view.findViewById(R.id.projectImage);
            viewHolder.projectName = (TextView) view.findViewById(R.id.projectName);
            viewHolder.projectPrice = (TextView) view.findViewById(R.id.projectPrice);
            viewHolder.applyBtn = (Button) view.findViewById(R.id.applyBtn);
            // Saves the layout's original button text in the button's tag. Later binds can restore
            // it when a recycled row moves to an item that has not been applied for.
            viewHolder.applyBtn.setTag(viewHolder.applyBtn.getText());
            viewHolder.projectIntro = (TextView) view.findViewById(R.id.projectIntro);
            viewHolder.myProjectApplyLayout = (LinearLayout) view.findViewById(R.id.myProjectApplyLayout);
            viewHolder.addBtn = (ImageView) view.findViewById(R.id.addBtn);
            viewHolder.projectConsumableNumberTv = (TextView) view.findViewById(R.id.projectConsumableNumberTv);
            viewHolder.subtractBtn = (ImageView) view.findViewById(R.id.subtractBtn);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Opens details for the bound item in both modes. Unlike the other adapter, no
        // beautican_id extra is sent.
        viewHolder.projectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AppointmentProjectDetailsActivity.class);
                intent.putExtra("order_id", "");
                intent.putExtra("item_id", beauticanServiceProjectModels.get(position).getItem_id());
                intent.putExtra("orderStation", "0");
                activity.startActivity(intent);
            }
        });
        // Browse mode hides the stepper. The button state comes from is_apply, which must be
        // non-null because equals is called on it.
        if (!isMyProject) {
            viewHolder.myProjectApplyLayout.setVisibility(View.GONE);
            // An is_apply of "1" disables the button and shows the applied label. Any other value
            // re-enables it and restores the saved label.
            if (beauticanServiceProjectModels.get(position).getIs_apply().equals("1")) {
                viewHolder.applyBtn.setClickable(false);
                viewHolder.applyBtn.setText("已申请");
            } else {
                viewHolder.applyBtn.setClickable(true);
                viewHolder.applyBtn.setText((CharSequence) viewHolder.applyBtn.getTag());
            }
        } else {
            // My-project mode always resets the button to clickable with its original text, even
            // after an earlier successful consumable request on this row.
            viewHolder.myProjectApplyLayout.setVisibility(View.VISIBLE);
            viewHolder.applyBtn.setClickable(true);
            viewHolder.applyBtn.setText((CharSequence) viewHolder.applyBtn.getTag());
            // Shows the quantity stored in the model, so a rebound row keeps the count that was
            // chosen with the stepper.
            viewHolder.projectConsumableNumberTv.setText(beauticanServiceProjectModels.get(position).getApplyNumber() + "");
        }
        // An empty image list still calls displayImage with a null URI, so a recycled row does not
        // keep the previous item's picture.
        if (beauticanServiceProjectModels.get(position).getImg().size() > 0) {
            imageLoader.displayImage(beauticanServiceProjectModels.get(position).getImg().get(0), viewHolder.projectImage, options);
        } else {
            imageLoader.displayImage(null, viewHolder.projectImage, options);
        }
        viewHolder.projectName.setText(beauticanServiceProjectModels.get(position).getTitle());
        viewHolder.projectIntro.setText(beauticanServiceProjectModels.get(position).getIntro());
        viewHolder.projectPrice.setText(beauticanServiceProjectModels.get(position).getPrice() + "RMB");
        // Increments the model's applyNumber and then updates the text view in the holder captured
        // for this bind. There is no upper limit.
        viewHolder.addBtn.setOnClickListener(new ClickListener(viewHolder, position) {
            @Override
            void click(ViewHolder h, View view, int position) {
                int currentNumber = beauticanServiceProjectModels.get(position).getApplyNumber();
                currentNumber++;
                beauticanServiceProjectModels.get(position).setApplyNumber(currentNumber);
                h.projectConsumableNumberTv.setText(currentNumber + "");
            }
        });
        viewHolder.subtractBtn.setOnClickListener(new ClickListener(viewHolder, position) {
            @Override
            void click(ViewHolder h, View view, int position) {
                int currentNumber = beauticanServiceProjectModels.get(position).getApplyNumber();
                // The count never goes below 1. From 2, one tap gives 1, and further taps at 1
                // leave the model and the text unchanged.
                if (currentNumber > 1) {
                    currentNumber--;
                    beauticanServiceProjectModels.get(position).setApplyNumber(currentNumber);
                    h.projectConsumableNumberTv.setText(currentNumber + "");
                }
            }
        });
        // The mode at click time picks the endpoint. My-project mode requests consumables, and
        // browse mode applies for the project.
        viewHolder.applyBtn.setOnClickListener(new ClickListener(viewHolder, position) {
            @Override
            void click(ViewHolder h, View view, int position) {
                if (isMyProject) {
                    startApply(position, h);//消耗品
                } else {
                    startApplyProject(position, h);//申请项目
                }
            }
        });
        return view;
    }

    /**
     * Does nothing when NetWorkUtils reports no connection. No request is made and no message is
     * shown.
     */
    private void startApplyProject(final int position, final ViewHolder h) {
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The client and device identity fields and the stored login key and uid are sent with
            // every request from this adapter. key and uid fall back to the default passed to
            // SharedPreferencesUtil.get when nothing is stored.
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("item_id", beauticanServiceProjectModels.get(position).getItem_id());
            client.post("https://api.salon.example/Beautician/applyItem", params, new AsyncHttpResponseHandler() {
                // Starts at 100, so if onSuccess never runs or the body is empty, onFinish takes
                // the final branch and shows the still-empty errorMsg.
                int resultCode = 100;
                String errorMsg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(activity.getString(R.string.add_ing));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject obj = new JSONObject(content);
                            // The response's "error" field is read as a string and parsed as an
                            // int. 0 means success, and any other value also reads "msg".
                            resultCode = Integer.parseInt(obj.getString("error"));
                            if (resultCode != 0) {
                                errorMsg = obj.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing field or malformed JSON ends up as -1, which falls through
                            // to the generic message branch.
                            resultCode = -1;
                        }

                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The progress dialog is closed before any branch. The message dialogs would
                    // dismiss it anyway, but the 1086 branch shows none.
                    closeRequestDialog();
                    if (resultCode == 0) {
                        // On success the model's is_apply is set to "1" as well as the button.
                        // Later rebinds of this position then keep the applied state.
                        showToastDialog("您申请的\"" + beauticanServiceProjectModels.get(position).getTitle() + "项目\"已提交,24小时内会有工作人员联系你");
                        beauticanServiceProjectModels.get(position).setIs_apply("1");
                        h.applyBtn.setClickable(false);
                        h.applyBtn.setText("已申请");
                    } else if (resultCode == 1086) {
                        alert(errorMsg);
                        activity.startActivity(new Intent(activity, ProfileWalletInfoActivity.class));
                        activity.finish();
                    } else {
                        showToastDialog(errorMsg);
                    }
                }
            });
        }
    }

    private void startApply(final int position, final ViewHolder h) {
        // Builds a one-element JSON array by string concatenation, with item_id inserted unquoted.
        // For example, item_id 12 and applyNumber 3 give [{"item_id":12,"num":3}].
        String consumable = "[{\"item_id\":" + beauticanServiceProjectModels.get(position).getItem_id() + ",\"num\":" + beauticanServiceProjectModels.get(position).getApplyNumber() + "}]";
        if (NetWorkUtils.isConnected(activity)) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("visitor", AppUtils.getClientType());
            params.put("unique_id", AppUtils.getDriverId(activity));
            params.put("client", AppUtils.getDriverName());
            params.put("rate", StringUtils.screenRate(activity) + "");
            params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
            params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
            params.put("consumable", consumable);
            client.post("https://api.salon.example/Beautician/applyConsumable", params, new AsyncHttpResponseHandler() {
                // Starts at 100 for the same reason as in startApplyProject, so a missing response
                // ends in the error branch.
                int resultCode = 100;
                String errorMsg = "";

                @Override
                public void onStart() {
                    super.onStart();
                    showRequestDialog(activity.getString(R.string.add_ing));
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    LogUtils.e("TAG:" + content);
                    if (!StringUtils.isEmpty(content)) {
                        try {
                            JSONObject obj = new JSONObject(content);
                            resultCode = Integer.parseInt(obj.getString("error"));
                            if (resultCode != 0) {
                                errorMsg = obj.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            resultCode = -1;
                        }

                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeRequestDialog();
                    // Success changes only the button, not the model. The next bind of this row
                    // restores the original label, because my-project mode always resets it.
                    if (resultCode == 0) {
                        // The message uses the quantity as it stands when the response finishes,
                        // not a copy taken when the request was sent.
                        showToastDialog("您申请的" + beauticanServiceProjectModels.get(position).getApplyNumber() + "\"份" + beauticanServiceProjectModels.get(position).getTitle() + "项目耗材\"已提交,24小时内会有工作人员联系你");
                        h.applyBtn.setText("已申请");
                        h.applyBtn.setClickable(false);
                    } else {
                        showToastDialog(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Cached child views of one row, stored in the row view's tag.
     */
    class ViewHolder {
        LinearLayout projectLayout;
        ImageView projectImage;
        TextView projectName;
        TextView projectIntro;
        TextView projectPrice;
        Button applyBtn;
        LinearLayout myProjectApplyLayout;
        TextView projectConsumableNumberTv;
        ImageView addBtn;
        ImageView subtractBtn;
    }

    /**
     * Binds the holder and position at bind time. A click then acts on the row it was attached to,
     * even if the shared viewHolder field has since moved to another row.
     */
    abstract class ClickListener implements View.OnClickListener {
        ViewHolder holder;
        int position;

        public ClickListener(ViewHolder holder, int position) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            click(holder, v, position);
        }

        abstract void click(ViewHolder h, View v, int position);
    }

    /**
     * Only one dialog is tracked at a time. The progress, message and close methods all replace or
     * clear this field.
     */
    private Dialog mDialog = null;

    /**
     * Any current dialog is dismissed first, so only one shows. Touches outside it do not cancel
     * it.
     */
    public void showRequestDialog(String loadMsg) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(activity, loadMsg);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Replaces the progress dialog when a request finishes, and shows the message until the user
     * dismisses it.
     */
    public void showToastDialog(String toastMessage) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatToastDialog(activity, toastMessage);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Does nothing when no dialog is current.
     */
    public void closeRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private Toast mToast = null;

    /**
     * Reuses one Toast, so repeated calls update its text and duration instead of queuing new
     * toasts. It is centered on the screen.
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
}
