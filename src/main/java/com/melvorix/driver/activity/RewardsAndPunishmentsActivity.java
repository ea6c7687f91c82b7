/*
 * Shows a paged list of reward and penalty records with pull-to-refresh and load-more. Each load
 * requests 20 records for currentPage using the stored user token. Page one replaces the adapter's
 * rows, later pages append, and the response's hasNextPage turns load-more on or off. Refresh
 * resets currentPage to 1 and load-more increments it, while a failed later page rolls it back.
 * Tapping a row opens RAPDetailActivity with that record.
 */
package com.melvorix.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melvorix.driver.R;
import com.melvorix.driver.adapter.RewardsAndPunishmentsAdapter;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.RpRecordItem;
import com.melvorix.driver.bean.RpRecordListBean;
import com.melvorix.driver.utils.AppUtil;

import java.util.List;

/**
 * 奖罚记录页面
 */
public class RewardsAndPunishmentsActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_records)
    RecyclerView rvRecords;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private RewardsAndPunishmentsAdapter adapter;
    private int currentPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_punishments);
        ButterKnife.bind(this);
        initView();
        initData(currentPage);
    }

    private void initView() {
        rvRecords.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data, so the empty view shows until the first page arrives.
        adapter = new RewardsAndPunishmentsAdapter(R.layout.item_rp_records, null);
        rvRecords.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_record_empty, rvRecords);
        // 添加刷新监听
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page is incremented before the request, so a failure has to undo it; onError
            // does that.
            currentPage++;
            initData(currentPage);
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            initData(currentPage);
        });
    }

    /**
     * The parameter shadows the field, so the callbacks act on the page this request asked for
     * even if the field has changed since.
     */
    private void initData(int currentPage) {
        String userToken = AppUtil.getString(this, "userToken", "");
        GetRequest<String> getRequest = OkGo.<String>get(BaseAPI.baseUrl + "/transaction/withdraw/v1.0/g/rewardsAndPunishRecord" + "?pageSize=20&page=" + currentPage)
                .headers("Authorization", "Bearer " + userToken);

        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // An empty body leaves the rows unchanged; only onFinish's spinner handling runs.
                if (!TextUtils.isEmpty(body)) {
                    RpRecordListBean rpRecordListBean = new Gson().fromJson(body, RpRecordListBean.class);
                    if (rpRecordListBean.getData() != null) {
                        List<RpRecordItem> list = rpRecordListBean.getData().getList();
                        // Page one replaces all rows, even when it is empty or missing;
                        // an empty or missing later page adds no rows.
                        if (currentPage == 1) {
                            adapter.setNewData(list);
                        } else if (list != null && list.size() > 0) {
                            adapter.addData(list);
                        }
                        // Load-more stays enabled only while the server reports a next page.
                        refreshLayout.setEnableLoadMore(rpRecordListBean.getData().isHasNextPage());
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The page is rolled back only if no refresh or later load has changed the field
                // since this request. For example, page 3 failing with the field still at 3 sets
                // it to 2, so the next load-more asks for page 3 again.
                if (currentPage > 1 && RewardsAndPunishmentsActivity.this.currentPage == currentPage) {
                    RewardsAndPunishmentsActivity.this.currentPage = currentPage - 1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both spinners are stopped on every outcome, since either gesture may have
                // started this request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
            }
        });
        adapter.setOnItemClickListener(this);
    }

    @OnClick(R.id.rly_return_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data list, and a null entry opens nothing.
        RpRecordItem item = ((RpRecordItem) adapter.getData().get(position));
        if (item != null) {
            Intent intent = new Intent(this, RAPDetailActivity.class);
            intent.putExtra("TRANS_KEY", item);
            startActivity(intent);
        }
    }
}
