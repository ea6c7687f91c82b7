package com.melvorix.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.melvorix.driver.adapter.IMChatAdapter;

import java.util.ArrayList;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The customer-service chat: IMChatActivity's screen on the CUSTOMER_SERVICE conversation. It is
 * started with no extras, so the target is the userChannelId the user-info reply names.
 */
public class MineCouponActivity extends IMChatActivity {

    /**
     * The application adds customer-service messages here and refreshes this adapter. Both are
     * non-null only while this chat is open, so such a message never lands in a private chat. They
     * name IMChatActivity's list and adapter, which the inherited code fills.
     */
    public static IMChatAdapter imChatAdapter;
    public static ArrayList<Message> chatBeanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imChatAdapter = IMChatActivity.imChatAdapter;
        chatBeanList = IMChatActivity.chatBeanList;
    }

    @Override
    protected Conversation.ConversationType conversationType() {
        return Conversation.ConversationType.CUSTOMER_SERVICE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imChatAdapter = null;
        chatBeanList = null;
    }
}
