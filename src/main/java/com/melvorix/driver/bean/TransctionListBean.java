package com.melvorix.driver.bean;

import java.util.List;

/**
 * One page of fund journal entries, read from the "data" of the journal reply.
 */
public class TransctionListBean {
    private List<TransactionBean> list;
    private boolean hasNextPage;

    public List<TransactionBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
