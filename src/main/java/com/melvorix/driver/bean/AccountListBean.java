package com.melvorix.driver.bean;

import java.util.List;

/**
 * One page of withdrawal requests, read from the "data" of the applies reply.
 */
public class AccountListBean {
    private List<WithdrawApplyBean> list;
    private boolean hasNextPage;

    public List<WithdrawApplyBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
