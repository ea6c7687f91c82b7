/*
 * Shows a paged, pull-to-refresh list of account journal entries grouped under month headers,
 * below the withdrawable amount read from the host BillingDetailsActivity. onCreate shows a
 * loading dialog and requests the first page. onCreateView builds the views and wires refresh and
 * load-more to requestOrderList. requestOrderList fetches one page, merges it into mAccountList,
 * sorts the whole list and redraws through the inner adapter. page, mAccountList and the last
 * parsed page bean are shared by the request callbacks, the listeners and the adapter.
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
import android.widget.BaseAdapter;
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
import com.melvorix.driver.activity.BillingDetailsActivity;
import com.melvorix.driver.activity.CapitalDetailsActivity;
import com.melvorix.driver.activity.WithDrawRecordActivity;
import com.melvorix.driver.api.BaseAPI;
import com.melvorix.driver.constant.Constant;
import com.melvorix.driver.bean.TransactionBean;
import com.melvorix.driver.bean.TransctionListBean;
import com.melvorix.driver.utils.AppUtil;
import com.melvorix.driver.utils.DateUtils;
import com.melvorix.driver.utils.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待提现fragment
 */

public class WithDrawFragment extends Fragment {
    /**
     * One-based page number sent with each request. onLoadMore raises it before a load-more
     * request, and onError puts it back if that request fails.
     */
    private int page = 1;
    private int pageSize = 10;
    private View view;
    private TextView tvWithDrawCount;
    private ListView withDrawListView;
    /**
     * The last parsed page, kept for its hasNextPage flag. It stays null until a response with
     * data has been parsed.
     */
    private TransctionListBean transctionListBean;
    private WithDrawRecordAdapter withDrawRecordAdapter;
    /**
     * Holds every entry loaded so far across pages. The adapter reads this list directly, so each
     * change is followed by notifyDataSetChanged or by setting the adapter.
     */
    private List<TransactionBean> mAccountList = new ArrayList<>();
    private LinearLayout lListContentLayout, llContentLayout;
    private RelativeLayout rlNoDrawLisLayout, rlNoContent;
    private LoadingDialogUtil loadingDialogUtil;
    private Gson gson;
    private SmartRefreshLayout refreshLayout;

