package com.melvorix.driver.bean;

import java.util.List;

/**
 * The whole reply of the rewards and punishments records: "data" holds one page of records.
 */
public class RpRecordListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RpRecordItem> list;
        private boolean hasNextPage;

        public List<RpRecordItem> getList() {
            return list;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }
    }
}
