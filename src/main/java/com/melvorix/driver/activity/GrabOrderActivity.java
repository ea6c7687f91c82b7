/*
 * Shows the list of orders open for grabbing and a count of missed orders, and reloads both from
 * the server each time the screen resumes. onResume calls initData, which empties the shared
 * mOrderList and posts a request that carries the stored lastCheck_not_taking value. On success it
 * refills that same list, so the adapter built over it shows the new rows. getMissOrderCount fills
 * missOrderCountBean and its label alongside. An EventBus message removes a given order from the
 * list while the activity lives, and taps on a row or on the missed-order banner open other
 * screens.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvorix.driver.R;
import com.melvorix.driver.adapter.GrabOrderActivityAdapter;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.MissOrderCountBean;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.message.NoAcceptOrderMessage;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带抢单界面
 */
public class GrabOrderActivity extends BaseActivity {
    @BindView(R.id.tv_no_order_tips)
    TextView tvNoOrderTips;
    @BindView(R.id.tv_new_order_tips)
    TextView tvNewOrderTips;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.rl_no_net_layout)
    RelativeLayout rlNoNetLayout;
    @BindView(R.id.back_btn)
    RelativeLayout backBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.temp_divider)
    View tempDivider;
    @BindView(R.id.tv_miss_order_count)
    TextView tvMissOrderCount;
    @BindView(R.id.rl_miss_order_layout)
    RelativeLayout rlMissOrderLayout;
    @BindView(R.id.order_list_view)
    ListView orderListView;
    @BindView(R.id.ll_content_layout)
    LinearLayout llContentLayout;
    @BindView(R.id.ll_no_content_layout)
    LinearLayout llNoContentLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.refreshLayout2)
    SmartRefreshLayout refreshLayout2;
    /**
     * Shared with the adapter by reference, so it is emptied and refilled in place rather than
     * replaced; the row click handler, initData and onMoonEvent all read or change it.
     */
    List<OrderListBean.ListBean> mOrderList=new ArrayList<>();
    private OrderListBean orderListBean;
    private GrabOrderActivityAdapter homeOrderAdapter;
    /**
     * Nothing in this class changes page, so each load requests only the first page of up to
     * pageSize (30) orders.
     */
    private int page=1;
    private int pageSize=30;
    private LoadingDialogUtil loadingDialogUtil;
    /**
     * Starts as an empty bean, so a tap on the missed-order banner before the count arrives still
     * has an object to read.
     */
    private MissOrderCountBean missOrderCountBean=new MissOrderCountBean();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_order);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onMoonEvent receives messages for the
        // whole life of the activity, including while it is paused.
        EventBus.getDefault().register(this);
        loadingDialogUtil=new LoadingDialogUtil(this);
        // initView only sets listeners and switches; the data itself loads in onResume, which also
        // runs after this first onCreate.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check keeps a tap from indexing past the list, which initData and
                // onMoonEvent can shrink between drawing and the click.
                if(mOrderList!=null&&mOrderList.size()>position){
                    Intent intent=new Intent(GrabOrderActivity.this,OrderDetailActivity.class);
                    // String concatenation turns whatever getOrderId returns into its text form
                    // for the extra.
                    intent.putExtra("orderid",""+mOrderList.get(position).getOrderId());
                    startActivity(intent);
                }
            }
        });
        //错过的订单
        rlMissOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GrabOrderActivity.this,MissOrderActivity.class);
                // The count goes as text while the price is passed in its own type, so the two
                // extras have different types.
                intent.putExtra("missedCount",""+missOrderCountBean.missedCount);
                intent.putExtra("missedPrice",missOrderCountBean.missedPrice);
                startActivity(intent);
            }
        });
        // Both refresh layouts have pull-to-refresh and load-more turned off, so the list only
        // reloads through onResume.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout2.setEnableLoadMore(false);
        refreshLayout2.setEnableRefresh(false);
    }
    //获取带抢单列表
    private void initData() {
        if(mOrderList==null){
            mOrderList=new ArrayList<>();
        }
        // Clearing and notifying first makes the old rows vanish while the request is in flight;
        // if the request fails, the list stays empty.
        mOrderList.clear();
        if(homeOrderAdapter!=null){
            homeOrderAdapter.notifyDataSetChanged();
        }

        HashMap<String,String> paramsMap = new HashMap<>();
        // The filter is added only when a non-empty value is stored; otherwise the body is an
        // empty JSON object.
        String lastCheck_not_taking = AppUtil.getString(this, "lastCheck_not_taking", "");
        if(!TextUtils.isEmpty(lastCheck_not_taking)){
            paramsMap.put("lastCheck_not_taking",lastCheck_not_taking);
        }
        JSONObject jsonObject = new JSONObject(paramsMap);

        // The page and page size go in the query string, the filter goes in the JSON body, and the
        // stored userToken goes in a Bearer Authorization header.
        PostRequest<String> request = OkGo.<String>post(BaseAPI.baseurl2+"/ocenter/v1.0/g/order/orderNoTaking" + "?page=" + page + "&pageSize=" + pageSize)
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""));
        request.upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    // getString throws JSONException when desc is absent, which sends even a 200
                    // reply to the catch block without touching the list.
                    String desc = jsonObject.getString("desc");
                    if(code==200){
                        if(jsonObject.has("data")){
                            String data = jsonObject.getString("data");
                            if(!TextUtils.isEmpty(data)){
                                JSONObject dataObject=new JSONObject(data);
                                // The data field is parsed as JSON and written back out before
                                // Gson maps it onto OrderListBean.
                                orderListBean = new Gson().fromJson(dataObject.toString(), OrderListBean.class);
                                if(orderListBean.getList()!=null&&orderListBean.getList().size()>0){
                                    mOrderList.clear();
                                    mOrderList.addAll(orderListBean.getList());
                                    //请则没有数据的背景图
                                    llContentLayout.setVisibility(View.VISIBLE);
                                    llNoContentLayout.setVisibility(View.GONE);
                                    // The adapter is built once over mOrderList; later loads reuse
                                    // it and only notify it.
                                    if(homeOrderAdapter==null){
                                        homeOrderAdapter=new GrabOrderActivityAdapter(GrabOrderActivity.this,mOrderList);
                                        orderListView.setAdapter(homeOrderAdapter);
                                    }
                                    homeOrderAdapter.notifyDataSetChanged();
                                }else{
                                    // A null or empty list shows the no-content layout in place of
                                    // the list.
                                    llContentLayout.setVisibility(View.GONE);
                                    llNoContentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }else{
                            llContentLayout.setVisibility(View.GONE);
                            llNoContentLayout.setVisibility(View.VISIBLE);
                        }

                    }else{
                        // Any code other than 200 only shows the server's desc text; the layouts
                        // keep their last state.
                        Toast.makeText(GrabOrderActivity.this, ""+desc, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                int code = response.code();
                Log.e("网络异常", "" + code);
                // Only code -1 produces the connection toast; other failure codes are just logged.
                if(code==-1){
                    Toast.makeText(GrabOrderActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                }
                loadingDialogUtil.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                loadingDialogUtil.dismiss();
            }
        });

    }
    /**
     * Delivered on the main thread, so the list and the adapter can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(NoAcceptOrderMessage messageEvent){
        if(messageEvent!=null){
            // Nothing happens before the first successful load has created the adapter.
            if(mOrderList!=null&&mOrderList.size()>0&&homeOrderAdapter!=null) {
                Iterator<OrderListBean.ListBean> iterator =  mOrderList.iterator();
                while(iterator.hasNext()){
                    OrderListBean.ListBean orderListBean=iterator.next();
                    if(orderListBean.getOrderId().equals(messageEvent.orderId)) {
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // and drops every entry with a matching orderId, not only the first.
                        iterator.remove();
                    }

                }
                homeOrderAdapter.notifyDataSetChanged();
            }
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run each time the screen comes to the front, including right after
        // onCreate.
        initData();
        getMissOrderCount();
    }

    //获取错过的订单数量和金额，与错过的订单页面同一时段
    private void getMissOrderCount() {
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("since",AppUtil.stampToDate1(27));
        // pageSize=1 keeps the reply small, since only the totals in data are used.
        PostRequest<String> request = OkGo.<String>post(BaseAPI.baseurl2+"/ocenter/v1.0/g/order/missed?page=1&pageSize=1")
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""));
        request.upJson(new JSONObject(paramsMap)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // There is no onError override, so a failed request or a non-200 reply leaves
                    // the previous bean and label unchanged.
                    if(jsonObject.getInt("code")==200&&jsonObject.has("data")){
                        missOrderCountBean = new Gson().fromJson(jsonObject.getString("data"), MissOrderCountBean.class);
                        // A missedCount of 3, for example, shows as "3单".
                        tvMissOrderCount.setText(missOrderCountBean.missedCount+"单");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.back_btn)
    public void onViewClicked() {
        finish();
    }
}
