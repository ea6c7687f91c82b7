// Stand-in for the RongCloud IM client's io.rong.imlib.model.MessageContent: the base of every message
// content. A content travels as the JSON bytes of encode(); each concrete type has a public
// constructor taking those bytes, and its Parcel form is the same bytes.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public abstract class MessageContent implements Parcelable {

    private static final String TAG = "MessageContent";

    private UserInfo userInfo;

    protected MessageContent() {
    }

    /** The content as UTF-8 JSON bytes, read back by the type's byte[] constructor. */
    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Adds the user info under "user" and returns the JSON as UTF-8 bytes. */
    protected byte[] encodeJson(JSONObject json) {
        if (userInfo != null) {
            try {
                JSONObject user = new JSONObject();
                user.put("id", userInfo.getUserId());
                user.put("name", userInfo.getName());
                if (userInfo.getPortraitUri() != null) {
                    user.put("portrait", userInfo.getPortraitUri().toString());
                }
                json.put("user", user);
            } catch (JSONException e) {
                Log.e(TAG, "encode user info", e);
            }
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Parses bytes made by encodeJson and takes the user info from them; bad data gives an empty object. */
    protected JSONObject decodeJson(byte[] data) {
        JSONObject json;
        try {
            json = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "decode " + getClass().getSimpleName(), e);
            return new JSONObject();
        }
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            String portrait = user.optString("portrait", null);
            userInfo = new UserInfo(user.optString("id", null), user.optString("name", null),
                    TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
