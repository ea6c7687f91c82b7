/*
 * Shows a paged list of orders fetched by POSTing orderStatus 6 to the order service. It offers
 * pull-to-refresh and load-more on two refresh layouts, a no-content layout, and a click that
 * opens the order's detail screen. Every load goes through requestNoStartOrderList: its "reflush"
 * mode replaces the list with page 1 and its "moadMore" mode appends the next page, with the page
 * field and the shared mOrderList holding state between calls. EventBus messages either update one
 * row's status in place or force a reload from page 1, and the fragment stays registered on the
 * bus from onCreate to onDestroy.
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
import com.melvorix.driver.message.CancleOrderMessage;
import com.melvorix.driver.message.ChangeOrderStatusMessage;
import com.melvorix.driver.message.PickUpOrderSuccessReflushServiceMessage;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceNoStarFragment extends Fragment {
    @BindView(R.id.order_list_view)
    ListView orderListView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.refreshLayout2)
    SmartRefreshLayout refreshLayout2;
    @BindView(R.id.ll_no_content_layout)
    LinearLayout llNoContentLayout;
    @BindView(R.id.ll_content_layout)
    LinearLayout llContentLayout;
    @BindView(R.id.tv_no_order_tips)
    TextView tvNoOrderTips;
    @BindView(R.id.rl_no_net_layout)
    RelativeLayout rlNoNetLayout;
    private View view;
    /**
     * Shown in onCreate before any view exists and dismissed only from the request callbacks, so
     * it is the first load started by onCreateView that hides it.
     */
    private LoadingDialogUtil loadingDialogUtil;
    /**
     * One-based page index sent with every request; it is reset to 1 before each refresh and
     * incremented before each load-more request.
     */
    public int page = 1;
    private int pageSize = 10;
    /**
     * The last parsed page, whose hasNextPage flag decides whether a load-more request is sent; it
     * stays null until the first successful response that carries data.
     */
    private OrderListBean orderListBean;
    /**
     * Shared by reference with the adapter, so rows change on screen by clearing or appending here
     * and then calling notifyDataSetChanged.
     */
    private List<OrderListBean.ListBean> mOrderList = new ArrayList<>();
    private ServiceAdapter serviceAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialogUtil = new LoadingDialogUtil(getActivity());
        loadingDialogUtil.show();
        // Registering here and unregistering in onDestroy keeps the three onMoonEvent handlers
        // live for the whole fragment lifetime, including while the view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ChangeOrderStatusMessage messageEvent) {
        // The position arrives as a string, and a value that is not an integer throws here. The
        // row changes only when the index is in range and the order id at that index, as text,
        // equals the message's id, so a list reloaded since the message was sent is left alone.
        // For example, position "2" with id "88" updates the third row only if that row's order id
        // is 88.
        int position = Integer.valueOf(messageEvent.position);
        String orderId = messageEvent.orderId;
        int orderStatus = messageEvent.orderStatus;
        if (mOrderList != null && position >= 0 && position < mOrderList.size() && serviceAdapter != null
                && ("" + mOrderList.get(position).getOrderId()).equals(orderId)) {
            mOrderList.get(position).setOrderStatus(orderStatus);
            serviceAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(CancleOrderMessage messageEvent) {
        if (messageEvent != null) {
            // A reload from page 1 replaces the whole list, because the refresh mode clears
            // mOrderList when the response arrives.
            page = 1;
            requestNoStartOrderList("reflush");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(PickUpOrderSuccessReflushServiceMessage messageEvent) {
        if (messageEvent != null) {
            page = 1;
            requestNoStartOrderList("reflush");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation; it is first detached from any old
        // parent, because a view that still has a parent cannot be added to a new container.
        if (view == null) {
            view = inflater.inflate(R.layout.home_fragment_layout, container, false);
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        ButterKnife.bind(this, view);
        initView();
        //加载数据源
        page = 1;
        // Each onCreateView rebinds the views and reloads page 1, so coming back to this fragment
        // always refreshes the list.
        requestNoStartOrderList("reflush");
        return view;
    }

    private void initView() {
        tvNoOrderTips.setText("您还没有可服务的订单");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestNoStartOrderList("reflush");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends a request only when the last page reported more pages; otherwise
                // the spinner is closed at once. page is advanced before the request and rolled
                // back in onError, so a failed load of page 3 leaves page at 2 and the next
                // attempt asks for page 3 again.
                if (orderListBean != null && orderListBean.isHasNextPage()) {
                    page++;
                    requestNoStartOrderList("moadMore");
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        /**刷新网络数据**/
        refreshLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                /**获取列表数据源**/
                page = 1;
                requestNoStartOrderList("reflush");
            }
        });
        // refreshLayout2 gets the same handlers as refreshLayout, and both are finished on every
        // response because the callback does not track which one started the load.
        refreshLayout2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (orderListBean != null && orderListBean.isHasNextPage()) {
                    page++;
                    requestNoStartOrderList("moadMore");
                } else {
                    refreshLayout2.finishLoadMore();
                }
            }
        });
        //监听item 点击 进入 详情页面
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), ServiceDetailActivity.class);
                // The clicked index is used directly into mOrderList and also passed on as a
                // string extra; the ChangeOrderStatusMessage handler expects a position in this
                // same indexing.
                intent.putExtra("orderid", "" + mOrderList.get(i).getOrderId());
                intent.putExtra("position", "" + i);
                startActivity(intent);
            }
        });
    }


    /**
     * state must be "reflush" or "moadMore"; any other string still sends the request but neither
     * clears the list nor finishes a refresh or load-more. page and pageSize go in the query
     * string, so page 3 gives ?page=3&pageSize=10, while the JSON body carries orderStatus 6 and
     * the stored lastCheck when one exists.
     */
    public void requestNoStartOrderList(final String state) {
        String lastCheck = AppUtil.getString(getContext(), "lastCheck", "");

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("orderStatus", "6");
        if (!TextUtils.isEmpty(lastCheck)) {
            paramsMap.put("lastCheck", lastCheck);
        }
        JSONObject jsonObject = new JSONObject(paramsMap);
        // The bearer token is read from stored preferences on each call, and the header is sent
        // even when the stored token is empty.
        PostRequest<String> stringPostRequest = OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/orders?page=" + page + "&pageSize=" + pageSize)
                .headers("Authorization", "Bearer " + AppUtil.getString(getContext(), "userToken", ""))
                .upJson(jsonObject);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Refresh results replace the list: it is cleared before parsing so that the
                // page-1 rows are not appended to old rows.
                if (state.equals("reflush")) {
                    mOrderList.clear();
                    if (serviceAdapter != null)
                        serviceAdapter.notifyDataSetChanged();
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                    if (refreshLayout2 != null)
                        refreshLayout2.finishRefresh();
                } else if (state.equals("moadMore")) {
                    if (refreshLayout != null)
                        refreshLayout.finishLoadMore();
                    if (refreshLayout2 != null)
                        refreshLayout2.finishLoadMore();
                }

                String body = response.body();
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(body);
                    int code = jsonObject1.getInt("code");
                    // desc is read before code is checked, so a body without desc throws
                    // JSONException and is skipped even when code is 200.
                    String desc = jsonObject1.getString("desc");
                    if (code == 200) {
                        long time = System.currentTimeMillis();
                        // The stored lastCheck is sent with later requests; it is written on every
                        // code-200 response, before the data is inspected.
                        AppUtil.putString(getContext(), "lastCheck", AppUtil.stampToDate1(0));

                        if (jsonObject1.has("data")) {
                            String data = jsonObject1.getString("data");
                            // A data field that is present but empty leaves orderListBean and both
                            // layouts unchanged.
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject jsonObject11 = new JSONObject(data);
                                Gson gson = new Gson();
                                // orderListBean is replaced on every page, so hasNextPage reflects
                                // the most recently loaded page.
                                orderListBean = gson.fromJson(jsonObject11.toString(), OrderListBean.class);
                                // An empty page switches to the no-content layout only when
                                // no earlier rows are shown.
                                if (orderListBean.getList() != null && orderListBean.getList().size() > 0) {
                                    mOrderList.addAll(orderListBean.getList());
                                    if (llContentLayout != null)
                                        llContentLayout.setVisibility(View.VISIBLE);
                                    if (llNoContentLayout != null)
                                        llNoContentLayout.setVisibility(View.GONE);
                                    if (orderListView != null) {
                                        // The adapter is created once, over the same mOrderList
                                        // instance, so later pages only need a notify.
                                        if (serviceAdapter == null) {
                                            serviceAdapter = new ServiceAdapter(getContext(), mOrderList);
                                            orderListView.setAdapter(serviceAdapter);
                                        } else {
                                            serviceAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else if (mOrderList.isEmpty()) {
                                    if (llContentLayout != null)
                                        llContentLayout.setVisibility(View.GONE);
                                    if (llNoContentLayout != null)
                                        llNoContentLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // With no data key the no-content layout is shown, even if rows from
                            // earlier pages are still in the list.
                            if (llContentLayout != null)
                                llContentLayout.setVisibility(View.GONE);
                            if (llNoContentLayout != null)
                                llNoContentLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Any code other than 200 leaves the list and layouts as they were and
                        // shows the server's desc. The context check covers a callback that
                        // arrives after the fragment has detached.
                        if (getContext() != null)
                            Toast.makeText(getContext(), desc, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both the parse and any JSONException, so the loading dialog from
                // onCreate is hidden whatever the response held.
                if (loadingDialogUtil != null)
                    loadingDialogUtil.dismiss();
            }

            @Override
            public void onError(Response<String> response) {
                // The network toast is shown only for response code -1, and only while the
                // fragment is attached to an activity.
                if (response.code() == -1 && getActivity() != null) {
                    Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_LONG).show();
                }
                if (state.equals("reflush")) {
                    // A failed refresh empties the list but does not switch to the no-content
                    // layout, so the content layout stays visible with no rows.
                    mOrderList.clear();
                    if (serviceAdapter != null)
                        serviceAdapter.notifyDataSetChanged();
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                    if (refreshLayout2 != null)
                        refreshLayout2.finishRefresh();
                } else if (state.equals("moadMore")) {
                    // Undoes the increment made before the request, so the same page is asked for
                    // again.
                    page--;
                    if (refreshLayout != null)
                        refreshLayout.finishLoadMore();
                    if (refreshLayout2 != null)
                        refreshLayout2.finishLoadMore();
                }

                if (loadingDialogUtil != null)
                    loadingDialogUtil.dismiss();

            }
        });

    }


}
