/*
 * Builds the driver's profile tab. It fills in the current guide's name, service cities, score and
 * avatar from the process-wide GuideDetailInfo.mCurrentGuideDetailInfo, and wires each row to open
 * another screen. That shared object is written to the saved-state Bundle as JSON and restored in
 * onCreateView before initView reads it. The captain row first asks the order service for orders
 * with status 6, and opens a captain screen only when the reply has no data key. A
 * CancleOrderMessage on the EventBus refetches the guide info, replaces the shared object and
 * refreshes the score text.
 */
package com.melvorix.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.melvorix.driver.R;
import com.melvorix.driver.activity.BecameCarLeaderProtocolActivity;
import com.melvorix.driver.activity.BecomeCarLeaderApplyStateActivity;
import com.melvorix.driver.activity.EditorGuideActivity;
import com.melvorix.driver.activity.GuideCollegeActivity;
import com.melvorix.driver.activity.MineCouponActivity;
import com.melvorix.driver.activity.MyCarActivity;
import com.melvorix.driver.activity.MyWallteActivity;
import com.melvorix.driver.activity.RewardsAndPunishmentsActivity;
import com.melvorix.driver.activity.SettingActivity;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.GuideDetailInfoBean;
import com.melvorix.driver.bean.GuideInfoBean;
import com.melvorix.driver.message.CancleOrderMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment {
    private View view;
    private ImageView ivUserHead;
    private TextView tvUserName;
    private TextView tvUserPlace;
    private RelativeLayout rlMineTopLayout;
    /**
     * Shown when getServingOrder starts and dismissed in both its success and error callbacks.
     */
    private LoadingDialogUtil loadingDialogUtil;
    private TextView tvGuideScore;
    private TextView tvUserNumber;
    /**
     * Assigned only in onCreateView's restore branch or in onSaveInstanceState, so it stays null
     * on a first launch until state is saved.
     */
    private Gson gson;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only a recreated fragment gets a Bundle. The JSON saved under "userinfo" is parsed back
        // into the shared guide object before initView runs, so initView reads the restored data.
        if(savedInstanceState!=null){
            String userinfo = savedInstanceState.getString("userinfo");
            if(!TextUtils.isEmpty(userinfo)){
                gson = new Gson();
                GuideDetailInfoBean guideDetailInfoBean = gson.fromJson(userinfo, GuideDetailInfoBean.class);
                GuideDetailInfo.mCurrentGuideDetailInfo = guideDetailInfoBean;
                Log.e("内存不足取出数据",userinfo);
            }
        }
        loadingDialogUtil = new LoadingDialogUtil(getActivity());
        view = inflater.inflate(R.layout.fragment_mine_layout, container, false);
        // The guard skips a second registration if onCreateView runs again on the same instance,
        // which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView, so onMoonEvent keeps receiving events
        // until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // When no guide info is loaded nothing is saved, so on restore the Bundle has no
        // "userinfo" entry and the parse is skipped.
        if(GuideDetailInfo.mCurrentGuideDetailInfo!=null){
            gson = new Gson();
            String userinfo = gson.toJson(GuideDetailInfo.mCurrentGuideDetailInfo);
            outState.putString("userinfo",userinfo);
            Log.e("内存不足时保存数据",userinfo);
        }
    }

    /**
     * Must run after view is inflated, since every lookup here goes through that field. The
     * header, name, cities, score and avatar are filled once, from whatever the shared guide
     * object holds at this moment.
     */
    private void initView() {
        RelativeLayout rlMineCouponLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_coupon_layout);
        rlMineCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MineCouponActivity.class));
            }
        });

        RelativeLayout rlGuideCollegeLayout = (RelativeLayout) view.findViewById(R.id.rl_guide_college_layout);
        rlGuideCollegeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), GuideCollegeActivity.class));
            }
        });

        tvUserNumber = (TextView) view.findViewById(R.id.tv_user_number);
        LinearLayout llEditMineLayout = (LinearLayout) view.findViewById(R.id.ll_edit_mine_layout);
        llEditMineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), EditorGuideActivity.class));
            }
        });
        rlMineTopLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_top_layout);
        // The cast requires the header's parent in fragment_mine_layout to be a LinearLayout; any
        // other parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlMineTopLayout.getLayoutParams();
        layoutParams.width = AppUtil.getScreenWidth(getActivity());
        // Keeps a 563:276 aspect ratio with integer math, multiplying before dividing: a 1080 px
        // width gives 1080 * 276 / 563 = 298080 / 563 = 529 px.
        layoutParams.height = AppUtil.getScreenWidth(getActivity()) * 276 / 563;
        rlMineTopLayout.setLayoutParams(layoutParams);
        ivUserHead = (ImageView) view.findViewById(R.id.iv_user_head);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvUserPlace = (TextView) view.findViewById(R.id.tv_user_place);
        RelativeLayout rlMineWalletLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_wallet_layout);
        rlMineWalletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), MyWallteActivity.class));
            }
        });

        RelativeLayout rlMineCarLayout = (RelativeLayout) view.findViewById(R.id.rl_mine_car_layout);
        rlMineCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), MyCarActivity.class));
            }
        });
        RelativeLayout rlBecomeCarLeaderLayout = (RelativeLayout) view.findViewById(R.id.rl_become_car_leader_layout);
        // The captain row is shown only when captainCityOpen is true and either there is no
        // captain record or its audit status is not "3". In every other case it is hidden.
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.captainCityOpen) {
            if (GuideDetailInfo.mCurrentGuideDetailInfo.captain != null) {
                // An empty or null status keeps the row visible; only the exact string "3" hides
                // it.
                if ((!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus())) && GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus().equals("3")) {
                    //不显示
                    rlBecomeCarLeaderLayout.setVisibility(View.GONE);
                } else {
                    rlBecomeCarLeaderLayout.setVisibility(View.VISIBLE);
                }
            } else {
                rlBecomeCarLeaderLayout.setVisibility(View.VISIBLE);
            }
        } else {
            rlBecomeCarLeaderLayout.setVisibility(View.GONE);
        }
        // The click does not navigate directly: getServingOrder first checks for an unfinished
        // order and then picks the screen.
        rlBecomeCarLeaderLayout.setOnClickListener(view -> getServingOrder());
        RelativeLayout rlSettingLayout = (RelativeLayout) view.findViewById(R.id.rl_setting_layout);
        rlSettingLayout.setOnClickListener(view1 -> startActivity(new Intent(getContext(), SettingActivity.class)));
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null) {
            GuideInfoBean guide = GuideDetailInfo.mCurrentGuideDetailInfo.guide;
            if (guide != null) {
                tvUserName.setText(guide.name);
            }
        }
        String serviceCityName = "";
        // Each city name is prefixed with two spaces, so cities A and B become "  A  B". With no
        // cities the label is set to an empty string.
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCities != null && GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCities.size() > 0) {
            for (int i = 0; i < GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCities.size(); i++) {
                serviceCityName = serviceCityName + "  " + GuideDetailInfo.mCurrentGuideDetailInfo.auditInfo.step1.serviceCities.get(i).cityName;
            }
        }


        tvUserPlace.setText(serviceCityName);
        RelativeLayout rlGuideScoreLayout = (RelativeLayout) view.findViewById(R.id.rl_guide_score_layout);
        tvGuideScore = (TextView) view.findViewById(R.id.tv_guide_score);
        rlGuideScoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), RewardsAndPunishmentsActivity.class));
            }
        });
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.guide != null) {
            String userHeadThumnabil = GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar;
            // An avatar URL that already contains "@" is used as it is. Otherwise it goes through
            // AppUtil.getThumbnailUrl with the "@w_100,h_120" spec.
            if (!userHeadThumnabil.contains("@")) {
                userHeadThumnabil = AppUtil.getThumbnailUrl(GuideDetailInfo.mCurrentGuideDetailInfo.guide.avatar,
                        "@w_100,h_120");
            }
            tvGuideScore.setText("当前"+GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideScore + "分");
            // The drawable, cropped to a circle, is set on ivUserHead by hand in onResourceReady,
            // not loaded straight into the view.
            Glide.with(getActivity()).load(userHeadThumnabil).
                    bitmapTransform(new CropCircleTransformation(getActivity())).placeholder(R.mipmap.head_guide_place)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            ivUserHead.setImageDrawable(resource);
                        }
                    });
        }
    }

    /**
     * Posts a query for orders with status 6 and decides from the reply whether to warn about an
     * unfinished order or open a captain screen. The loading dialog blocks the screen until either
     * callback runs.
     */
    private void getServingOrder() {
        loadingDialogUtil.show();
        // On the first call the stored value is empty, so the body carries only orderStatus. Later
        // calls also send the value saved by the previous 200 reply.
        String lastCheck = AppUtil.getString(getContext(), "lastCheck", "");
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderStatus", "6");
        if (!TextUtils.isEmpty(lastCheck)) {
            paramsMap.put("lastCheck", lastCheck);
        }
        JSONObject jsonObject = new JSONObject(paramsMap);
        // Paging sits in the query string (page 1, 10 per page) while the filter goes in the JSON
        // body. The bearer token is read from the stored "userToken".
        OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/orders?page=1&pageSize=10")
                .headers("Authorization", "Bearer " + AppUtil.getString(getContext(), "userToken", ""))
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissing comes first so the dialog closes on every success reply,
                        // including non-200 codes and bodies that fail to parse.
                        if (loadingDialogUtil != null) {
                            loadingDialogUtil.dismiss();
                        }
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            // The value is discarded, but org.json throws JSONException when
                            // "desc" is missing, which jumps to the catch and skips all
                            // navigation.
                            jsonObject.getString("desc");
                            //表示成功
                            if (code == 200) {
                                long timeStap = System.currentTimeMillis();
                                // Overwritten on every 200 reply, whatever the outcome below, so
                                // the next request carries this value.
                                AppUtil.putString(getContext(), "lastCheck", AppUtil.stampToDate1(0));
                                // Three outcomes: a non-empty "data" shows the unfinished-order
                                // toast, an empty "data" does nothing, and a missing "data" key
                                // proceeds to navigation.
                                if (jsonObject.has("data")) {
                                    String data = jsonObject.getString("data");
                                    if (!TextUtils.isEmpty(data)) {
                                        Toast.makeText(getContext(), "当前账户尚有未完成订单，请在服务完成后重试", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    //表示没有服务中的订单
                                    if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.captain != null) {
                                        if(!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus())){
                                            // Audit status "1" or "2" opens the apply-state
                                            // screen, and any other non-empty status opens the
                                            // protocol screen. An empty status opens nothing.
                                            if (GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus().equals("1") || GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus().equals("2")) {
                                                Intent intent = new Intent(getContext(), BecomeCarLeaderApplyStateActivity.class);
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(getContext(), BecameCarLeaderProtocolActivity.class);
                                                startActivity(intent);
                                            }
                                        }
                                    } else {
                                        // Without loaded guide info or a captain record, the
                                        // protocol screen is opened.
                                        Intent intent = new Intent(getContext(), BecameCarLeaderProtocolActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (loadingDialogUtil != null) {
                            loadingDialogUtil.dismiss();
                        }
                        // The network toast appears only for response code -1 while the fragment
                        // is attached; other error codes just close the dialog.
                        if (response.code() == -1 && getActivity() != null) {
                            Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        //每次回显一下初始
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.guide != null) {
            // Re-applies the score from the shared object on every resume. This text omits the
            // "当前" prefix used in initView, so a score of 95 reads "95分" after returning.
            tvGuideScore.setText(GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideScore + "分");
        }
    }

    /**
     * Delivered on the main thread, so the refresh request is started from the UI thread with no
     * loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(CancleOrderMessage event) {
        getGuideInfo();
    }

    /**
     * On a 200 reply the raw body is stored under "saveUserinfo", parsed with
     * GuideDetailInfoBean.parseJson2Bean and set as the shared object read by initView, onResume
     * and getServingOrder. Only the score text changes here; the other header fields keep their
     * values until initView runs again. Non-200 replies and parse failures leave the shared object
     * unchanged.
     */
    private void getGuideInfo() {
        //再重新刷新信息
        String userToken = AppUtil.getString(getActivity(), "userToken", "");
        OkGo.<String>get(BaseAPI.baseUrl + "/gcenter/guideinfo").
                headers("Authorization", "Bearer " + userToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            int code = jsonObject.getInt("code");
                            jsonObject.getString("desc");
                            //表示成功
                            if (code == 200) {
                                AppUtil.putString(getActivity(), "saveUserinfo", body);
                                GuideDetailInfoBean guideDetailInfoBean = GuideDetailInfoBean.parseJson2Bean(body);
                                GuideDetailInfo.mCurrentGuideDetailInfo = guideDetailInfoBean;
                                tvGuideScore.setText(guideDetailInfoBean.guide.guideScore + "分");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
