/*
 * Lists orders fetched page by page from a server endpoint. Two SmartRefreshLayouts provide
 * pull-to-refresh and load-more, and they share one list and one page counter. onCreateView binds
 * the views, registers with EventBus, wires the listeners and starts a first refresh.
 * requestOrderList posts the page number, and its callbacks clear or append mOrderList depending
 * on a "reflush" or "moadMore" state string, stop both layouts' spinners and dismiss the loading
 * dialog. New-order and pick-up messages reload page 1, and a not-accepted message removes that
 * order locally.
 */
package com.melvorix.driver.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvorix.driver.R;
import com.melvorix.driver.activity.GrabOrderActivity;
import com.melvorix.driver.activity.OrderDetailActivity;
import com.melvorix.driver.adapter.HomeOrderAdapter;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.OrderListBean;
import com.melvorix.driver.inter_face.DialogConfirmBtnClick;
import com.melvorix.driver.message.NewOrderMessage;
import com.melvorix.driver.message.NoAcceptOrderMessage;
import com.melvorix.driver.message.PickUpOrderSuccessMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AlertDialogNoTitleDoubleBtnUtil;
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

public class HomeFragment extends Fragment {
    /**
     * Kept between responses so checkNoficatioOpened can tell whether its previous prompt is still
     * on screen.
     */
    public AlertDialogNoTitleDoubleBtnUtil checkNoficatioOpenedDialog = null;
    private View view;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_content_layout)
    LinearLayout llNoContentLayout;
    @BindView(R.id.rl_grab_order_layout)
    RelativeLayout rlGrabOrderLayout;
    @BindView(R.id.ll_content_layout)
    LinearLayout llContentLayout;
    @BindView(R.id.rl_no_net_layout)
    RelativeLayout rlNoNetLayout;
    @BindView(R.id.order_list_view)
    ListView orderListView;
    @BindView(R.id.refreshLayout2)
    SmartRefreshLayout refreshLayout2;
    private HomeOrderAdapter homeOrderAdapter;
    /**
     * page is 1-based and shared by both refresh layouts. It is reset to 1 before each refresh,
     * incremented before a load-more, and decremented again if that load-more fails.
     */
    private int page = 1, pageSize = 10;
    /**
     * Mutated in place (clear, addAll, iterator removal) and never replaced; HomeOrderAdapter is
     * constructed with this reference and notified after each change.
     */
    private List<OrderListBean.ListBean> mOrderList = new ArrayList<>();
    /**
     * The most recently parsed page, and the source of hasNextPage for load-more. It stays null
     * until the first successful parse, so an earlier load-more only stops its spinner.
     */
    private OrderListBean orderListBean;
    private LoadingDialogUtil loadingDialogUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates a new loading dialog for the first request; both onSuccess and onError dismiss it.
     */
    private void initData() {
        loadingDialogUtil = new LoadingDialogUtil(getActivity());
        loadingDialogUtil.show();
        page = 1;
        requestOrderList("reflush");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.home_fragment_layout, container, false);
        }
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }

        ButterKnife.bind(this, view);
        // onCreateView can run more than once for the same instance, and EventBus throws if a
        // subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views must already be bound here because initView and the asynchronous callbacks of
        // initData write to them.
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView; onDestroy runs once per fragment
        // instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing until there are rows and an adapter. Otherwise it removes every entry whose
     * orderId equals the message's, so duplicates go too. Removal goes through the iterator to
     * avoid ConcurrentModificationException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //定义一个事件接收者，其中threadMode = ThreadMode.MAIN表示该方法在主线程中运行
    public void onMoonEvent(NoAcceptOrderMessage messageEvent) {
        if (messageEvent == null || mOrderList == null || mOrderList.size() <= 0 || homeOrderAdapter == null) {
            return;
        }
        Iterator<OrderListBean.ListBean> orderListBeanIterator = mOrderList.iterator();
        OrderListBean.ListBean orderListBean;
        while (orderListBeanIterator.hasNext()) {
            orderListBean = orderListBeanIterator.next();
            if (orderListBean.getOrderId().equals(messageEvent.orderId)) {
                orderListBeanIterator.remove();
            }
        }
        // The adapter is notified even when no entry matched.
        homeOrderAdapter.notifyDataSetChanged();
    }

    /**
     * A new order resets to page 1 and refetches, replacing the list; no loading dialog is shown
     * for this path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //定义一个事件接收者，其中threadMode = ThreadMode.MAIN表示该方法在主线程中运行
    public void onMoonEvent(NewOrderMessage messageEvent) {
        page = 1;
        requestOrderList("reflush");
    }

    /**
     * A successful pick-up reloads page 1 in the same way as a new order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //定义一个事件接收者，其中threadMode = ThreadMode.MAIN表示该方法在主线程中运行
    public void onMoonEvent(PickUpOrderSuccessMessage messageEvent) {
        page = 1;
        requestOrderList("reflush");
    }

    private void initView() {
        // The no-network banner is decided once, when the view is created.
        if (!AppUtil.isOnline(getContext())) {
            rlNoNetLayout.setVisibility(View.VISIBLE);
        } else {
            rlNoNetLayout.setVisibility(View.GONE);
        }
        rlGrabOrderLayout.setVisibility(View.VISIBLE);
        rlGrabOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), GrabOrderActivity.class));
            }
        });
        tvTitle.setVisibility(View.VISIBLE);
        // The title changes only when a captain record exists and its audit status is exactly "3";
        // otherwise the layout's own title stays.
        if (GuideDetailInfo.mCurrentGuideDetailInfo != null && GuideDetailInfo.mCurrentGuideDetailInfo.captain != null) {
            if (!TextUtils.isEmpty(GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus()) && GuideDetailInfo.mCurrentGuideDetailInfo.captain.getCaptainAuditStatus().equals("3")) {
                tvTitle.setText("西游计司导端-车队版");
            }
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestOrderList("reflush");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Another page is requested only when the last parsed page reports one. For
                // example, if page 2 says hasNextPage is false, the spinner stops and page stays
                // 2.
                if (orderListBean != null && orderListBean.isHasNextPage()) {
                    page++;
                    requestOrderList("moadMore");
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        // This layout repeats the first layout's listeners; every callback finishes both layouts,
        // because either one may be spinning.
        refreshLayout2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                requestOrderList("reflush");
            }
        });
        refreshLayout2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (orderListBean != null && orderListBean.isHasNextPage()) {
                    page++;
                    requestOrderList("moadMore");
                } else {
                    refreshLayout2.finishLoadMore();
                }
            }
        });

        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(HomeFragment.this.getContext(), OrderDetailActivity.class);
                // position is used directly as an index into mOrderList. The order is marked read
                // after the detail screen is started, and the list is redrawn.
                intent.putExtra("orderid", "" + mOrderList.get(position).getOrderId());
                startActivity(intent);
                if (homeOrderAdapter != null) {
                    mOrderList.get(position).setOrderRead(true);
                    homeOrderAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void requestOrderList(String state) {
        // lastCheck is sent only when a value is stored; otherwise the body is the empty JSON
        // object {}.
        String lastCheck = AppUtil.getString(getContext(), "lastCheck", "");
        HashMap<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(lastCheck)) {
            paramsMap.put("lastCheck", lastCheck);
        }

        JSONObject loginJsonObject = new JSONObject(paramsMap);
        // Asynchronous POST with page and pageSize in the query string and the stored user token
        // as a Bearer header; the state string decides how the result is merged.
        OkGo.<String>post(BaseAPI.baseurl2 + "/ocenter/v1.0/g/order/orderTakings?page=" + page + "&pageSize=" + pageSize).headers("Authorization", "Bearer " + AppUtil.getString(getContext(), "userToken", "")).upJson(loginJsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A refresh clears the list before the body is parsed, so a refresh that fails to
                // parse or returns a non-200 code leaves the list empty. A load-more keeps the
                // existing rows and appends.
                if (state.equals("reflush")) {
                    mOrderList.clear();
                    if (homeOrderAdapter != null) {
                        homeOrderAdapter.notifyDataSetChanged();
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout2.finishRefresh();
                } else if (state.equals("moadMore")) {
                    refreshLayout.finishLoadMore();
                    refreshLayout2.finishLoadMore();
                }
                String responseData = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // A missing code or desc throws JSONException, which skips the rest of the
                    // block; the dialog is still dismissed after the catch.
                    int code = jsonObject.getInt("code");
                    String desc = jsonObject.getString("desc");
                    if (code == 200) {
                        long currentTime = System.currentTimeMillis();
                        // Overwrites lastCheck on every 200 response, so the next request sends
                        // the newly stored value.
                        AppUtil.putString(getContext(), "lastCheck", AppUtil.stampToDate1(0));
                        if (jsonObject.has("data")) {
                            String dataString = jsonObject.getString("data");
                            if (!TextUtils.isEmpty(dataString)) {
                                JSONObject dataObject = new JSONObject(dataString);
                                // Replaced on every parsed page, so hasNextPage always reflects
                                // the latest response.
                                orderListBean = new Gson().fromJson(dataObject.toString(), OrderListBean.class);
                                // An empty page shows the empty-state layout only when no rows
                                // are already shown.
                                if (orderListBean.getList() != null && orderListBean.getList().size() > 0) {
                                    mOrderList.addAll(orderListBean.getList());
                                    llContentLayout.setVisibility(View.VISIBLE);
                                    llNoContentLayout.setVisibility(View.GONE);
                                    // The adapter is created on the first non-empty page and only
                                    // notified afterwards.
                                    if (homeOrderAdapter == null) {
                                        homeOrderAdapter = new HomeOrderAdapter(getContext(), mOrderList);
                                        orderListView.setAdapter(homeOrderAdapter);
                                    } else {
                                        homeOrderAdapter.notifyDataSetChanged();
                                    }
                                } else if (mOrderList.isEmpty()) {
                                    llContentLayout.setVisibility(View.GONE);
                                    llNoContentLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            // A 200 response without a data key switches to the empty-state
                            // layout, whether or not rows are already shown.
                            llContentLayout.setVisibility(View.GONE);
                            llNoContentLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Any code other than 200 shows the server's desc text as a long toast.
                        Toast.makeText(getContext(), desc, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialogUtil.dismiss();
                // The notification check runs after every successful response and never after
                // errors. It shows the dialog again only once the previous one has been closed.
                checkNoficatioOpened();
            }

            @Override
            public void onError(Response<String> response) {
                int code = response.code();
                Log.e("网络异常", code + "");
                // OkGo reports -1 when no HTTP response arrived, and only that case shows the
                // network-check toast.
                if (code == -1) {
                    if (HomeFragment.this.getActivity() != null)
                        Toast.makeText(HomeFragment.this.getActivity(), "请检查当前网络连接", Toast.LENGTH_SHORT).show();
                }
                // A failed refresh also empties the list, matching the success path.
                if (state.equals("reflush")) {
                    mOrderList.clear();
                    if (homeOrderAdapter != null) {
                        homeOrderAdapter.notifyDataSetChanged();
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout2.finishRefresh();
                } else if (state.equals("moadMore")) {
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page; for example, page 2 goes to 3, the request fails, and page returns to
                    // 2.
                    page--;
                    refreshLayout.finishLoadMore();
                    refreshLayout2.finishLoadMore();
                }
                loadingDialogUtil.dismiss();
            }
        });
    }

    /**
     * Prompts only when notifications are disabled and no earlier prompt is showing; it does
     * nothing once the fragment is detached from its activity.
     */
    private void checkNoficatioOpened() {
        if (getActivity() != null) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(getActivity());
            boolean isOpened = manager.areNotificationsEnabled();
            if (!isOpened && (checkNoficatioOpenedDialog == null || !checkNoficatioOpenedDialog.alertDialog.isShowing())) {
                checkNoficatioOpenedDialog = new AlertDialogNoTitleDoubleBtnUtil(getActivity()).setCancelText("取消").setConfirmBtnText("去开启").confirmBtnOnclickListener(new DialogConfirmBtnClick() {
                    @Override
                    public void click() {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // Builds a package: URI for this app, so the settings action opens this
                        // app's details screen.
                        Uri uri = Uri.fromParts("package", getActivity().getApplication().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                    }
                }).seContent("请开启应用通知，方便及时获取新订单的推送").show();
            }
        }

    }
}
