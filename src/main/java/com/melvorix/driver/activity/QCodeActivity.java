/*
 * Shows a QR code for an additional-fee payment and polls the server until that fee is reported
 * paid. onCreate reads the price, note, order id and a fee-status bean from the launching Intent,
 * fills the views, then encodes the bean's code URL into a bitmap. Only if that bitmap is built
 * does a Timer send a POST to the order's payStatus endpoint every 5 seconds. When a reply reports
 * status 2000, it shows a toast, posts an OderFinishMessage on EventBus and finishes every listed
 * activity other than HomePageActivity. onDestroy cancels the timer, so polling stops once this
 * screen is gone.
 */
package com.melvorix.driver.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.AdditionalFeeStatusBean;
import com.melvorix.driver.bean.PayAddtionalStatusBean;
import com.melvorix.driver.message.OderFinishMessage;
import com.melvorix.driver.utils.AppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QCodeActivity extends BaseActivity {

    /**
     * Created at most once in initData, then cancelled and set back to null in onDestroy; the null
     * check in initData keeps a second call from starting another poller.
     */
    private Timer getPayStatusTimer;
    private ImageView ivQrCode;
    private String orderPrice;
    private String postPayPrice;
    private String postPayNote;
    private String orderid;
    private AdditionalFeeStatusBean additionalFeeStatusBean;
    private Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qcode_page);
        postPayPrice = getIntent().getStringExtra("postPayPrice");
        postPayNote = getIntent().getStringExtra("postPayNote");
        orderid = getIntent().getStringExtra("orderid");
        orderPrice = getIntent().getStringExtra("orderPrice");
        // May be null or carry no code URL; in either case initData shows no QR code and starts no
        // polling.
        additionalFeeStatusBean = (AdditionalFeeStatusBean) getIntent().getSerializableExtra("additionalFeeStatusBean");
        gson = new Gson();

        // initView must run first, because initData writes the QR bitmap into ivQrCode.
        initView();
        initData();
    }

    /**
     * 生成二维码，并每5秒查询一次收款状态
     */
    private void initData() {

        // Without a code URL there is nothing to encode or wait for, so the screen keeps only the
        // price and note.
        if (additionalFeeStatusBean != null && !TextUtils.isEmpty(additionalFeeStatusBean.getCodeUrl())) {
            String codeUrl = additionalFeeStatusBean.getCodeUrl();
            // The size is given in dp (238 wide, 229 high) and converted to pixels for this
            // screen's density; buildQrCode returns null when encoding fails, which also skips
            // polling.
            Bitmap img = buildQrCode(codeUrl, AppUtil.dip2px(this, 238), AppUtil.dip2px(this, 229));
            if (img != null) {
                ivQrCode.setImageBitmap(img);
                if (getPayStatusTimer == null) {
                getPayStatusTimer = new Timer();
                // A delay of 0 and a period of 5000 ms send the first query at once and then one
                // every 5 seconds, on the Timer's own background thread.
                getPayStatusTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Each tick builds a fresh request with the order id in the path and the
                        // stored userToken sent as a Bearer token.
                        PostRequest<String> getPayStatusRequest = OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/guide/additionalFee/payStatus/" + orderid).
                                headers("Authorization", "Bearer " + AppUtil.getString(QCodeActivity.this, "userToken", ""));
                        getPayStatusRequest.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String getPayStatusResult = response.body();
                                try {
                                    JSONObject payStatusJson = new JSONObject(getPayStatusResult);
                                    int code = payStatusJson.getInt("code");
                                    payStatusJson.getString("desc");
                                    // Only a code of 200 with a data object is examined; any other
                                    // reply is ignored, and the next tick asks again.
                                    if (code == 200) {
                                        if (payStatusJson.has("data")) {
                                            JSONObject data = (JSONObject) payStatusJson.get("data");
                                            PayAddtionalStatusBean payAddtionalStatusBean = gson.fromJson(data.toString(), PayAddtionalStatusBean.class);
                                            // 2000 表示收款成功
                                            if (payAddtionalStatusBean != null && payAddtionalStatusBean.getAdditionalFeeStatus() == 2000) {
                                                Toast.makeText(QCodeActivity.this, "收款成功", Toast.LENGTH_SHORT).show();
                                                EventBus.getDefault().post(new OderFinishMessage("7100", false, "1"));
                                                // Closes every activity in AppUtil.activityList
                                                // except HomePageActivity; if this screen is in that
                                                // list, its onDestroy then stops the timer.
                                                for(Activity activity:AppUtil.activityList){
                                                    if(!(activity instanceof HomePageActivity)){
                                                        activity.finish();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON, or lacks code or desc, is
                                    // only logged, and polling goes on.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }, 0, 5000);
                }
            }
        }
    }

    /**
     * 生成二维码图片
     */
    private Bitmap buildQrCode(String codeUrl, int width, int height) {
        // Stays null if encode throws WriterException, so callers must check the result for null.
        Bitmap img = null;
        QRCodeWriter writer = new QRCodeWriter();
        //二维码的参数
        Map<EncodeHintType, String> hints = new HashMap<>();
        // Sets the character set used to turn the text into QR code bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            //参数顺序分别为：编码内容，编码类型，生成图片宽度，生成图片高度，设置参数
            BitMatrix matrix = writer.encode(codeUrl, BarcodeFormat.QR_CODE, width, height, hints);
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    //找到有像素的地方设置为黑色，其余为白色
                    if (matrix.get(x, y)) {
                        // 0 has every channel at zero, and RGB_565 keeps no alpha, so it is drawn
                        // black; -1 is 0xFFFFFFFF, opaque white.
                        pixels[y * width + x] = 0;
                    } else {
                        pixels[y * width + x] = -1;
                    }
                }
            }
            // The stride equals width because the rows are packed one after another with no
            // padding.
            img = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);


        } catch (WriterException e) {
            e.printStackTrace();
        }
        return img;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from querying the server and acting on a destroyed
        // activity; resetting the field to null matches the null check in initData.
        if (getPayStatusTimer != null) {
            getPayStatusTimer.cancel();
            getPayStatusTimer = null;
        }
    }

    private void initView() {
        ivQrCode = (ImageView) findViewById(R.id.iv_qcode);

        TextView tvOderPrice = (TextView) findViewById(R.id.tv_oder_price);
        // The price shown comes from postPayPrice, not from orderPrice.
        tvOderPrice.setText(postPayPrice);
        TextView tvPostpayNote = (TextView) findViewById(R.id.tv_postpay_note);
        tvPostpayNote.setText(postPayNote);

        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen, and its onDestroy then stops the polling.
                finish();
            }
        });


    }
}