    // newest first
    Comparator<TransactionBean> comparator = new Comparator<TransactionBean>() {
        @Override
        public int compare(TransactionBean s1, TransactionBean s2) {
            // With s1 at time 100 and s2 at 200, Double.compare(200, 100) is positive, so s1 sorts
            // after s2.
            return Double.compare(DateUtils.getTime(s2.getCreateTime()), DateUtils.getTime(s1.getCreateTime()));
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is shown before any view exists, and either request callback dismisses it.
        loadingDialogUtil = new LoadingDialogUtil(getActivity());
        loadingDialogUtil.show();
        gson = new Gson();
        requestOrderList("reflush");
    }

    /**
     * state is "reflush" for a full reload or "moadMore" for the next page. It decides whether old
     * entries are dropped and which spinner is stopped. The URL uses the current page and
     * pageSize, so callers set page before calling.
     */
    private void requestOrderList(final String state) {
        OkGo.<String>get(BaseAPI.baseurl6 + "/transaction/fundacc/v1.0/g/fund/checkAccountJournal?page=" + page + "&pageSize=" + pageSize)
                .headers("Authorization", "Bearer " + AppUtil.getString(getActivity(), "userToken", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (state.equals("reflush")) {
                            // Clearing before parsing makes the new first-page results replace the
                            // list instead of extending it. Notifying right away keeps the
                            // ListView from asking for rows that are gone.
                            mAccountList.clear();
                            if (withDrawRecordAdapter != null) {
                                withDrawRecordAdapter.notifyDataSetChanged();
                            }
                            refreshLayout.finishRefresh();
                        } else if (state.equals("moadMore")) {
                            refreshLayout.finishLoadMore();
                        }
                        String body = response.body();
                        try {
                            JSONObject responseJson = new JSONObject(body);
                            // A response whose code is not 200, or that has no data, changes
                            // neither the list nor the visibility; only the dialog is closed
                            // below.
                            if (responseJson.getInt("code") == 200 && responseJson.has("data")) {
                                String data = responseJson.getString("data");
                                if (!TextUtils.isEmpty(data)) {
                                    JSONObject dataJson = new JSONObject(data);
                                    transctionListBean = gson.fromJson(dataJson.toString(), TransctionListBean.class);
                                    if (transctionListBean != null) {
                                        // A page with a null or empty list adds nothing, but the
                                        // list is still sorted and the views are still updated.
                                        if (transctionListBean.getList() != null && transctionListBean.getList().size() > 0)
                                            mAccountList.addAll(transctionListBean.getList());
                                    }
                                    // Sorting the whole list after each append keeps newest-first
                                    // order across pages. It also keeps each month's entries
                                    // together, which the month headers in getView rely on.
                                    Collections.sort(mAccountList, comparator);
                                    if (mAccountList.size() > 0) {
                                        rlNoDrawLisLayout.setVisibility(View.GONE);
                                        lListContentLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        rlNoDrawLisLayout.setVisibility(View.VISIBLE);
                                        lListContentLayout.setVisibility(View.GONE);
                                    }
                                    // The adapter is created with the first parsed page and only
                                    // notified after that.
                                    if (withDrawRecordAdapter == null) {
                                        withDrawRecordAdapter = new WithDrawRecordAdapter();
                                        withDrawListView.setAdapter(withDrawRecordAdapter);
                                    } else {
                                        withDrawRecordAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    rlNoDrawLisLayout.setVisibility(View.VISIBLE);
                                    lListContentLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so the dialog also closes when the body is
                        // not valid JSON.
                        loadingDialogUtil.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only code -1 shows a message. Every failure ends the spinner and closes the dialog.
                        if (response.code() == -1 && getActivity() != null) {
                            Toast.makeText(getActivity(), "请检查当前网络连接", Toast.LENGTH_LONG).show();
                        }
                        if (state.equals("reflush")) {
                            refreshLayout.finishRefresh();
                        } else if (state.equals("moadMore")) {
                            // Undoes the page++ from onLoadMore, so the next load-more asks for
                            // the same page again. For example, page 2 becomes 3, the request
                            // fails, and page goes back to 2.
                            page--;
                            refreshLayout.finishLoadMore();
                        }
                        loadingDialogUtil.dismiss();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across calls. initView still runs every time, looking up the
        // views again and registering the listeners again.
        if (view == null) {
            view = inflater.inflate(R.layout.with_draw_fragment, container, false);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view may still hang on a previous container, and a view cannot be added to a
        // second parent, so it is removed here first.
        if (parent != null) {
            parent.removeView(view);
        }
        initView();
        return view;
    }


    private void initView() {
        // The host must be a BillingDetailsActivity, or this cast throws ClassCastException; its
        // accountAmountWithdrawable supplies the amount shown at the top.
        BillingDetailsActivity activity = (BillingDetailsActivity) getActivity();
        TextView tvHasAccountTips = view.findViewById(R.id.tv_has_account_tips);
        tvHasAccountTips.setText("可提现金额");
        TextView tvNoAccountTips = view.findViewById(R.id.tv_no_account_tips);
        tvNoAccountTips.setText("当前没有可提现的金额");
        lListContentLayout = view.findViewById(R.id.ll_list_content_layout);
        rlNoDrawLisLayout = view.findViewById(R.id.rl_no_draw_lis_layout);
        rlNoContent = view.findViewById(R.id.rl_no_content);
        llContentLayout = view.findViewById(R.id.ll_content_layout);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 and reloads the list from scratch.
                page = 1;
                requestOrderList("reflush");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The next page is requested only when the last parsed page reports one.
                // Otherwise, including before any page has been parsed, the footer is finished at
                // once so it does not stay in its loading state.
                if (transctionListBean != null) {
                    if (transctionListBean.isHasNextPage()) {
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
        tvWithDrawCount = view.findViewById(R.id.tv_with_draw_count);
        RelativeLayout rlWithDrawLayout = view.findViewById(R.id.rl_with_draw_layout);
        rlWithDrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WithDrawRecordActivity.class);
                startActivity(intent);
            }
        });
        withDrawListView = view.findViewById(R.id.with_draw_list_view);
        // Shows the content area. The choice between the list and its empty layout inside it is
        // made later by the request callback.
        rlNoContent.setVisibility(View.GONE);
        llContentLayout.setVisibility(View.VISIBLE);
        tvWithDrawCount.setText("¥" + AppUtil.formatMoney(activity.accountAmountWithdrawable));
    }

    /**
     * Holds one row's views so a recycled row skips the findViewById lookups; it is stored as the
     * row view's tag.
     */
    static class ViewHold {
        public TextView tvBankName, tvWithDrawTime, tvWithDrawCount, tvOrderNumber,
                tvWithDrawTimeTitle, tvWithDrawTotal;
        public RelativeLayout rlWithDrawLayout, rlAccountLayout;
    }


    private class WithDrawRecordAdapter extends BaseAdapter {


        /**
         * Reassigned to the current row's holder on every getView call, so it carries nothing from
         * one call to the next.
         */
        private ViewHold viewHold;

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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A null convertView means no recycled row is available, so a row is inflated and its
            // holder is built and tagged. Otherwise the holder is read back from the tag.
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = View.inflate(getActivity(), R.layout.item_fragmnet_with_draw_laout, null);
                viewHold.tvBankName = convertView.findViewById(R.id.tv_bank_name);
                viewHold.tvWithDrawTime = convertView.findViewById(R.id.tv_with_draw_time);
                viewHold.tvWithDrawCount = convertView.findViewById(R.id.tv_with_draw_count);
                viewHold.rlWithDrawLayout = convertView.findViewById(R.id.rl_with_draw_layout);
                viewHold.tvOrderNumber = convertView.findViewById(R.id.tv_order_number);
                viewHold.tvWithDrawTimeTitle = convertView.findViewById(R.id.tv_with_draw_time_title);
                viewHold.tvWithDrawTotal = convertView.findViewById(R.id.tv_with_draw_total);
                viewHold.rlAccountLayout = convertView.findViewById(R.id.rl_account_layout);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }

            String currentStr = DateUtils.getYearMouth(mAccountList.get(position).getCreateTime());
            String previewStr;
            // A month header shows above a row only when that row's month differs from the row
            // above it; position 0 has no row above, so it is compared with a single-space
            // placeholder. With months A, A, B at positions 0 to 2, row 1 hides its header and row
            // 2 shows one.
            if ((position - 1) >= 0) {
                previewStr = DateUtils.getYearMouth(mAccountList.get(position - 1)
                        .getCreateTime());
            } else {
                previewStr = " ";
            }
            if (!previewStr.equals(currentStr)) {
                viewHold.rlAccountLayout.setVisibility(View.VISIBLE);
            } else {
                viewHold.rlAccountLayout.setVisibility(View.GONE);
            }
            viewHold.tvWithDrawTimeTitle.setText(currentStr);
            // The four types tested here, and INTERNAL_CIRCULATION_OF_FUNDS below, get a "+ "
            // prefix. Every other type, including the five in the next test, shows formatMoney's
            // output unchanged, so this code adds no sign to them.
            if (mAccountList.get(position).getAccountJournalType() == Constant.TRANSFER_OF_FUNDS || mAccountList.get(position).getAccountJournalType() == Constant.ORDER_CANCLE_MAKE_UP_MONEY || mAccountList.get(position).getAccountJournalType() == Constant.GUIDE_ORDER_AUDIT_AWARD || mAccountList.get(position).getAccountJournalType() == Constant.ORDER_EVALUE_INCOME) {
                viewHold.tvWithDrawCount.setText("+ " + AppUtil.formatMoney(mAccountList.get(position).getAccountJournalAmountChangeValue()));
            } else if (mAccountList.get(position).getAccountJournalType() == Constant.MONEY_OUT || mAccountList.get(position).getAccountJournalType() == Constant.GUIDE_WITHDRAW_PAID_G || mAccountList.get(position).getAccountJournalType() == Constant.ORDER_COMMENT_DEDUCTION_SYS || mAccountList.get(position).getAccountJournalType() == Constant.GUIDE_ORDER_AUDIT_FINE || mAccountList.get(position).getAccountJournalType() == Constant.ORDER_COMMENT_DEDUCTION_G) {
                viewHold.tvWithDrawCount.setText(AppUtil.formatMoney(mAccountList.get(position).getAccountJournalAmountChangeValue()));
            } else if (mAccountList.get(position).getAccountJournalType() == Constant.INTERNAL_CIRCULATION_OF_FUNDS) {
                viewHold.tvWithDrawCount.setText("+ " + AppUtil.formatMoney(mAccountList.get(position).getAccountJournalAmountChangeValue()));
            } else {
                viewHold.tvWithDrawCount.setText(AppUtil.formatMoney(mAccountList.get(position).getAccountJournalAmountChangeValue()));
            }
            viewHold.tvBankName.setText(mAccountList.get(position).getAccountJournalTypeName());
            viewHold.tvWithDrawTime.setText("" + mAccountList.get(position).getCreateTime());
            // The listener is set again on every bind, so a recycled row opens the entry now at
            // its position and not the one it showed before.
            viewHold.rlWithDrawLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CapitalDetailsActivity.class);
                    // The id is sent as a String under "transactionId", together with the entry's
                    // journal subject.
                    intent.putExtra("transactionId", "" + mAccountList.get(position).getId());
                    intent.putExtra("AccountJournalSubject", mAccountList.get(position).getAccountJournalSubject());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
