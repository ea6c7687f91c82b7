/*
 * Holds the display name and avatar address for one chat conversation, each read and written
 * through a plain getter and setter.
 */
package com.melvorix.driver.bean;

public class ConverSationBeen {
    //会话的名称、头像
    private String conversationUserName;
    private String conversationUserHeadUrl;

    public String getConversationUserName() {
        return conversationUserName;
    }

    public void setConversationUserName(String conversationUserName) {
        this.conversationUserName = conversationUserName;
    }

    /**
     * Returns the stored address as given; no URL check is made.
     */
    public String getConversationUserHeadUrl() {
        return conversationUserHeadUrl;
    }

    public void setConversationUserHeadUrl(String conversationUserHeadUrl) {
        this.conversationUserHeadUrl = conversationUserHeadUrl;
    }
}
