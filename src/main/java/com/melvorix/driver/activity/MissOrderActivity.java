/*
 * Shows the driver's missed orders as a paged list that supports pull to refresh and load more.
 * The total count and amount arrive as intent extras, and the list itself is fetched from the
 * order service one page at a time. Each request's state string, "reflush" or "moadMore", decides
 * whether the list is cleared first and which refresh indicator is stopped. The page counter, the
 * last parsed page and the order list are shared between the request callback and the refresh
 * listeners. The callback uses views that initView assigns, so those fields must be set before a
 * response is handled.
 */
package com.melvorix.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvorix.driver.R;
import com.melvorix.driver.adapter.MissOrderAdapter;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错过的订单页面
 */
public class MissOrderActivity extends BaseActivity {

    private RelativeLayout rlToadayMissOrder;
    private LinearLayout llYesterdayMissOrder;
    private LinearLayout llNoContentLayout;
    private LinearLayout llMissContentLayout;
    private ListView missOrderListView;
    private MissOrderAdapter missOrderAdapter;


    private LoadingDialogUtil loadingDialogUtil;

    private Gson gson;

    /**
     * Holds the most recently parsed page; its hasNextPage flag decides whether load more sends
     * another request, and it stays null until a request succeeds.
     */
    private OrderListBean orderListBean;
    /**
     * One-based page number that is sent with each request; load more raises it before requesting,
     * and a failed load more lowers it back.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * The adapter is built on this very list, so clearing or appending to it and then notifying
     * the adapter updates the screen.
     */
    private List<OrderListBean.ListBean> mOrderList = new ArrayList<>();
    /**
     * Both values are passed in as strings; the price is parsed with Double.valueOf only when it
     * is not empty.
     */
    private String missedPrice;
    private String missedCount;
    private TextView tvMissOrderPrice;
    private SmartRefreshLayout refreshLayout;
    private TextView tvMissOrderCount;
    private LinearLayout llNoMissContentLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miss_order_layout);
        loadingDialogUtil = new LoadingDialogUtil(this);
        // The dialog shown here is dismissed at the end of both the success and the error
        // callback.
        loadingDialogUtil.show();
        gson = new Gson();
        missedPrice = getIntent().getStringExtra("missedPrice");
        missedCount = getIntent().getStringExtra("missedCount");
        requestOrderList("reflush");
        initView();
    }


    /**
     * 获取订单列表
     */
    private void requestOrderList(final String state) {
        // The since filter is produced by AppUtil.stampToDate1(27) and posted as the JSON body
        // {"since": value}.
        String todayDate = AppUtil.stampToDate1(27);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("since",todayDate);
        JSONObject jsonObject = new JSONObject(paramsMap);
        // Paging goes in the query string, for example page=1&pageSize=10 on the first request.
        String url = BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/missed?page=" + page + "&pageSize=" + pageSize;
        // The stored userToken is sent as a Bearer token; when none is saved, the header is just
        // "Bearer ".
        OkGo.<String>post(url)
                .headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", ""))
                .upJson(jsonObject)
                .execute(new StringCallback() {

            @Override
            public void onError(Response<String> response) {
                // A code of -1 gets the network toast; any other error shows no message.
                if (response.code() == -1) {
                    Toast.makeText(MissOrderActivity.this, "请检查当前网络连接", Toast.LENGTH_LONG).show();
                }
                // The state string must match exactly; any other value stops neither indicator.
                if (state.equals("reflush")) {
                    refreshLayout.finishRefresh();
                } else if (state.equals("moadMore")) {
                    // The increment made by load more is undone, so after a failed request for
                    // page 3 the counter is back at 2 and the next load more asks for page 3
                    // again.
                    page--;
                    refreshLayout.finishLoadMore();
                }
                loadingDialogUtil.dismiss();
            }


            @Override
            public void onSuccess(Response<String> response) {
                if (state.equals("reflush")) {
                    // A refresh empties the list before the body is parsed, so a body that cannot
                    // be parsed leaves the screen with no orders.
                    mOrderList.clear();
                    if (missOrderAdapter != null) {
                        missOrderAdapter.notifyDataSetChanged();
                    }
                    refreshLayout.finishRefresh();
                } else if (state.equals("moadMore")) {
                    refreshLayout.finishLoadMore();
                }
                String body = response.body();
                try {
                    JSONObject jsObj = new JSONObject(body);
                    int code = jsObj.getInt("code");
                    // A body code other than 200, or a missing or empty data field, changes
                    // nothing apart from the indicator and the dialog.
                    if (code == 200) {
                        //说明请求成功
                        if (jsObj.has("data")) {
                            String orderListJson = jsObj.getString("data");
                            if (!TextUtils.isEmpty(orderListJson)) {
                                JSONObject josnobj = new JSONObject(orderListJson);
                                //解析订单
                                orderListBean = gson.fromJson(josnobj.toString(), OrderListBean.class);
                                // A null or empty list shows the empty layout when no orders are
                                // already shown.
                                if (orderListBean.getList() != null && orderListBean.getList().size() > 0) {
                                    mOrderList.addAll(orderListBean.getList());
                                    llMissContentLayout.setVisibility(View.VISIBLE);
                                    llNoContentLayout.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(missedPrice)){
                                        // The currency is taken from the first order in the list,
                                        // giving text such as the currency, a space and then the
                                        // formatted amount.
                                        tvMissOrderPrice.setText(mOrderList.get(0).getCurrency()+" "+AppUtil.formatMoney(Double.valueOf(missedPrice)));
                                    }
                                    // The adapter is created once on the first non-empty page;
                                    // later pages only notify it.
                                    if (missOrderAdapter == null) {
                                        missOrderAdapter = new MissOrderAdapter(MissOrderActivity.this, mOrderList);
                                        missOrderListView.setAdapter(missOrderAdapter);
                                    } else {
                                        missOrderAdapter.notifyDataSetChanged();
                                    }
                                } else if (mOrderList.isEmpty()) {
                                    // With no orders there is no currency to read, so only the
                                    // formatted amount is shown.
                                    if (!TextUtils.isEmpty(missedPrice)){
                                        String s = AppUtil.formatMoney(Double.valueOf(missedPrice));
                                        tvMissOrderPrice.setText(s);
                                    }
                                    llMissContentLayout.setVisibility(View.GONE);
                                    llNoContentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a JSONException as well, so the dialog never stays open because of
                // a parse failure.
                loadingDialogUtil.dismiss();
            }
        });
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull to refresh always starts again from the first page.
                page = 1;
                requestOrderList("reflush");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Before any successful response there is no page data, so load more just stops
                // its indicator.
                if (orderListBean != null) {
                    if (orderListBean.isHasNextPage()) {
                        page++;
                        requestOrderList("moadMore");
                    } else {
                        // On the last page the indicator is stopped without sending a request.
                        refreshLayout.finishLoadMore();
                    }
                } else {
                    refreshLayout.finishLoadMore();
                }

            }
        });
        tvMissOrderCount = (TextView) findViewById(R.id.tv_miss_order_count);
        // The count extra is shown followed by the unit character.
        tvMissOrderCount.setText(missedCount + "单");
        tvMissOrderPrice = (TextView) findViewById(R.id.tv_miss_order_price);
        //返回按钮
        RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button only closes this screen.
                finish();
            }
        });
        llYesterdayMissOrder = (LinearLayout) findViewById(R.id.ll_yesterday_miss_order);
        llNoMissContentLayout = (LinearLayout) findViewById(R.id.ll_no_miss_content_layout);
        rlToadayMissOrder = (RelativeLayout) findViewById(R.id.rl_toaday_miss_order);
        llMissContentLayout = (LinearLayout) findViewById(R.id.ll_miss_content_layout);
        llNoContentLayout = (LinearLayout) findViewById(R.id.ll_no_content_layout);
        missOrderListView = (ListView) findViewById(R.id.miss_order_list_view);
    }
}
