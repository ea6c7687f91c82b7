/*
 * Carries the order id, price, type, place and date of one order as text, and turns them into JSON
 * bytes and back. obtain() builds a message to send. encode() writes the five fields into a JSON
 * object. The byte[] constructor reads them back, and the parcel CREATOR goes through the same
 * byte[] constructor. A field that is null when encoding is left out of the JSON, and it decodes
 * to null again.
 */
package com.melvorix.driver.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 西游计订单消息: the order card sent in an IM chat. The application registers it with the IM client,
 * so an incoming card arrives as this type. It travels as JSON (see encode()).
 */
@MessageTag(value = "app:MelvorixOrderMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class MelvorixOrderMessage extends MessageContent {

    private String orderId;
    private String price;
    private String type;
    private String place;
    private String date;

    /**
     * Kept private so that new messages are built through obtain(), and received ones through the
     * byte[] constructor.
     */
    private MelvorixOrderMessage() {
    }

    /**
     * Decodes the bytes of encode().
     */
    public MelvorixOrderMessage(byte[] data) {
        JSONObject json = decodeJson(data);
        // optString with a null fallback gives null for a key that is missing, rather than an
        // empty string.
        orderId = json.optString("orderId", null);
        price = json.optString("price", null);
        type = json.optString("type", null);
        place = json.optString("place", null);
        date = json.optString("date", null);
    }

    /**
     * @param type the order type as text, e.g. "2000"
     */
    public static MelvorixOrderMessage obtain(String orderId, String price, String type, String place, String date) {
        MelvorixOrderMessage message = new MelvorixOrderMessage();
        message.orderId = orderId;
        message.price = price;
        message.type = type;
        message.place = place;
        message.date = date;
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getPlace() {
        return place;
    }

    public String getDate() {
        return date;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null field is simply
            // absent from the encoded JSON.
            json.put("orderId", orderId);
            json.put("price", price);
            json.put("type", type);
            json.put("place", place);
            json.put("date", date);
        } catch (JSONException e) {
            // If a put fails, the message is still encoded with the fields added before the
            // failure, rather than encode() throwing.
            Log.e("MelvorixOrderMessage", "encode", e);
        }
        return encodeJson(json);
    }

    public static final Parcelable.Creator<MelvorixOrderMessage> CREATOR = new Parcelable.Creator<MelvorixOrderMessage>() {
        @Override
        public MelvorixOrderMessage createFromParcel(Parcel source) {
            // Expects the parcel to carry one byte array in the encode() format, which the byte[]
            // constructor then decodes.
            return new MelvorixOrderMessage(source.createByteArray());
        }

        @Override
        public MelvorixOrderMessage[] newArray(int size) {
            return new MelvorixOrderMessage[size];
        }
    };
}
