// Stand-in for the RongCloud IM client's io.rong.imlib.model.Conversation: here only the two enums the
// app uses to name a conversation's kind and its notification setting.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE,
        CUSTOMER_SERVICE
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB,
        NOTIFY
    }
}
