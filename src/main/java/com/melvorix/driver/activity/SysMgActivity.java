/*
 * Shows the guide's system messages as a paged list with pull-to-refresh and load-more.
 * requestOrderList posts the current page and pageSize. Its callback either replaces the list
 * (state "reflush") or appends to it (state "moadMore"), toggles the empty view and builds the
 * adapter on the first data. Tapping a row marks an unread message read on the server and opens a
 * screen chosen by the SUBROUTE in the message's extras JSON. The page counter, messageList and
 * the last messageBean are shared by the refresh, load-more and event handlers.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.CancleOrderPushBean;
import com.melvorix.driver.bean.JumpPickOrderJpushBean;
import com.melvorix.driver.bean.MessageListBean;
import com.melvorix.driver.message.ReflshMessage;
import com.melvorix.driver.userinfo.GuideDetailInfo;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SysMgActivity extends BaseActivity{

    /**
     * This is the 1-based page number sent as currentPage. Refresh and the event handler reset it
     * to 1, load-more increments it, and a failed load-more takes it back.
     */
    public int page = 1;
    private int pageSize = 10;

    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.back_btn)
    RelativeLayout back_btn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_no_message_layout)
    LinearLayout llNoMessageLayout;
    @BindView(R.id.message_list_view)
    ListView msgListView;

    private MsgAdapter msgAdapter;
    /**
     * This is the backing list for MsgAdapter. It grows by appending each page's items and is
     * emptied only by a refresh reply.
     */
    private ArrayList<MessageListBean.MessageBean.PushMessageListBean> messageList = new ArrayList<>();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * This holds the last page metadata from the server. Load-more asks for another page only when
     * it is non-null and reports a next page.
     */
    private MessageListBean.MessageBean messageBean;
    private LoadingDialogUtil loadingDialogUtil;

    private Gson gson;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_message_layout);
        loadingDialogUtil = new LoadingDialogUtil(SysMgActivity.this);
        // The loading dialog shown here is dismissed by the first list reply, whether it succeeds
        // or fails.
        loadingDialogUtil.show();
        gson = new Gson();

        // ButterKnife.bind fills the @BindView fields, so it must come before any of them is used
        // below.
        ButterKnife.bind(this);
        //注册软件消息的监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tvTitle.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //首次加载
        requestOrderList("reflush");




        // A pull resets page to 1 and reloads, and the reply clears the old rows before adding the
        // new ones.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                page = 1;
                requestOrderList("reflush");

            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After page 1 with hasNextPage true, page becomes 2 and currentPage 2 is
                // requested. With no next page, or no data yet, the footer is just closed.
                if (messageBean!=null) {
                    if (messageBean.isHasNextPage()) {
                        page++;
                        requestOrderList("moadMore");
                    } else {
                        refreshLayout.finishLoadMore();

                    }
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });


        msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {


                // The tapped message is kept so its status can be updated when the reply arrives,
                // even if the list has changed since.
                final MessageListBean.MessageBean.PushMessageListBean clickedMessage = messageList.get(position);

                // Only unread rows (messageStatus 0) are reported to the server. The navigation
                // below runs without waiting for that request, whatever its outcome.
                if (messageList.get(position).getMessageStatus() == 0) {

                    Map<String, String> params = new HashMap<>();
                    params.put("messageStatus", "1");
                    params.put("status", "1");
                    params.put("recordId", messageList.get(position).getRecordId()+"");

                    JSONObject jsonObject = new JSONObject((params));

                    OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/mrr/update")
                            .headers("Authorization", "Bearer "+AppUtil.getString(SysMgActivity.this,"userToken",""))
                            .upJson(jsonObject)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(final Response<String> response) {
                                    String data = response.body();

                                    try {
                                        JSONObject jsonObject = new JSONObject(data);
                                        int code = jsonObject.getInt("code");
                                        if (code == 200) {
                                            // The local status is updated and the rows are
                                            // rebound, so getView hides the dot of this message.
                                            clickedMessage.setMessageStatus(1);
                                            if (msgAdapter != null) {
                                                msgAdapter.notifyDataSetChanged();
                                            }

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                }
                            });
                }


                // The extras string carries the route as JSON. An empty value, or one without
                // ROUTE, opens nothing. A missing SUBROUTE throws JSONException, which is logged
                // and also opens nothing.
                String extrasValue = messageList.get(position).getExtrasValue();
                if (!TextUtils.isEmpty(extrasValue)) {

                    try {
                        JSONObject jsonObject = new JSONObject(extrasValue);

                        if (jsonObject.has("ROUTE")) {

                            String route = jsonObject.getString("ROUTE");
                            String subRoute = jsonObject.getString("SUBROUTE");

                            // Notify routes open OrderDetailActivity with orderid as a string.
                            // Success, order-detail and complaint routes open
                            // ServiceDetailActivity with the id as getOrderId returns it.
                            // /redirect/wallet opens the wallet screen, and any other SUBROUTE
                            // does nothing.
                            if (subRoute.equals("/pickup/notify")
                                    || subRoute.equals("/dropoff/notify")) {

                                // Gson maps the whole extras object onto the bean, so the order id
                                // must sit at the top level of that JSON.
                                JumpPickOrderJpushBean jumpPickOrderJpushBean = gson.fromJson(jsonObject.toString(), JumpPickOrderJpushBean.class);

                                Intent ordetailIntent = new Intent(SysMgActivity.this, OrderDetailActivity.class);
                                ordetailIntent.putExtra("orderid", jumpPickOrderJpushBean.getOrderId() + "");

                                startActivity(ordetailIntent);


                            } else if (subRoute.equals("/daily/notify")
                                    || subRoute.equals("/ptp/notify")) {


                                JumpPickOrderJpushBean jumpPickOrderJpushBean = gson.fromJson(jsonObject.toString(), JumpPickOrderJpushBean.class);

                                Intent ordetailIntent = new Intent(SysMgActivity.this, OrderDetailActivity.class);
                                ordetailIntent.putExtra("orderid", jumpPickOrderJpushBean.getOrderId() + "");

                                startActivity(ordetailIntent);

                            } else if (subRoute.equals("/pickup/success")
                                    || subRoute.equals("/dropoff/success")
                                    || subRoute.equals("/daily/success")
                                    || subRoute.equals("/ptp/success")) {
                                CancleOrderPushBean cancleOrderPushBean = gson.fromJson(jsonObject.toString(), CancleOrderPushBean.class);
                                Intent serviceDetailIntent = new Intent(SysMgActivity.this, ServiceDetailActivity.class);
                                serviceDetailIntent.putExtra("orderid", cancleOrderPushBean.getOrderId());
                                startActivity(serviceDetailIntent);

                            } else if (subRoute.equals("/redirect/orderDetail")
                                    || subRoute.equals("/redirect/serviceCounter")
                                    || subRoute.equals("/order/status/complain")
                                    || subRoute.equals("/order/complain/close")) {

                                CancleOrderPushBean cancleOrderPushBean = gson.fromJson(jsonObject.toString(), CancleOrderPushBean.class);
                                Intent serviceDetailIntent = new Intent(SysMgActivity.this, ServiceDetailActivity.class);
                                serviceDetailIntent.putExtra("orderid", cancleOrderPushBean.getOrderId());
                                startActivity(serviceDetailIntent);

                            } else if (subRoute.equals("/withdraw/apply")
                                    || subRoute.equals("/bankcard/bind/success")
                                    || subRoute.equals("/bankcard/unbind/success")
                                    || subRoute.equals("/withdraw/paid")) {
                                // 这些消息不跳转

                            } else if (subRoute.equals("/redirect/wallet")) {
                                Intent intent = new Intent(SysMgActivity.this, MyWallteActivity.class);
                                startActivity(intent);

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });

    }




    /**
     * state selects what the reply does. "reflush" clears messageList and ends the refresh
     * animation. "moadMore" ends the load-more footer and steps page back on error. Any other
     * string skips both. The user id comes from the cached guide info, so that must be set before
     * this runs.
     */
    public void requestOrderList(final String state){

        Map<String, String> params = new HashMap<>();
        params.put("userId", GuideDetailInfo.mCurrentGuideDetailInfo.guide.guideId+"");
        params.put("appType", "2");
        params.put("currentPage", page+"");
        params.put("pageSize", pageSize+"");

        JSONObject jsonObject = new JSONObject((params));

        OkGo.<String>post(BaseAPI.baseurl5 + "/msg/app/v1.0/mrr/list")
                .headers("Authorization", "Bearer "+AppUtil.getString(this,"userToken",""))
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        // The list is cleared in the callback, not when the refresh starts, so the
                        // old rows stay visible until the reply arrives.
                        if (state.equals("reflush")){
                            messageList.clear();
                            if (msgAdapter != null) {
                                msgAdapter.notifyDataSetChanged();
                            }
                            refreshLayout.finishRefresh();
                        }else if (state.equals("moadMore")){
                            refreshLayout.finishLoadMore();
                        }
                        String data = response.body();

                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {



                                if (jsonObject.has("data")) {

                                    JSONObject dataJson = (JSONObject) jsonObject.get("data");

                                    messageBean = gson.fromJson(dataJson.toString(), MessageListBean.MessageBean.class);

                                    // A non-empty page is appended and shown. An empty page shows
                                    // the empty view only when nothing is listed yet, so an empty
                                    // later page keeps the rows already loaded.
                                    if (messageBean != null && messageBean.getList() != null && messageBean.getList().size() > 0) {
                                        llNoMessageLayout.setVisibility(View.GONE);
                                        msgListView.setVisibility(View.VISIBLE);

                                        messageList.addAll(messageBean.getList());

                                        // The adapter is created on the first non-empty page and
                                        // reused after that, with notifyDataSetChanged redrawing
                                        // it.
                                        if (msgAdapter == null) {
                                            msgAdapter = new MsgAdapter();
                                            msgListView.setAdapter(msgAdapter);

                                        } else {
                                            msgAdapter.notifyDataSetChanged();
                                        }

                                    } else if (messageList.isEmpty()) {

                                        llNoMessageLayout.setVisibility(View.VISIBLE);
                                        msgListView.setVisibility(View.GONE);

                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Dismiss runs after the try block, so it also happens when the body fails
                        // to parse.
                        loadingDialogUtil.dismiss();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        if (response.code() == -1) {
                            Toast.makeText(SysMgActivity.this,"请检查当前网络连接",Toast.LENGTH_LONG).show();
                        }
                        // A failed refresh also empties the list. A failed load-more decrements
                        // page, say from 3 back to 2, so the next load-more asks for page 3 again.
                        if (state.equals("reflush")){
                            messageList.clear();
                            if (msgAdapter != null) {
                                msgAdapter.notifyDataSetChanged();
                            }
                            refreshLayout.finishRefresh();
                        }else if (state.equals("moadMore")){
                            page--;
                            refreshLayout.finishLoadMore();
                        }
                        loadingDialogUtil.dismiss();
                    }
                });

    }

    /**
     * MsgAdapter is an inner class, so it reads the activity's messageList directly. getItemId
     * uses the position as the id.
     */
    private class MsgAdapter extends BaseAdapter{

        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int i) {
            return messageList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Rows are recycled. A new view is inflated and tagged with its ViewHolder only when
            // none is passed in; otherwise the holder is read back from the tag.
            if (view == null) {
                view = View.inflate(SysMgActivity.this, R.layout.adapter_msg_item, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)view.getTag();
            }

            viewHolder.msgPoint1.setVisibility(View.GONE);

            MessageListBean.MessageBean.PushMessageListBean pushMessageListBean = messageList.get(i);
            // The unread dot is shown only for messageStatus 0.
            if (pushMessageListBean.getMessageStatus() == 0) {

                viewHolder.msgPoint1.setVisibility(View.VISIBLE);
            } else {

                viewHolder.msgPoint1.setVisibility(View.GONE);
            }

            viewHolder.msgTitleTv.setText(pushMessageListBean.getSubject());
            viewHolder.msgContentTv.setText(pushMessageListBean.getContent());
            // pushTime is turned into a Long and formatted by AppUtil.getMessageDate.
            viewHolder.msgTimeTv.setText(AppUtil.getMessageDate(Long.valueOf(pushMessageListBean.getPushTime())));

            return view;
        }
    }

    static class ViewHolder {
        @BindView(R.id.msg_tag_iv)
        ImageView msgTagIv;
        @BindView(R.id.msg_point_1)
        ImageView msgPoint1;
        @BindView(R.id.msg_time_tv)
        TextView msgTimeTv;
        @BindView(R.id.msg_title_tv)
        TextView msgTitleTv;
        @BindView(R.id.msg_content_tv)
        TextView msgContentTv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ReflshMessage messageEvent) {
        if (messageEvent != null) {
            page = 1;
            requestOrderList("reflush");


        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the subscription made in onCreate, so events stop reaching the destroyed
        // activity.
        EventBus.getDefault().unregister(this);

    }

}
