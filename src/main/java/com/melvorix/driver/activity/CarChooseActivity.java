/*
 * Lets the user replace the car on an order. onCreate reads the order id, guide id and current
 * plate number from the Intent and POSTs them to a car-list endpoint. A 200 response is filtered
 * to drop the car with the current plate, kept in canUserData and shown. Typing in the search box
 * narrows that stored list by plate substring without another request. Tapping a car POSTs an
 * update with its guide car id; on code 200 the chosen DataBean is posted on the default EventBus
 * and the activity finishes.
 */
package com.melvorix.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.melvorix.driver.R;
import com.melvorix.driver.adapter.ChooseCarAdapter;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CarChooseBean;
import com.melvorix.driver.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the adapter's item-click listener and the search box's TextWatcher, which
 * is why it is passed as "this" in onCreate.
 */
public class CarChooseActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, TextWatcher {


    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.rv_cars)
    RecyclerView rvCars;
    @BindView(R.id.search_country_et)
    EditText searchCountryEt;
    @BindView(R.id.search_country_layout)
    RelativeLayout searchCountryLayout;
    private ChooseCarAdapter adapter;
    private String orderId;
    private String guideId;
    private String plateNumber;
    /**
     * Null until a 200 car-list response arrives; it is the base list that search filters and that
     * is restored when the search text is cleared.
     */
    private List<CarChooseBean.DataBean> canUserData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car);

        ButterKnife.bind(this);

        adapter = new ChooseCarAdapter();
        rvCars.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        searchCountryEt.addTextChangedListener(this);

        showLoadingView();
        orderId = getIntent().getStringExtra("order_id");
        guideId = getIntent().getStringExtra("guide_id");
        plateNumber = getIntent().getStringExtra("plate_num");

        JSONObject params = new JSONObject();
        // The empty view is attached before the request so the callbacks and lookForCar can reach
        // its tv_empty_tip through adapter.getEmptyView().
        adapter.setEmptyView(R.layout.empty_layout_car_list, rvCars);
        try {
            params.put("orderId", orderId);
            params.put("guideId", guideId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseUrl + "/gcenter/service/carList")
                .upJson(params);
        postRequest.headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The loading view is also hidden in onFinish, which covers error
                        // responses as well as success.
                        hideLoadingView();
                        if (response.isSuccessful() && !TextUtils.isEmpty(response.body())) {
                            CarChooseBean carChooseBean = new Gson().fromJson(response.body(), CarChooseBean.class);
                            // The server code is compared as a string, ignoring case, so only the
                            // exact text "200" counts as success.
                            if ("200".equalsIgnoreCase(carChooseBean.getCode())) {
                                List<CarChooseBean.DataBean> data = carChooseBean.getData();
                                if (data != null) {
                                    canUserData = filterData(data);
                                    adapter.setNewData(canUserData);
                                    TextView tvEmpty = (TextView) adapter.getEmptyView().findViewById(R.id.tv_empty_tip);
                                    // With no usable cars the search layout is hidden, since there
                                    // is nothing to search.
                                    if (canUserData.size() == 0) {
                                        tvEmpty.setText("抱歉，无可更换车辆");
                                        searchCountryLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else if ("600107".equalsIgnoreCase(carChooseBean.getCode())) {
                                TextView tvEmpty = (TextView) adapter.getEmptyView().findViewById(R.id.tv_empty_tip);
                                tvEmpty.setText("抱歉，无可更换车辆");
                                return;
                            } else {
                                // Any other code shows the server's desc text and leaves the list
                                // empty.
                                Toast.makeText(CarChooseActivity.this, carChooseBean.getDesc(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoadingView();
                    }
                });

    }

    /**
     * Keeps cars whose plate is empty or differs, ignoring case, from plateNumber. Example:
     * plateNumber "abc123" with plates "ABC123", "XYZ9" and "" keeps "XYZ9" and "". If plateNumber
     * is null, equalsIgnoreCase returns false, so every car is kept.
     */
    private List<CarChooseBean.DataBean> filterData(List<CarChooseBean.DataBean> data) {
        List<CarChooseBean.DataBean> tempList = new ArrayList<>();
        for (CarChooseBean.DataBean dataBean : data) {
            if (TextUtils.isEmpty(dataBean.getPlateNum()) || !dataBean.getPlateNum().equalsIgnoreCase(plateNumber)) {
                tempList.add(dataBean);
            }
        }
        return tempList;
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's current data, so during a search the position refers to the
        // filtered list, not canUserData.
        CarChooseBean.DataBean dataBean = (CarChooseBean.DataBean) adapter.getData().get(position);
        updateCar(dataBean);
    }

    private void updateCar(final CarChooseBean.DataBean data) {
        showLoadingView();
        JSONObject params = new JSONObject();
        try {
            params.put("guideId", guideId);
            params.put("orderId", orderId);
            // The server identifies the car by its guide car id, not by plate number.
            params.put("carId", data.getGuideCarId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<String> postRequest = OkGo.<String>post(BaseAPI.baseUrl + "/ocenter/v1.0/g/order/update/car")
                .upJson(params);

        postRequest.headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoadingView();
                        if (response.isSuccessful() && !TextUtils.isEmpty(response.body())) {
                            try {
                                JSONObject jb = new JSONObject(response.body());
                                if (jb.getInt("code") == 200) {
                                    // Subscribers receive the whole selected DataBean before this
                                    // screen closes.
                                    EventBus.getDefault().post(data);
                                    finish();
                                } else {
                                    Toast.makeText(CarChooseActivity.this, jb.getString("desc"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        // This request has no onFinish override, so the loading view is hidden
                        // here on error and in onSuccess otherwise.
                        super.onError(response);
                        hideLoadingView();
                    }
                });
    }

    /**
     * Required by TextWatcher; all filtering happens in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the text restores the full filtered list without another request; before the
        // list has loaded this passes null.
        if (TextUtils.isEmpty(s)) {
            adapter.setNewData(canUserData);
        } else {
            lookForCar(s);
        }
    }

    private void lookForCar(CharSequence s) {
        if (canUserData == null) {
            Toast.makeText(this, "请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<CarChooseBean.DataBean> tempList = new ArrayList<>();
            for (CarChooseBean.DataBean dataBean : canUserData) {
                // Unlike filterData, this match is case-sensitive: "12" matches "ABC123", but
                // "abc" does not.
                if (!TextUtils.isEmpty(dataBean.getPlateNum()) && dataBean.getPlateNum().contains(s)) {
                    tempList.add(dataBean);
                }
            }
            TextView tvEmpty = (TextView) adapter.getEmptyView().findViewById(R.id.tv_empty_tip);
            // The message is only changed when nothing matches; an empty list passed to setNewData
            // makes the adapter show the empty view with this text.
            if (tempList.size() == 0) {
                tvEmpty.setText("抱歉没有找到与\"" + s + "\"相关的车辆");
            }
            adapter.setNewData(tempList);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
