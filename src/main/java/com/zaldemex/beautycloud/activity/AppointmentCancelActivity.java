/*
 * Lets the user cancel a booked appointment by ticking at most one of five reason boxes and typing
 * extra text, then posts the reason with the order id to the cancel endpoint. onCreate sets the
 * layout, binds the widgets, reads order_id from the intent and then wires the listeners, in that
 * order because the listeners use the bound fields. The box listeners and modifyLastPostion share
 * lastCheckedPostion, which startCancel reads to build the reason passed to startNetWork. The
 * response handler keeps the parsed result code and message in its own fields. When the request
 * finishes, it either shows success and closes the screen or shows the server message.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentCancelActivity extends BaseActivity {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.resionBox1)
    CheckBox resionBox1;
    @InjectView(R.id.resionBox2)
    CheckBox resionBox2;
    @InjectView(R.id.resionBox3)
    CheckBox resionBox3;
    @InjectView(R.id.resionBox4)
    CheckBox resionBox4;
    @InjectView(R.id.resionBox5)
    CheckBox resionBox5;
    @InjectView(R.id.otherResion)
    EditText otherResion;
    @InjectView(R.id.nextStep)
    Button nextStep;
    /**
     * Holds 1 to 5 for the box ticked last, or -1 while none is ticked. startCancel reads it
     * to build the reason.
     */
    private int lastCheckedPostion = -1;
    /**
     * Filled from the intent in initData and sent unchanged as the order_id parameter; it becomes
     * null if the intent has no such extra.
     */
    private String order_id = "";

    /**
     * Reports the screen to the Umeng analytics agent on each resume and pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * initData must run before setListener, because the listeners call through activity, which
     * initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_cancel);
        ButterKnife.inject(this);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // activity is a field from BaseActivity; the click handlers and the request code use it as
        // the context.
        activity = this;
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
    }

    private void initView() {
        // The title bar's right text is not used on this screen.
        rightText.setVisibility(View.GONE);
        title.setText(getString(R.string.cancel_appointment));
    }

    private void setListener() {
        // The back arrow closes the screen without sending anything.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCancel();
            }
        });
        // Only a tick reports a position. Unticking the recorded box by hand clears
        // lastCheckedPostion.
        resionBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    modifyLastPostion(1);
                } else if (lastCheckedPostion == 1) {
                    lastCheckedPostion = -1;
                }
            }
        });
        resionBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    modifyLastPostion(2);
                } else if (lastCheckedPostion == 2) {
                    lastCheckedPostion = -1;
                }
            }
        });
        resionBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    modifyLastPostion(3);
                } else if (lastCheckedPostion == 3) {
                    lastCheckedPostion = -1;
                }
            }
        });
        resionBox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    modifyLastPostion(4);
                } else if (lastCheckedPostion == 4) {
                    lastCheckedPostion = -1;
                }
            }
        });
        resionBox5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    modifyLastPostion(5);
                } else if (lastCheckedPostion == 5) {
                    lastCheckedPostion = -1;
                }
            }
        });
    }

    /**
     * With a box ticked, the reason is the box's text, then ";", then the typed text. An empty
     * text field therefore leaves a trailing ";".
     */
    private void startCancel() {
        // Read at tap time, so the reason reflects whatever is in the field at that moment.
        String otherResionText = otherResion.getText().toString();
        String tmpResion = "";
        // Example: with box 3 recorded and "too far" typed, the reason becomes box 3's label, then
        // ";", then "too far".
        if (lastCheckedPostion != -1) {
            if (lastCheckedPostion == 1) {
                // Box 1 takes its text from the R.string.resion1 resource, while boxes 2 to 5 take
                // the text shown on the box itself.
                tmpResion = getString(R.string.resion1) + ";" + otherResionText;
            } else if (lastCheckedPostion == 2) {
                tmpResion = resionBox2.getText() + ";" + otherResionText;
            } else if (lastCheckedPostion == 3) {
                tmpResion = resionBox3.getText() + ";" + otherResionText;
            } else if (lastCheckedPostion == 4) {
                tmpResion = resionBox4.getText() + ";" + otherResionText;
            } else if (lastCheckedPostion == 5) {
                tmpResion = resionBox5.getText() + ";" + otherResionText;
            }
        } else {
            // With no box recorded, the typed text is sent alone, so an empty field sends an empty
            // reason.
            tmpResion = otherResionText;
        }
        startNetWork(tmpResion);
    }

    private void startNetWork(String reason) {
        // A new client is created for each tap on the next-step button.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Identity values come from AppUtils; key and uid come from saved preferences.
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        // Appending "" turns the stored value into a String. With nothing saved, the "" default
        // sends an empty key, and the same holds for uid.
        params.put("key", SharedPreferencesUtil.get(activity, "loginKey", "") + "");
        params.put("uid", SharedPreferencesUtil.get(activity, "uid", "") + "");
        params.put("order_id", order_id);
        params.put("reason", reason);
        // The call returns at once; the handler below runs its callbacks later, as the request
        // starts and ends.
        asyncHttpClient.post("https://api.salon.example/Reserve/cancel", params, new AsyncHttpResponseHandler() {

            // Starts non-zero, so the screen treats the request as failed unless a response parses
            // with error 0.
            int resultCode = 100;
            // Stays empty unless the server reports a non-zero error together with a message.
            String msg = "";

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog shown here is closed in onFinish, which follows both success
                // and failure.
                showRequestDialog(getString(R.string.now_cancel));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("TAG:content:" + content);
                // An empty body leaves resultCode at 100, which onFinish treats as a failure.
                if (!StringUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // The error field is read as a string and parsed to an int; 0 means the
                        // cancel worked.
                        resultCode = Integer.parseInt(jsonObject.getString("error"));
                        if (resultCode != 0) {
                            msg = jsonObject.getString("msg");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFinish() {
                // The outcome is shown here because onFinish runs after onSuccess and also when
                // the request fails.
                super.onFinish();
                closeRequestDialog();
                // On success the user sees the cancel_success text and the screen closes.
                // Otherwise msg is shown, and it is empty for a failed request or an unreadable
                // reply.
                if (resultCode == 0) {
                    alert(getString(R.string.cancel_success));
                    activity.finish();
                } else {
                    alert(msg);
                }
            }
        });
    }

    // Keeps only one reason box checked at a time
    private void modifyLastPostion(int postion) {
        // Nothing to do if the ticked box is already the recorded one.
        if (lastCheckedPostion == postion) {
            return;
        }
        // Example: box 2 is recorded and box 4 is ticked. Box 2 is unticked, its listener sets the
        // position to -1, and the following line records 4.
        if (lastCheckedPostion != -1) {
            if (lastCheckedPostion == 1) {
                // Unticking the previous box fires its listener with isChecked false. That call only
                // clears the position, which is set again below, so this does not recurse.
                resionBox1.setChecked(false);
                lastCheckedPostion = postion;
            } else if (lastCheckedPostion == 2) {
                resionBox2.setChecked(false);
                lastCheckedPostion = postion;
            } else if (lastCheckedPostion == 3) {
                resionBox3.setChecked(false);
                lastCheckedPostion = postion;
            } else if (lastCheckedPostion == 4) {
                resionBox4.setChecked(false);
                lastCheckedPostion = postion;
            } else if (lastCheckedPostion == 5) {
                resionBox5.setChecked(false);
                lastCheckedPostion = postion;
            }
        } else {
            // No box is recorded yet, so there is nothing to untick.
            lastCheckedPostion = postion;
        }
    }
}
