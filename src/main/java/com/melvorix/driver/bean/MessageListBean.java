package com.melvorix.driver.bean;

import java.util.List;

/**
 * Holds the types of the system message list.
 */
public class MessageListBean {

    /**
     * One page of message records, read from the "data" of the records reply.
     */
    public static class MessageBean {
        private List<PushMessageListBean> list;
        private boolean hasNextPage;

        public List<PushMessageListBean> getList() {
            return list;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        /**
         * One message. messageStatus 0 is unread, 1 read; pushTime is epoch milliseconds;
         * extrasValue is the push's extras as JSON text (ROUTE, SUBROUTE, orderId ...).
         */
        public static class PushMessageListBean {
            private long recordId;
            private int messageStatus;
            private String subject;
            private String content;
            private long pushTime;
            private String extrasValue;

            public long getRecordId() {
                return recordId;
            }

            public int getMessageStatus() {
                return messageStatus;
            }

            public void setMessageStatus(int messageStatus) {
                this.messageStatus = messageStatus;
            }

            public String getSubject() {
                return subject;
            }

            public String getContent() {
                return content;
            }

            public long getPushTime() {
                return pushTime;
            }

            public String getExtrasValue() {
                return extrasValue;
            }
        }
    }
}
