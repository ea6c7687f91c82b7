// Stand-in for the RongCloud IM client (io.rong.imlib.RongIMClient, IMLib 2.x), which no registry here
// serves. It plays the IM service inside the process: each conversation's messages are kept in memory,
// a connection takes any non-empty token (the token is the connected user's id), and sending stores a
// message and reports it sent while connected. Callbacks and listeners run on the main thread.
//
// The other side of the service has no process here, so a run or a test plays it through two hooks:
//   RongIMClient.simulateIncoming(type, senderId, content): the other party sends a message;
//   RongIMClient.simulateConnectionStatus(status): the connection changes (e.g. kicked offline).
// init(Context) with a new application context starts afresh, as a new process would.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.ReadReceiptMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class RongIMClient {

    private static final String TAG = "RongIMClient";

    private static RongIMClient instance;
    private static Context appContext;

    /** Registered content types by their MessageTag value. */
    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    /** Each conversation's stored messages, oldest first, by conversation key. */
    private final Map<String, List<Message>> conversations = new HashMap<>();
    private final Map<String, Integer> unreadCounts = new HashMap<>();
    /** Messages the other party sent while this client was not connected. */
    private final List<Message> pendingIncoming = new ArrayList<>();
    private int lastMessageId;
    private String currentUserId;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceiveMessageListener onReceiveMessageListener;
    private ReadReceiptListener readReceiptListener;

    private RongIMClient() {
        messageTypes.put("RC:TxtMsg", TextMessage.class);
        messageTypes.put("RC:ImgMsg", ImageMessage.class);
        messageTypes.put("RC:VcMsg", VoiceMessage.class);
        messageTypes.put("RC:ReadNtf", ReadReceiptMessage.class);
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext || instance == null) {
            appContext = app;
            instance = new RongIMClient();
        }
    }

    /** Lets incoming contents of this type arrive as instances of it (it needs a public byte[] constructor). */
    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException(type.getName() + " has no @MessageTag");
        }
        try {
            type.getConstructor(byte[].class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no public constructor taking byte[]", e);
        }
        RongIMClient client = getInstance();
        synchronized (client) {
            client.messageTypes.put(tag.value(), type);
        }
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        RongIMClient client = getInstance();
        synchronized (client) {
            client.connectionStatusListener = listener;
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        RongIMClient client = getInstance();
        synchronized (client) {
            client.onReceiveMessageListener = listener;
        }
    }

    public static void setReadReceiptListener(ReadReceiptListener listener) {
        RongIMClient client = getInstance();
        synchronized (client) {
            client.readReceiptListener = listener;
        }
    }

    /**
     * Connects as the user the token stands for (here the token itself). An empty token gets
     * onTokenIncorrect. On success the status listener hears CONNECTING then CONNECTED, and messages
     * the other party sent meanwhile are delivered.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient client = getInstance();
        if (TextUtils.isEmpty(token)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                }
            });
            return client;
        }
        client.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (client) {
                    client.currentUserId = token;
                }
                client.changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                if (callback != null) {
                    callback.onSuccess(token);
                }
                client.deliverPending();
            }
        });
        return client;
    }

    public void logout() {
        synchronized (this) {
            currentUserId = null;
            if (status == ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                return;
            }
        }
        changeStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /**
     * Stores the message (onAttached), then sends it: SENT and onSuccess while connected, otherwise
     * FAILED and onError. pushContent and pushData would make the offline push of the other party,
     * which is not run here.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        final Message message = storeOutgoing(type, targetId, content);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (finishSending(message, true)) {
                    callback.onSuccess(message);
                } else {
                    callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
                }
            }
        });
    }

    /**
     * Like sendMessage, with the image's upload between: its local file is read through with
     * onProgress as it goes, and the local Uri becomes the remote one. A file that can't be read
     * fails the message. As the service takes the message, it keeps its own copy of the picture and
     * thumbnail, a file each per message, so that the sender may reuse its files for the next one.
     */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, final MessageContent content,
                                 String pushContent, String pushData, final SendImageMessageCallback callback) {
        final Message message = storeOutgoing(type, targetId, content);
        if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            File dir = new File(appContext.getFilesDir(), "rong_images");
            dir.mkdirs();
            image.setThumUri(copy(image.getThumUri(), new File(dir, message.getMessageId() + "_thumb.jpg")));
            image.setLocalUri(copy(image.getLocalUri(), new File(dir, message.getMessageId() + ".jpg")));
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAttached(message);
            }
        });
        post(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    finishSending(message, false);
                    callback.onError(message, ErrorCode.RC_NET_UNAVAILABLE);
                    return;
                }
                Uri localUri = content instanceof ImageMessage ? ((ImageMessage) content).getLocalUri() : null;
                if (localUri == null || !upload(localUri, message, callback)) {
                    finishSending(message, false);
                    callback.onError(message, ErrorCode.RC_FILE_UPLOAD_FAILED);
                    return;
                }
                ((ImageMessage) content).setRemoteUri(localUri);
                finishSending(message, true);
                callback.onSuccess(message);
            }
        });
    }

    /** Up to count stored messages older than oldestMessageId (any, if it is 0 or less), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   final ResultCallback<List<Message>> callback) {
        final List<Message> page = page(type, targetId, oldestMessageId, count);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(page);
            }
        });
    }

    /** The count newest stored messages, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  final ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          final ResultCallback<Boolean> callback) {
        synchronized (this) {
            unreadCounts.remove(key(type, targetId));
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(true);
                }
            });
        }
    }

    /** Nothing in the app sets do-not-disturb, so every conversation answers NOTIFY. */
    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(Conversation.ConversationNotificationStatus.NOTIFY);
            }
        });
    }

    /** Tells the other party the conversation is read up to timestamp; it has no process here, so this is logged. */
    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp) {
        Log.d(TAG, "read receipt to " + type + "/" + targetId + " up to " + timestamp + (isConnected() ? "" : " (not connected, dropped)"));
    }

    /**
     * Hook for a run or test playing the IM service: the other party senderId sends content in a
     * conversation of the given type (its target id is senderId). The content goes over the wire as
     * encode() bytes and arrives as an instance of its registered type (an unregistered type arrives
     * as given). A read receipt goes to the read receipt listener; any other message is stored and
     * handed to the receive listener. While not connected it waits for the next connection.
     *
     * @return the message as the app receives it
     */
    public static Message simulateIncoming(Conversation.ConversationType type, String senderId, MessageContent content) {
        RongIMClient client = getInstance();
        Message message = Message.obtain(senderId, type, client.overTheWire(content));
        message.setSenderUserId(senderId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        message.setSentTime(System.currentTimeMillis());
        synchronized (client) {
            if (client.status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                client.pendingIncoming.add(message);
                return message;
            }
        }
        client.deliver(message, 0);
        return message;
    }

    /**
     * Hook for a run or test playing the IM service: the connection changes to status, which the
     * status listener hears. While not CONNECTED sends fail; CONNECTED delivers what waited.
     */
    public static void simulateConnectionStatus(ConnectionStatusListener.ConnectionStatus status) {
        RongIMClient client = getInstance();
        client.changeStatus(status);
        if (status == ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            client.deliverPending();
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    private synchronized boolean isConnected() {
        return status == ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    private void changeStatus(final ConnectionStatusListener.ConnectionStatus newStatus) {
        synchronized (this) {
            status = newStatus;
        }
        post(new Runnable() {
            @Override
            public void run() {
                ConnectionStatusListener listener;
                synchronized (RongIMClient.this) {
                    listener = connectionStatusListener;
                }
                if (listener != null) {
                    listener.onChanged(newStatus);
                }
            }
        });
    }

    /** Adds a persisted content's message to its conversation, giving it the next message id. */
    private synchronized void store(Message message) {
        if ((flagOf(message.getContent()) & MessageTag.ISPERSISTED) == 0) {
            return;
        }
        String key = key(message.getConversationType(), message.getTargetId());
        List<Message> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        message.setMessageId(++lastMessageId);
        messages.add(message);
    }

    private Message storeOutgoing(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        synchronized (this) {
            message.setSenderUserId(currentUserId);
        }
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        store(message);
        return message;
    }

    /** Marks the message SENT when sent is true and the client is connected, otherwise FAILED. */
    private synchronized boolean finishSending(Message message, boolean sent) {
        boolean ok = sent && isConnected();
        message.setSentStatus(ok ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        return ok;
    }

    private static InputStream open(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : appContext.getContentResolver().openInputStream(uri);
    }

    /** The copy's Uri; the given one when it can't be read (null stays null). */
    private static Uri copy(Uri uri, File to) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = open(uri); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return Uri.fromFile(to);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "copy " + uri, e);
            return uri;
        }
    }

    private boolean upload(Uri uri, Message message, SendImageMessageCallback callback) {
        InputStream in = null;
        try {
            in = open(uri);
            long total = "file".equals(uri.getScheme()) ? new File(uri.getPath()).length() : in.available();
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                done += read;
                if (total > 0 && done < total) {
                    callback.onProgress(message, (int) (done * 100 / total));
                }
            }
            callback.onProgress(message, 100);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "upload " + uri, e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private synchronized List<Message> page(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> page = new ArrayList<>();
        List<Message> messages = conversations.get(key(type, targetId));
        if (messages == null) {
            return page;
        }
        for (int i = messages.size() - 1; i >= 0 && page.size() < count; i--) {
            Message message = messages.get(i);
            if (oldestMessageId <= 0 || message.getMessageId() < oldestMessageId) {
                page.add(message);
            }
        }
        return page;
    }

    /** The content as the receiving side decodes it from its encode() bytes. */
    private MessageContent overTheWire(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> type;
        synchronized (this) {
            type = tag == null ? null : messageTypes.get(tag.value());
        }
        if (type == null) {
            return content;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + type.getName(), e);
        }
    }

    private void deliver(final Message message, final int left) {
        if (message.getContent() instanceof ReadReceiptMessage) {
            post(new Runnable() {
                @Override
                public void run() {
                    ReadReceiptListener listener;
                    synchronized (RongIMClient.this) {
                        listener = readReceiptListener;
                    }
                    if (listener != null) {
                        listener.onReadReceiptReceived(message);
                    }
                }
            });
            return;
        }
        store(message);
        synchronized (this) {
            if ((flagOf(message.getContent()) & MessageTag.ISCOUNTED) != 0) {
                String key = key(message.getConversationType(), message.getTargetId());
                Integer unread = unreadCounts.get(key);
                unreadCounts.put(key, unread == null ? 1 : unread + 1);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                OnReceiveMessageListener listener;
                synchronized (RongIMClient.this) {
                    listener = onReceiveMessageListener;
                }
                if (listener != null) {
                    listener.onReceived(message, left);
                }
            }
        });
    }

    private void deliverPending() {
        List<Message> waiting;
        synchronized (this) {
            waiting = new ArrayList<>(pendingIncoming);
            pendingIncoming.clear();
        }
        for (int i = 0; i < waiting.size(); i++) {
            deliver(waiting.get(i), waiting.size() - 1 - i);
        }
    }

    public enum ErrorCode {
        /** Not connected to the IM service. */
        RC_NET_UNAVAILABLE(30002),
        /** An image's file could not be read for upload. */
        RC_FILE_UPLOAD_FAILED(34011);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {

        /** The token was refused; a new one must be fetched from the app's server. */
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendImageMessageCallback {

        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        /** @param progress percent of the image uploaded */
        public abstract void onProgress(Message message, int progress);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED,
            CONNECTING,
            DISCONNECTED,
            KICKED_OFFLINE_BY_OTHER_CLIENT,
            NETWORK_UNAVAILABLE
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {

        /**
         * @param left how many more messages of the same batch follow
         * @return whether the listener handled the message
         */
        boolean onReceived(Message message, int left);
    }

    public interface ReadReceiptListener {

        /** message carries a ReadReceiptMessage from its sender. */
        void onReadReceiptReceived(Message message);

        void onMessageReceiptRequest(Conversation.ConversationType type, String targetId, String messageUId);

        void onMessageReceiptResponse(Conversation.ConversationType type, String targetId, String messageUId,
                                      HashMap<String, Long> respondUserIdList);
    }
}
