// Stand-in for the RongCloud IM client's io.rong.message.ReadReceiptMessage: the other party's notice
// that it has read the conversation up to a message's sent time. It is neither stored nor counted;
// RongIMClient hands it to the read receipt listener.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:ReadNtf", flag = MessageTag.NONE)
public class ReadReceiptMessage extends MessageContent {

    private long lastMessageSendTime;

    private ReadReceiptMessage() {
    }

    public ReadReceiptMessage(byte[] data) {
        lastMessageSendTime = decodeJson(data).optLong("lastMessageSendTime", 0);
    }

    public static ReadReceiptMessage obtain(long lastMessageSendTime) {
        ReadReceiptMessage message = new ReadReceiptMessage();
        message.lastMessageSendTime = lastMessageSendTime;
        return message;
    }

    public long getLastMessageSendTime() {
        return lastMessageSendTime;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("lastMessageSendTime", lastMessageSendTime);
        } catch (JSONException e) {
            Log.e("ReadReceiptMessage", "encode", e);
        }
        return encodeJson(json);
    }

    public static final Parcelable.Creator<ReadReceiptMessage> CREATOR = new Parcelable.Creator<ReadReceiptMessage>() {
        @Override
        public ReadReceiptMessage createFromParcel(Parcel source) {
            return new ReadReceiptMessage(source.createByteArray());
        }

        @Override
        public ReadReceiptMessage[] newArray(int size) {
            return new ReadReceiptMessage[size];
        }
    };
}
