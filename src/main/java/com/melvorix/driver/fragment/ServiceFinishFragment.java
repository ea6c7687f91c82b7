/*
 * Shows a paged list of orders fetched from the order center with orderStatus "7", with
 * pull-to-refresh and load-more on two SmartRefreshLayouts. onCreateView inflates or reuses a
 * cached layout, binds the views and loads page 1; refresh and load-more listeners go through
 * requestNoStartOrderList, whose state argument ("reflush" or "moadMore") decides whether the rows
 * are replaced or appended. The page field and orderListBean are shared between listeners and the
 * callback, and every view access in the callback is null-checked. Unlike ServiceCanceFragment it
 * does not subscribe to EventBus, so it reloads only on view creation or a pull.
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
import com.melvorix.driver.utils.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFinishFragment extends Fragment {

    //下拉刷新加载更多
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Shown when a response leaves the list empty or a 200 response has no data key; hidden
     * whenever a page with rows arrives.
     */
    @BindView(R.id.ll_no_content_layout)
    LinearLayout llNoContentLayout;
    @BindView(R.id.ll_content_layout)
    LinearLayout llContentLayout;
    @BindView(R.id.tv_no_order_tips)
    TextView tvNoOrderTips;
    @BindView(R.id.rl_no_net_layout)
    RelativeLayout rlNoNetLayout;
    /**
     * Gets the same listeners as refreshLayout, and the callback finishes the indicators on both
     * since either may have started the request.
     */
    @BindView(R.id.refreshLayout2)
    SmartRefreshLayout refreshLayout2;

    /**
     * Inflated once and reused on later onCreateView calls.
     */
    private View view;

    //页数
    public int page = 1;
    /**
     * Sent next to page in the query string, for example ?page=2&pageSize=10.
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
     * The rows on screen: cleared by a "reflush" response, appended to by each successful page,
     * and indexed by position on row click.
     */
    private List<OrderListBean.ListBean> mOrderList = new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls reuse the cached tree.
        if(view == null) {
            view = inflater.inflate(R.layout.home_fragment_layout, container, false);
        }
        // A View can have only one parent, so the cached tree is detached from any earlier
        // container before the framework attaches it again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null) {
            parent.removeView(view);
        }
        // Must run before initView, which uses the bound fields; since it runs on every
        // onCreateView, initView also reattaches the listeners each time.
        ButterKnife.bind(this,view);
        initView();
        // Each view creation reloads from page 1 rather than restoring earlier rows.
        page = 1;
        requestNoStartOrderList("reflush");
        return view;
    }

    private void initView() {
        // Sets the empty-state message shown inside the no-content layout.
        tvNoOrderTips.setText("您还没有可服务的订单");

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestNoStartOrderList("reflush");
            }
        });
        // Advances only when the last parsed response reported a next page; otherwise the
        // indicator stops at once. Before the first response orderListBean is null, so load-more
        // does nothing.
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
        // Mirrors refreshLayout's refresh and load-more behaviour on the second container.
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
                // Position i maps straight into mOrderList; the order id becomes a string by
                // concatenation for the orderid extra.
                Intent intent = new Intent(getContext(),ServiceDetailActivity.class);
                intent.putExtra("orderid",""+((OrderListBean.ListBean)mOrderList.get(i)).getOrderId());
                startActivity(intent);
            }
        });

    }

    /**
     * Posts the list query for the current page and applies the result. Callers set page first;
     * "reflush" replaces rows and "moadMore" appends, while any other state string finishes
     * neither indicator and never clears the list.
     */
    public void requestNoStartOrderList(final String state){
        // Sent only when the stored value is non-empty; each 200 response overwrites it for the
        // next request.
        String lastCheck = AppUtil.getString(getContext(),"lastCheck","");
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("orderStatus","7");
        if(!TextUtils.isEmpty(lastCheck)){
            paramsMap.put("lastCheck",lastCheck);
        }
        JSONObject jsonObject = new JSONObject(paramsMap);//带参
        // Paging goes in the query string and the filters in the JSON body; the bearer token is
        // read from stored userToken at call time.
        PostRequest<String> request = OkGo.<String>post(BaseAPI.baseurl2+"/ocenter/v1.0/g/order/orders?page="+page+"&pageSize="+pageSize)
                .headers("Authorization","Bearer "+ AppUtil.getString(getContext(),"userToken",""));
        request.upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                // Old rows are cleared only when the response arrives, so they stay visible during
                // the refresh. Indicators stop before parsing, so they stop even if the body
                // cannot be parsed.
                if(state.equals("reflush")){
                    mOrderList.clear();
                    if(serviceAdapter != null) {
                        serviceAdapter.notifyDataSetChanged();
                    }
                    // Each view is null-checked so the callback does nothing to a view field that
                    // is null when it arrives.
                    if(refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    if(refreshLayout2 != null) {
                        refreshLayout2.finishRefresh();
                    }
                }else if(state.equals("moadMore")){
                    if(refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                    if(refreshLayout2 != null) {
                        refreshLayout2.finishLoadMore();
                    }
                }
                String body = response.body();

                try {
                    // A body that is not JSON or lacks code or desc throws JSONException, caught
                    // below, and nothing else on screen changes.
                    JSONObject jsonObject = new JSONObject(body);
                    int code = jsonObject.getInt("code");
                    String desc = jsonObject.getString("desc");
                    if(code == 200) {
                        // Stores the string returned by AppUtil.stampToDate1(0) under lastCheck
                        // for the next request.
                        AppUtil.putString(getContext(),"lastCheck",AppUtil.stampToDate1(0));
                        // With no data key the empty layout is shown even if earlier pages filled
                        // the list.
                        if (jsonObject.has("data")) {
                            String data = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject jsonData = new JSONObject(data);

                                // A new Gson is built per response here; the bean is kept so the
                                // next load-more can read hasNextPage.
                                orderListBean = new Gson().fromJson(jsonData.toString(), OrderListBean.class);
                                if(orderListBean.getList() != null && orderListBean.getList().size() > 0) {

                                    mOrderList.addAll(orderListBean.getList());
                                    if(llContentLayout != null) {
                                        llContentLayout.setVisibility(View.VISIBLE);
                                    }
                                    if(llNoContentLayout != null) {
                                        llNoContentLayout.setVisibility(View.GONE);
                                    }
                                    // If the ListView is null the rows are still appended to
                                    // mOrderList but no adapter is created or notified.
                                    if(orderListView != null) {
                                        // The adapter is created on the first non-empty page and
                                        // set on the ListView; later pages only notify it.
                                        if (serviceAdapter == null) {
                                            serviceAdapter = new ServiceAdapter(getContext(), mOrderList);
                                            orderListView.setAdapter(serviceAdapter);
                                        } else {
                                            serviceAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }else if(mOrderList.isEmpty()){
                                    // An empty or null list shows the no-content layout when no
                                    // rows are already shown. An empty "data" string leaves
                                    // visibility unchanged.
                                    if(llContentLayout != null) {
                                        llContentLayout.setVisibility(View.GONE);
                                    }
                                    if(llNoContentLayout != null) {
                                        llNoContentLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            if(llContentLayout != null) {
                                llContentLayout.setVisibility(View.GONE);
                            }
                            if(llNoContentLayout != null) {
                                llNoContentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }else{
                        // getContext returns null after detach, so the server's desc is toasted
                        // only while attached.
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
                // Only a response code of -1 produces the toast; other errors are handled silently
                // by the state branch below.
                if(response.code() == -1 && getActivity() != null) {
                    Toast.makeText(getActivity(),"请检查当前网络连接",Toast.LENGTH_LONG).show();
                }
                if(state.equals("reflush")){
                    // A failed refresh still empties the list, while the content and no-content
                    // visibility stays as it was.
                    mOrderList.clear();
                    if(serviceAdapter != null) {
                        serviceAdapter.notifyDataSetChanged();
                    }
                    if(refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    if(refreshLayout2 != null) {
                        refreshLayout2.finishRefresh();
                    }
                }else if(state.equals("moadMore")){
                    // Undoes the load-more listener's increment so a retry asks for the same page:
                    // with page 2 loaded, a failed load of page 3 sets page back to 2.
                    page --;
                    if(refreshLayout != null) {
                        refreshLayout.finishLoadMore();
                    }
                    if(refreshLayout2 != null) {
                        refreshLayout2.finishLoadMore();
                    }
                }
            }
        });

    }
}
