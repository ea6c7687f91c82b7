/*
 * Shows a paged list of the driver's withdrawal records loaded from the server, with
 * pull-to-refresh and load-more. requestOrderList sends an authenticated GET for the current page,
 * parses the JSON into AccountListBean and adds its rows to mAccountList. The adapter and the
 * item-click handler both read that same list. Its state argument decides whether the list is
 * cleared first and which refresh indicator is stopped. Tapping a row that has bank or payoneer
 * info opens WithDrawDetailActivity with that record.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.melvorix.driver.R;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.bean.AccountListBean;
import com.melvorix.driver.bean.WithDrawRecordBean;
import com.melvorix.driver.bean.WithdrawApplyBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录页面
 */
public class WithDrawRecordActivity extends BaseActivity {

	/**
	 * One Gson instance is created in onCreate and reused to parse every page response.
	 */
	private Gson gson;
	// 加载等待状态
	private LoadingDialogUtil loadingDialogUtil;
	/**
	 * Holds the most recently parsed page; its isHasNextPage flag decides whether load-more sends
	 * another request.
	 */
	private AccountListBean accountListBean;
	// 提现记录
	private WithDrawRecordBean withDrawRecordBean;
	// 当前页面
	private int page = 1;
	// 一页显示多少条数据
	private int pageSize = 10;
	/**
	 * Each request must end with finishRefresh or finishLoadMore in both callbacks, or the
	 * indicator keeps spinning.
	 */
	private SmartRefreshLayout refreshLayout;
	// 提现列表的 Adapter
	private WithDrawRecordAdapter withDrawRecordAdapter;
	/**
	 * Backing list for the adapter and the click handler, so a ListView position indexes straight
	 * into it.
	 */
	private List<WithdrawApplyBean> mAccountList = new ArrayList<>();
	// 提现列表 ListView
	private ListView withDrawListView;
	// 没有内容界面
	private RelativeLayout rlNoContent;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_draw_record_page);
		loadingDialogUtil = new LoadingDialogUtil(this);
		// The dialog shown here is dismissed at the end of both onSuccess and onError, including
		// after a JSON parse failure.
		loadingDialogUtil.show();
		gson = new Gson();
		initView();
		// The first load uses "reflush", so the list starts empty and page is still 1.
		requestOrderList("reflush");
	}

	/**
	 * The page and pageSize fields go into the query string, and progressStatus is always sent as
	 * -1. The token stored under "userToken" is sent as a Bearer Authorization header.
	 */
	private void requestOrderList(String state) {
		OkGo.<String>get(BaseAPI.baseurl4 + "/transaction/withdraw/v1.0/g/applies?page=" + page + "&pageSize=" + pageSize + "&progressStatus=-1").headers("Authorization", "Bearer " + AppUtil.getString(this, "userToken", "")).execute(new StringCallback() {

			@Override
			public void onSuccess(Response<String> response) {
				// The indicator is stopped before parsing, so it stops even if the body turns out
				// to be invalid.
				if (state.equals("reflush")) {
					refreshLayout.finishRefresh();
				} else if (state.equals("moadMore")) {
					refreshLayout.finishLoadMore();
				}
				String body = response.body();
				try {
					JSONObject jsonObject = new JSONObject(body);
					// Responses with any code other than 200 leave the list and views unchanged.
					if (jsonObject.getInt("code") == 200) {
						if (jsonObject.has("data")) {
							String data = jsonObject.getString("data");

							if (!TextUtils.isEmpty(data)) {
								JSONObject jsonObject2 = new JSONObject(data);
								accountListBean = gson.fromJson(jsonObject2.toString(), AccountListBean.class);
								// A refresh replaces the rows while load-more appends to them. For
								// example, 10 rows from page 1 plus 4 from page 2 give 14 rows.
								if (state.equals("reflush")) {
									mAccountList.clear();
								}

								// An empty page shows the empty view and hides the list only
								// when no earlier rows are loaded.
								if (accountListBean != null && accountListBean.getList().size() > 0) {
									rlNoContent.setVisibility(View.GONE);
									withDrawListView.setVisibility(View.VISIBLE);
									mAccountList.addAll(accountListBean.getList());
								} else if (mAccountList.isEmpty()) {
									rlNoContent.setVisibility(View.VISIBLE);
									withDrawListView.setVisibility(View.GONE);
								}

								// The adapter is created on the first successful parse; later
								// responses only notify it of the changed list.
								if (withDrawRecordAdapter == null) {
									withDrawRecordAdapter = new WithDrawRecordAdapter();
									withDrawListView.setAdapter(withDrawRecordAdapter);
								} else {
									withDrawRecordAdapter.notifyDataSetChanged();
								}
							}
						} else {
							// A successful response that has no "data" key shows the empty view.
							rlNoContent.setVisibility(View.VISIBLE);
							withDrawListView.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				loadingDialogUtil.dismiss();
			}

			@Override
			public void onError(Response<String> response) {
				if (state.equals("reflush")) {
					refreshLayout.finishRefresh();
				} else if (state.equals("moadMore")) {
					// Undoes the page++ done in onLoadMore, so a failed page 2 leaves page at 1
					// and the next load-more asks for page 2 again.
					page--;
					refreshLayout.finishLoadMore();
				}
				loadingDialogUtil.dismiss();
			}
		});
	}

	private void initView() {
		rlNoContent = (RelativeLayout) findViewById(R.id.rl_no_content);
		RelativeLayout back_btn = (RelativeLayout) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WithDrawRecordActivity.this.finish();
			}
		});
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Refresh always restarts at page 1, which makes onSuccess clear the list before
				// adding rows.
				page = 1;
				requestOrderList("reflush");
			}
		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Before any page has loaded, accountListBean is null, so load-more only stops its
				// indicator, as it does on the last page.
				if (accountListBean != null && accountListBean.isHasNextPage()) {
					page++;
					requestOrderList("moadMore");
				} else {
					refreshLayout.finishLoadMore();
				}
			}
		});
		withDrawListView = (ListView) findViewById(R.id.with_draw_list_view);
		withDrawListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WithdrawApplyBean withdrawApplyBean = mAccountList.get(position);
				// Rows with neither bank nor payoneer info show as offline withdrawals without an
				// arrow, and tapping them does nothing.
				if (withdrawApplyBean.getPayoneerInfo() != null || withdrawApplyBean.getBankInfo() != null) {
					Intent intent = new Intent(WithDrawRecordActivity.this, WithDrawDetailActivity.class);
					intent.putExtra("withdrawApplyBean", mAccountList.get(position));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * @describtion 提现记录列表
	 */
	private class WithDrawRecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mAccountList.size();
		}

		@Override
		public Object getItem(int position) {

			return mAccountList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// The row id is simply its position; no stable record id is used.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHold stored in their tag, so findViewById runs once per
			// inflated row.
			ViewHold viewHold = null;
			if (convertView == null) {
				convertView = View.inflate(WithDrawRecordActivity.this, R.layout.item_with_draw_record_layout, null);
				viewHold = new ViewHold(convertView);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			WithdrawApplyBean withdrawApplyBean = mAccountList.get(position);
			// Bank info takes precedence in the row title; the payoneer email is shown only when
			// no bank info exists.
			if (withdrawApplyBean.getBankInfo() != null) {
				viewHold.tvBankName.setText("提现至" + withdrawApplyBean.getBankInfo().getBankName());
				viewHold.right_arr.setVisibility(View.VISIBLE);
			} else if (withdrawApplyBean.getPayoneerInfo() != null) {
				viewHold.tvBankName.setText("提现至" + withdrawApplyBean.getPayoneerInfo().getAccountEmail());
				viewHold.right_arr.setVisibility(View.VISIBLE);
			} else {
				viewHold.tvBankName.setText("线下提现");
				viewHold.right_arr.setVisibility(View.GONE);
			}

			viewHold.tvWithDrawTime.setText(withdrawApplyBean.getApplyDate());
			// Formats the amount the same way the detail screen does, through Double.valueOf and
			// AppUtil.formatMoney with a "¥ " prefix.
			viewHold.tvWithDrawCount.setText("¥ " + AppUtil.formatMoney(Double.valueOf(withdrawApplyBean.getWithdrawAmount())));
			return convertView;
		}
	}

	/**
	 * Caches the four views of one item layout so getView can fill recycled rows without searching
	 * the view tree again.
	 */
	static class ViewHold {
		public TextView tvBankName;
		public TextView tvWithDrawTime;
		public TextView tvWithDrawCount;
		public ImageView right_arr;

		public ViewHold(View itemView) {
			tvBankName = itemView.findViewById(R.id.tv_bank_name);
			tvWithDrawTime = itemView.findViewById(R.id.tv_with_draw_time);
			tvWithDrawCount = itemView.findViewById(R.id.tv_with_draw_count);
			right_arr = itemView.findViewById(R.id.right_arr);
		}

	}
}
