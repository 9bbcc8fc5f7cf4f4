/*
 * Shows one item being exchanged for points, lets the user change the quantity and pick a delivery
 * address, then posts the order and opens a success screen. onCreate binds the views through
 * ButterKnife, then initData reads the item from the launching Intent, initView prints the unit
 * and total points, and setListener routes six views to onClick. The address returns through
 * onActivityResult and is stored in addressId, addressName and tel, which startSubmit sends
 * together with currentNumber. The response handler shares resultCode and msg between onSuccess
 * and onFinish, and only onFinish acts on the result.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.utils.AppUtils;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitIntefralOrderActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.rightText)
    TextView rightText;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.numberEditText)
    TextView numberEditText;
    @InjectView(R.id.subtractionImageView)
    ImageView subtractionImageView;
    @InjectView(R.id.addImageView)
    ImageView addImageView;
    @InjectView(R.id.submitOrders)
    Button submitOrders;
    @InjectView(R.id.totalPriseTv)
    TextView totalPriseTv;
    @InjectView(R.id.priceTv)
    TextView priceTv;
    @InjectView(R.id.titleTv)
    TextView titleTv;

    @InjectView(R.id.selectAddressBtn)
    Button selectAddressBtn;//选择的收货地址按钮

    @InjectView(R.id.addressLayout)
    LinearLayout addressLayout;//地址显示布局

    @InjectView(R.id.yourMobileNumber)
    TextView yourMobileNumber;//电话显示的具体值

    @InjectView(R.id.yourAddress)
    TextView yourAddress;//地址显示的具体值

    /**
     * Quantity starts at 1 to match the first total shown; the minus button can lower it to 0 but
     * never below.
     */
    int currentNumber = 1;
    /**
     * unitPrice comes from goodScore, so all amounts are points. totalPrice is always recomputed
     * as currentNumber * unitPrice; for example, 3 * 150.0 = 450.0, shown as "450.0积分".
     */
    float unitPrice = 0;
    float totalPrice = 0;

    /**
     * goodId is sent with the order and goodTitle is shown in titleTv.
     */
    private String goodId;
    private String goodTitle;
    private String goodPrice;
    private String goodScore;

    /**
     * Set only in onActivityResult when a non-empty id comes back. While addressId is empty,
     * onClick refuses to submit.
     */
    private String addressId;//地址id值
    private String addressName;//地址名称
    private String tel;//电话

    /**
     * Filled by a successful response in onSuccess and passed as extras to the success screen.
     */
    private String goodTitleResult;//产品的名称
    private String orderNumResult;//订单号
    private String goodPicResult;//产品照片路径

    private SubmitIntefralOrderActivity instence=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_intefral_order);
        // inject must follow setContentView so the views exist. The init calls below all depend on
        // the injected fields.
        ButterKnife.inject(this);

        // initData must come before initView, because initView derives the total from unitPrice.
        initData();
        initView();
        setListener();
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // activity, inherited from BaseActivity, becomes the Context used by startSelectAddress
        // and startSubmit.
        activity=this;
        instence=this;
        Intent intent=getIntent();
        goodId=intent.getStringExtra("goodId");
        goodTitle=intent.getStringExtra("goodTitle");
        goodPrice=intent.getStringExtra("goodPrice");
        goodScore=intent.getStringExtra("goodScore");
        // A missing or non-numeric goodScore makes Float.parseFloat throw here, during onCreate.
        unitPrice=Float.parseFloat(goodScore);
    }

    /**
     * 初始化视图
     */
    private void initView(){
        rightText.setVisibility(View.GONE);
        title.setText(R.string.Submit_orders);
        // With currentNumber at 1, the total equals the unit price; for example, 150.0 shows as
        // "150.0积分" in both text views.
        totalPrice = currentNumber * unitPrice;
        priceTv.setText(unitPrice+"积分");
        totalPriseTv.setText(totalPrice+"积分");
        titleTv.setText(goodTitle);
    }

    private void setListener(){
        // All six views share onClick, which dispatches by view id.
        submitOrders.setOnClickListener(this);
        backImage.setOnClickListener(this);
        subtractionImageView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        selectAddressBtn.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImage:
                finishPage();
                break;
            case R.id.submitOrders:
                if(!StringUtils.isEmpty(addressId)){
                    startSubmit();
                }else{
                    alert(getString(R.string.please_select_address));
                }
                break;
            case R.id.addImageView:
                // There is no upper bound; each tap adds one and recomputes the total, for example
                // from 2 to 3 at 150.0 gives 450.0.
                currentNumber++;
                totalPrice=currentNumber*unitPrice;
                numberEditText.setText(currentNumber+"");
                totalPriseTv.setText(totalPrice+"积分"); //点击+按钮后的总价
                break;
            case R.id.subtractionImageView:
                // At 1, a tap goes to 0 with a total of 0.0 and submit stays clickable. Only a
                // further tap at 0 makes submitOrders unclickable, and a later minus tap with a
                // quantity above 0 makes it clickable again.
                if (currentNumber > 0) {
                    currentNumber--;
                    totalPrice=currentNumber*unitPrice;
                    numberEditText.setText(currentNumber+"");
                    totalPriseTv.setText(totalPrice+"积分");
                    submitOrders.setClickable(true);
                } else {
                    submitOrders.setClickable(false);
                }
                break;
            // The button shown before any selection and the layout shown after it open the same
            // picker, so the address can be changed later.
            case R.id.selectAddressBtn:
                startSelectAddress();
                break;
            case R.id.addressLayout:
                startSelectAddress();
                break;
            default:
                break;
        }
    }

    private void startSelectAddress(){
        // The isSelect extra is set to true, and the reply is matched in onActivityResult by
        // Constants.SELECT_ADDRESS.
        Intent intent=new Intent(activity,MyAddressActivity.class);
        intent.putExtra("isSelect",true);
        startActivityForResult(intent,Constants.SELECT_ADDRESS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Defaults are empty strings. If data is null, getStringExtra throws and the empty catch
        // keeps these defaults.
        String tmpAddressId="";
        String tmpAddressName="";
        String tmpTel="";

        try{
            tmpAddressId=data.getStringExtra("USERADRESS_ID");
            tmpAddressName=data.getStringExtra("USERADRESS");
            tmpTel=data.getStringExtra("USERTEL");
        }catch(Exception e){

        }

        switch (requestCode) {
            case Constants.SELECT_ADDRESS:
                // A non-empty id alone decides the branch. An empty id shows the select button
                // again but leaves any address chosen earlier in the fields.
                if(!StringUtils.isEmpty(tmpAddressId)){
                    selectAddressBtn.setVisibility(View.GONE);
                    addressLayout.setVisibility(View.VISIBLE);
                    addressId=tmpAddressId;
                    addressName=tmpAddressName;
                    tel=tmpTel;
                    yourMobileNumber.setText(tel);
                    yourAddress.setText(addressName);
                }else{
                    selectAddressBtn.setVisibility(View.VISIBLE);
                    addressLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void startSubmit(){
        // A new client is made for each submission. uid and loginKey are read with an empty-string
        // default.
        AsyncHttpClient httpClient=new AsyncHttpClient();
        RequestParams params=new RequestParams();
        params.put("visitor", AppUtils.getClientType());
        params.put("unique_id", AppUtils.getDriverId(activity));
        params.put("client", AppUtils.getDriverName());
        params.put("rate", StringUtils.screenRate(activity) + "");
        params.put("uid", String.valueOf(SharedPreferencesUtil.get(activity, "uid", "")));
        params.put("key", String.valueOf(SharedPreferencesUtil.get(activity, "loginKey", "")));
        params.put("goodId", goodId);
        // tel + "" sends the text "null" if no phone number came back with the address.
        params.put("mobile", tel+"");
        params.put("addressId", addressId+"");
        params.put("num", currentNumber+"");
        String url="https://api.shop-service.example/ExchangeOrder/submitOrder";
        // The post is asynchronous, so startSubmit returns at once and the callbacks below carry
        // the outcome.
        httpClient.post(url, params, new AsyncHttpResponseHandler() {
            // 100 stays in place when onSuccess never runs, and onFinish then shows the network
            // error. -1 marks an empty body or one that cannot be parsed.
            int resultCode=100;
            String msg="";

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opened here is closed in onFinish whatever the outcome.
                showRequestDialog(getString(R.string.submit_order));
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                LogUtils.e("提交订单返回数据:"+content);
                if(!StringUtils.isEmpty(content)){
                    try{
                        JSONObject jsonObject=new JSONObject(content);
                        resultCode=Integer.parseInt(jsonObject.getString("error"));
                        // An error code of 0 means success, and the three result fields are read.
                        // Any other code is kept and msg is read for display.
                        if(resultCode==0){
                            goodTitleResult=jsonObject.getString("goodTitle");
                            orderNumResult=jsonObject.getString("orderNum");
                            goodPicResult=jsonObject.getString("goodPic");
                        }else{
                            msg=jsonObject.getString("msg");
                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                        // Malformed JSON maps to -1, so onFinish shows the data error message.
                        resultCode=-1;
                    }
                }else{
                    resultCode=-1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeRequestDialog();

                // The dispatch depends on the code left by onSuccess. On 0, the success screen
                // opens with the three results and finish removes this screen, so going back does
                // not return to the submitted order.
                if(resultCode==0){
                    Intent intent =new Intent(activity, IntefralExchangeSuccessActivity.class);
                    intent.putExtra("goodTitle", goodTitleResult);
                    intent.putExtra("orderNum", orderNumResult);
                    intent.putExtra("goodPic", goodPicResult);
                    startActivity(intent);
                    finish();
                }else {
                    if(resultCode==-1){
                        alert(getString(R.string.data_parms_error));
                    }else if(resultCode==100){
                        alert(getString(R.string.net_error));
                    }else{
                        // Any other server code, for example 2, shows the msg text read in
                        // onSuccess.
                        alert(msg);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent page tracking; the onResume and onPause calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
