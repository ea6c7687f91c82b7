/*
 * Lists the cars of the user whose token is stored locally and routes taps to other screens. Each
 * time the activity resumes, initData fetches the car list, hands it to the adapter and decides
 * whether the add-car row is shown, using the shared GuideDetailInfo.mCurrentGuideDetailInfo.
 * Tapping a car opens ModifyCarActivity when its audit status is 2 and NewCarDetailActivity
 * otherwise. A child-view tap always opens ModifyCarActivity, and every route passes the CarBean
 * under "TRANS_KEY". initView runs in onCreate, before the first onResume, so the adapter that
 * fillData uses already exists.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.melvorix.driver.R;
import com.melvorix.driver.adapter.MyCarsAdapter;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CarBean;
import com.melvorix.driver.bean.MyCarsBean;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCarActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.rv_cars)
    RecyclerView rvCars;
    @BindView(R.id.tv_add_car)
    Button tvAddCar;
    @BindView(R.id.rl_add_car)
    View rlAddCar;
    private MyCarsAdapter adapter;
    private ArrayList<String> imgList=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_page);
        ButterKnife.bind(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the list whenever the user comes back
        // from the add or modify screens.
        initData();
    }

    private void initData() {
        showLoadingView();
        OkGo.<String>get(BaseAPI.baseUrl + "/gcenter/showGuidecars")
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // An unsuccessful or empty response leaves the current list as it was and
                        // shows no message; onFinish still hides the loader.
                        if (response.isSuccessful() && !TextUtils.isEmpty(response.body())) {
                            MyCarsBean myCarsBean = new Gson().fromJson(response.body(), MyCarsBean.class);
                            // Any code other than 200 shows the server's desc text and leaves the
                            // list and the add row untouched.
                            if (myCarsBean.getCode() == 200) {
                                List<CarBean> data = myCarsBean.getData();
                                fillData(data);
                                // If no shared guide info is loaded, the add-car row keeps
                                // whatever visibility it already had.
                                if(GuideDetailInfo.mCurrentGuideDetailInfo!=null) {
                                    // isCaptain becomes true only when captain is present and
                                    // captainConfirm is set; a null captain counts as a
                                    // non-captain.
                                    boolean isCaptain = false;
                                    if (GuideDetailInfo.mCurrentGuideDetailInfo.captain != null && GuideDetailInfo.mCurrentGuideDetailInfo.captain.captainConfirm) {
                                        isCaptain = true;
                                    }
                                    // Non-captains cannot add more cars once five are registered
                                    if(!isCaptain&&data!=null&&data.size()>=5){
                                        // Example: a non-captain with five or more cars gets GONE.
                                        // A non-captain with four cars, a captain with any count,
                                        // or a null data list gets VISIBLE.
                                        rlAddCar.setVisibility(View.GONE);
                                    } else {
                                        rlAddCar.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                Toast.makeText(MyCarActivity.this, myCarsBean.getDesc(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // onFinish still runs after this, so the loading view is hidden on failure
                        // as well.
                        Toast.makeText(MyCarActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // This runs after both success and error, so every showLoadingView in
                        // initData is paired with a hide.
                        hideLoadingView();
                    }
                });
    }

    private void initView() {
        titleTv.setText("车辆管理");
        rvCars.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCarsAdapter();
        rvCars.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    private void fillData(List<CarBean> data) {
        // Replaces the adapter's whole list, so each reload shows exactly the latest server result
        // instead of adding to it.
        adapter.setNewData(data);
    }


    @OnClick({R.id.back_btn, R.id.tv_add_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_add_car:
                startActivity(new Intent(this, AddCarActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which is the list most recently passed to
        // setNewData.
        CarBean carBean = ((CarBean) adapter.getData().get(position));
        // Audit status 2 opens the edit screen; every other status opens the read-only detail
        // screen.
        if (carBean.getAuditStatus() == 2) {
            Intent intent = new Intent(MyCarActivity.this, ModifyCarActivity.class);
            intent.putExtra("TRANS_KEY", carBean);
            startActivity(intent);
        } else {
            Intent intent = new Intent(MyCarActivity.this, NewCarDetailActivity.class);
            intent.putExtra("TRANS_KEY", carBean);
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Unlike an item tap, this route ignores the audit status and always opens the edit
        // screen.
        CarBean carBean = ((CarBean) adapter.getData().get(position));
        Intent intent = new Intent(MyCarActivity.this, ModifyCarActivity.class);
        intent.putExtra("TRANS_KEY", carBean);
        startActivity(intent);
    }
}
