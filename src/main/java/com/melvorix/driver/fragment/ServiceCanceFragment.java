/*
 * Shows a paged list of orders fetched from the order center with orderStatus "8", with
 * pull-to-refresh and load-more on two SmartRefreshLayouts. onCreateView inflates or reuses a
 * cached layout, binds the views, registers with EventBus and loads page 1. Pull-to-refresh,
 * load-more and a CancleServiceOrderMessage event all go through requestNoStartOrderList, whose
 * state argument ("reflush" or "moadMore") decides whether the response replaces the rows or is
 * appended to them. The page field and orderListBean are shared between the listeners and the
 * network callback: load-more reads hasNextPage from the last parsed bean, and a failed load-more
 * moves page back. Tapping a row opens ServiceDetailActivity for that order.
 */
package com.melvorix.driver.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvorix.driver.R;
import com.melvorix.driver.activity.ServiceDetailActivity;
import com.melvorix.driver.adapter.ServiceAdapter;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.message.CancleServiceOrderMessage;
import com.melvorix.driver.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCanceFragment extends Fragment {


    //下拉刷新加载更多
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Shown when a response leaves the list empty, or when a 200 response has no data key; hidden
     * whenever a page with rows arrives.
     */
    @BindView(R.id.ll_no_content_layout)
    LinearLayout llNoContentLayout;
    /**
     * Always set to the opposite visibility of llNoContentLayout by the response handling below.
     */
    @BindView(R.id.ll_content_layout)
    LinearLayout llContentLayout;
    @BindView(R.id.tv_no_order_tips)
    TextView tvNoOrderTips;
    @BindView(R.id.rl_no_net_layout)
    RelativeLayout rlNoNetLayout;
    /**
     * Second refresh container with the same listeners as refreshLayout; both responses and errors
     * finish the indicators on both, since either one may have started the request.
     */
    @BindView(R.id.refreshLayout2)
    SmartRefreshLayout refreshLayout2;
    /**
     * Inflated once and kept across onCreateView calls, so later calls reuse the same view tree
     * instead of inflating a new one.
     */
    private View view;

    //Gson
    private Gson gson;
    //页数
    public int page = 1;
    /**
     * Sent with page in the query string, for example ?page=3&pageSize=10.
     */
    private int pageSize = 10;

    //业务model
    private OrderListBean orderListBean;

    //列表适配器
    private ServiceAdapter serviceAdapter;
    //订单列表
    @BindView(R.id.order_list_view)
    ListView orderListView;

    /**
     * The rows on screen: a "reflush" response clears it, each successful page appends to it, and
     * row clicks index into it by position.
     */
    private List<OrderListBean.ListBean> mOrderList = new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    /**
     * MAIN delivers the event on the UI thread, which the view updates in the request callback
     * need. Any non-null message resets to page 1 and reloads, replacing the current rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(CancleServiceOrderMessage messageEvent) {
        if(messageEvent!=null){
            page = 1;
            requestNoStartOrderList("reflush");
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view == null) {
            view = inflater.inflate(R.layout.home_fragment_layout, container, false);
        }
        // A View can have only one parent, and the cached tree may still sit in the old container;
        // detaching it lets the framework attach it again without an IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null) {
            parent.removeView(view);
        }
        // Without this guard a second onCreateView would register the same subscriber twice, which
        // EventBus refuses with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        gson = new Gson();
        // Must run before initView, which uses the bound fields; because it runs on every
        // onCreateView, initView also reattaches all listeners each time.
        ButterKnife.bind(this,view);
        initView();
        // Every view creation reloads from page 1 instead of restoring the earlier rows.
        page = 1;
        requestNoStartOrderList("reflush");
        return view;
    }

    private void initView() {
        tvNoOrderTips.setText("您还没有已取消的订单");

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestNoStartOrderList("reflush");
            }
        });
        // Load-more only advances when the last parsed response reported a next page; otherwise
        // the indicator is stopped at once so it does not keep spinning. Before any response
        // orderListBean is null, so load-more does nothing.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(orderListBean != null && orderListBean.isHasNextPage()){
                    page ++ ;
                    requestNoStartOrderList("moadMore");
                }else{
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // Same refresh and load-more behaviour as refreshLayout, so either container pages the
        // same list.
        refreshLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestNoStartOrderList("reflush");
            }
        });
        refreshLayout2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(orderListBean != null && orderListBean.isHasNextPage()){
                    page ++ ;
                    requestNoStartOrderList("moadMore");
                }else{
                    refreshLayout.finishLoadMore();
                }
            }
        });
        //订单详情
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into mOrderList; the order id is turned into a string
                // by concatenation before going in the orderid extra.
                Intent intent = new Intent(getContext(),ServiceDetailActivity.class);
                intent.putExtra("orderid",""+((OrderListBean.ListBean)mOrderList.get(i)).getOrderId());
                startActivity(intent);
            }
        });

    }

    /**
     * Posts the list query for the current page and applies the result. Callers set page first;
     * "reflush" replaces the rows and "moadMore" appends, while any other state string finishes
     * neither indicator and never clears the list.
     */
    public void requestNoStartOrderList(final String state){
        // Sent only when the stored value is non-empty; each 200 response overwrites it, so the
        // next request carries the new value.
        String lastCheck = AppUtil.getString(getContext(),"lastCheck","");
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("orderStatus","8");
        if(!TextUtils.isEmpty(lastCheck)){
            paramsMap.put("lastCheck",lastCheck);
        }
        JSONObject jsonObject = new JSONObject(paramsMap);//带参
        // Paging goes in the query string and the filters in the JSON body; the token is read from
        // stored userToken at call time, so a missing token gives the bare header value "Bearer ".
        PostRequest<String> request = OkGo.<String>post(BaseAPI.baseurl2+"/ocenter/v1.0/g/order/orders?page="+page+"&pageSize="+pageSize)
                .headers("Authorization","Bearer "+ AppUtil.getString(getContext(),"userToken",""));
        request.upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // Old rows are cleared only when the response arrives, so the list stays on screen
                // during a refresh. Indicators are stopped before parsing, so they stop even if
                // the body cannot be parsed.
                if(state.equals("reflush")){
                    mOrderList.clear();
                    if(serviceAdapter != null){
                        serviceAdapter.notifyDataSetChanged();
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout2.finishRefresh();
                }else if(state.equals("moadMore")){
                    refreshLayout.finishLoadMore();
                    refreshLayout2.finishLoadMore();
                }
                String body = response.body();

                try {
                    // A body that is not JSON or lacks code or desc throws JSONException, caught
                    // below, and then nothing else on screen changes.
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    String desc = jsonObject.getString("desc");
                    if(code == 200) {
                        long stampLasttime = System.currentTimeMillis();
                        // Stores the string returned by AppUtil.stampToDate1(0) under lastCheck
                        // for the next request.
                        AppUtil.putString(getContext(),"lastCheck",AppUtil.stampToDate1(0));
                        // With no data key the empty layout is shown even if earlier pages filled
                        // the list.
                        if (jsonObject.has("data")) {
                            String data = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject jsonData = new JSONObject(data);

                                // Kept in the field so the next load-more can read hasNextPage
                                // from it.
                                orderListBean = gson.fromJson(jsonData.toString(), OrderListBean.class);
                                if(orderListBean.getList() != null && orderListBean.getList().size() > 0) {

                                    mOrderList.addAll(orderListBean.getList());
                                    llContentLayout.setVisibility(View.VISIBLE);
                                    llNoContentLayout.setVisibility(View.GONE);
                                    // The adapter is created on the first non-empty page and set
                                    // on the ListView; later pages only notify it.
                                    if(serviceAdapter == null){
                                        serviceAdapter = new ServiceAdapter(getContext(),mOrderList);
                                        orderListView.setAdapter(serviceAdapter);
                                    }else{
                                        serviceAdapter.notifyDataSetChanged();
                                    }
                                }else if(mOrderList.isEmpty()){

                                    // An empty or null list shows the no-content layout when no
                                    // rows are already shown. An empty "data" string leaves
                                    // visibility as it was.
                                    llContentLayout.setVisibility(View.GONE);
                                    llNoContentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            llContentLayout.setVisibility(View.GONE);
                            llNoContentLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // getContext returns null once the fragment is detached, so the server's
                        // desc is shown only while attached.
                        if(getContext() != null){
                            Toast.makeText(getContext(),desc,Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Response<String> response) {
                // Only a response code of -1 produces the toast; every other error is handled
                // silently by the state branch below.
                if(response.code() == -1 && getActivity() != null) {
                    Toast.makeText(getActivity(),"请检查当前网络连接",Toast.LENGTH_LONG).show();
                }
                if(state.equals("reflush")){
                    // A failed refresh still empties the list, while the content and no-content
                    // visibility stays as it was.
                    mOrderList.clear();
                    if(serviceAdapter != null){
                        serviceAdapter.notifyDataSetChanged();
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout2.finishRefresh();
                }else if(state.equals("moadMore")){
                    // Undoes the increment made by the load-more listener so a retry asks for the
                    // same page: with page 2 loaded, a failed load of page 3 sets page back to 2.
                    page --;
                    refreshLayout.finishLoadMore();
                    refreshLayout2.finishLoadMore();
                }
            }
        });

    }
}
