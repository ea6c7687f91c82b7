/*
 * The chat screen hands in its own message list, a Handler for resend requests and whether the
 * chat is customer service. getView rebuilds each row from that list on demand, so the screen must
 * call notifyDataSetChanged or mynotifyDataSetChanged after changing the list. Two row layouts,
 * one per direction, are recycled through a ViewHolder kept as the view's tag. Voice playback is
 * state of the whole adapter: playVoice and stopVoice keep one MediaPlayer and the Message it
 * plays, and getView reads that Message to draw the playing row.
 */
package com.melvorix.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melvorix.driver.R;
import com.melvorix.driver.message.MelvorixOrderMessage;
import com.melvorix.driver.utils.AppUtil;

import java.util.ArrayList;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * The rows of a chat: each message (text, picture, voice or order card) on the right when the
 * guide sent it, on the left when received. A time line heads a row when five minutes or more
 * passed since the row above. A sent message that failed shows a "!" that, tapped, asks the
 * screen's handler to send it again: what 1 text, 2 picture, 3 voice, 8 order card, obj the failed
 * Message. Tapping a voice message plays it (tap again to stop).
 */
public class IMChatAdapter extends BaseAdapter {
    /**
     * These row types double as view-type indices, so they must stay 0 and 1 to fit within
     * getViewTypeCount.
     */
    private static final int TYPE_SEND = 0;
    private static final int TYPE_RECEIVE = 1;
    /**
     * 5 × 60 × 1000 = 300000 ms, the gap in sent time that starts a new time line.
     */
    private static final long TIME_GAP = 5 * 60 * 1000;

    private final Activity activity;
    private final ArrayList<Message> messageList;
    private final Handler handler;
    /**
     * A customer-service chat shows the name of whoever answered above each received message.
     */
    private final boolean isCustomerService;
    private final LayoutInflater inflater;

    /**
     * There is one value for the whole adapter, so every image row that is still sending shows the
     * same percentage.
     */
    private int progress;
    /**
     * This is non-null only while a voice plays: playVoice sets it after start succeeds, and
     * stopVoice releases and clears it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * getView compares this by reference, so the playing highlight follows the exact Message
     * object in the list.
     */
    private Message playingMessage;
    /**
     * playVoice reads this when it builds a player, so a voice that is already playing keeps the
     * stream it started on.
     */
    private boolean playByEarPhone = false;

    public IMChatAdapter(Activity activity, ArrayList<Message> messageList, Handler handler, boolean isCustomerService) {
        this.activity = activity;
        this.messageList = messageList;
        this.handler = handler;
        this.isCustomerService = isCustomerService;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Upload progress (0–100) of the picture being sent, shown on its row.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // This redraws every visible row, not only the image being sent.
        notifyDataSetChanged();
    }

    public void mynotifyDataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * Stops and releases the voice being played, if any.
     */
    public void stopVoice() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states; catching it lets
                // release still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The list is redrawn only when a row was marked as playing, so stopping an idle adapter
        // causes no redraw.
        if (playingMessage != null) {
            playingMessage = null;
            notifyDataSetChanged();
        }
    }

    /**
     * 1 plays voices through the earpiece (phone at the ear), 0 through the loudspeaker.
     */
    public void setAudioPlayByEarPhone(int mode) {
        // Any mode other than 1 selects the loudspeaker.
        playByEarPhone = mode == 1;
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // This changes the device's audio mode, not just this player's, and it stays in effect
            // until set again.
            audioManager.setMode(playByEarPhone ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(!playByEarPhone);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return messageList == null ? 0 : messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every direction other than RECEIVE, including SEND, uses the send layout.
        return messageList.get(position).getMessageDirection() == Message.MessageDirection.RECEIVE ? TYPE_RECEIVE : TYPE_SEND;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Message message = messageList.get(position);
        final int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            // Because the view type matches the layout, a recycled convertView always comes from a
            // row of the same direction.
            convertView = inflater.inflate(type == TYPE_SEND ? R.layout.item_im_chat_send : R.layout.item_im_chat_receive, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        long time = message.getSentTime();
        // Row 0 always gets a time line. For example, if the previous row was sent at 10:00:00, a
        // row at 10:04:59 (299000 ms later) hides the line and a row at 10:05:00 (300000 ms later)
        // shows it. The difference is absolute, so rows out of time order still compare.
        boolean showTime = position == 0 || Math.abs(time - messageList.get(position - 1).getSentTime()) >= TIME_GAP;
        // A sent time of 0 or less hides the line even when the gap would show it.
        holder.tvTime.setVisibility(showTime && time > 0 ? View.VISIBLE : View.GONE);
        if (showTime && time > 0) {
            holder.tvTime.setText(AppUtil.getMessageDate(time));
        }

        MessageContent content = message.getContent();
        UserInfo userInfo = content == null ? null : content.getUserInfo();
        if (userInfo != null && userInfo.getPortraitUri() != null) {
            Glide.with(activity).load(userInfo.getPortraitUri()).into(holder.ivAvatar);
        } else {
            // Clearing cancels any pending load for a recycled view, so an earlier row's avatar
            // cannot arrive late.
            Glide.clear(holder.ivAvatar);
            holder.ivAvatar.setImageDrawable(null);
        }
        // findViewById returned null if the inflated layout has no name view, and this check skips
        // it in that case.
        if (holder.tvName != null) {
            if (isCustomerService) {
                holder.tvName.setVisibility(View.VISIBLE);
                // A fixed label is shown when the sender has no name.
                holder.tvName.setText(userInfo != null && userInfo.getName() != null ? userInfo.getName() : "客服");
            } else {
                holder.tvName.setVisibility(View.GONE);
            }
        }

        // A recycled row may hold another kind of content, so all four content views are hidden
        // first; a content type not handled below leaves the bubble empty.
        holder.tvText.setVisibility(View.GONE);
        holder.ivImage.setVisibility(View.GONE);
        holder.tvVoice.setVisibility(View.GONE);
        holder.llOrder.setVisibility(View.GONE);
        if (content instanceof TextMessage) {
            holder.tvText.setVisibility(View.VISIBLE);
            holder.tvText.setText(((TextMessage) content).getContent());
        } else if (content instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) content;
            // The thumbnail comes first. Without one, a sent row uses the local file when known
            // and otherwise the remote address; a received row always uses the remote address.
            Uri uri = imageMessage.getThumUri();
            if (uri == null) {
                uri = type == TYPE_SEND && imageMessage.getLocalUri() != null ? imageMessage.getLocalUri() : imageMessage.getRemoteUri();
            }
            holder.ivImage.setVisibility(View.VISIBLE);
            if (uri != null) {
                Glide.with(activity).load(uri).into(holder.ivImage);
            } else {
                Glide.clear(holder.ivImage);
                holder.ivImage.setImageDrawable(null);
            }
        } else if (content instanceof VoiceMessage) {
            final VoiceMessage voiceMessage = (VoiceMessage) content;
            boolean playing = message == playingMessage;
            holder.tvVoice.setVisibility(View.VISIBLE);
            // A 5-second voice reads ▶ 5" when idle and ■ 5" while playing.
            holder.tvVoice.setText((playing ? "■ " : "▶ ") + voiceMessage.getDuration() + "\"");
            holder.tvVoice.setTextColor(playing ? Color.parseColor("#FF9800") : Color.parseColor("#333333"));
            // The listener is set on every bind so a recycled view acts on the message it shows
            // now, not the one it showed before.
            holder.tvVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message == playingMessage) {
                        stopVoice();
                    } else {
                        playVoice(message, voiceMessage.getUri());
                    }
                }
            });
        } else if (content instanceof MelvorixOrderMessage) {
            MelvorixOrderMessage order = (MelvorixOrderMessage) content;
            holder.llOrder.setVisibility(View.VISIBLE);
            holder.tvOrderPlace.setText(order.getPlace());
            holder.tvOrderDate.setText(order.getDate());
            holder.tvOrderPrice.setText(order.getPrice());
            // The order id gets a fixed label prefix; place, date and price are shown as given.
            holder.tvOrderId.setText("订单号：" + order.getOrderId());
        }

        // Only send rows touch the sending, progress and resend views.
        if (type == TYPE_SEND) {
            Message.SentStatus status = message.getSentStatus();
            boolean sending = status == Message.SentStatus.SENDING;
            holder.pbSending.setVisibility(sending ? View.VISIBLE : View.GONE);
            // The percentage appears only for an image that is still SENDING.
            holder.tvProgress.setVisibility(sending && content instanceof ImageMessage ? View.VISIBLE : View.GONE);
            holder.tvProgress.setText(progress + "%");
            holder.tvResend.setVisibility(status == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
            // The listener is set even while the view is hidden. It reads the content at tap time
            // and does nothing for unhandled content or a null handler.
            holder.tvResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int what = resendWhat(message.getContent());
                    if (what != 0 && handler != null) {
                        // The failed Message rides in obj, so the screen gets the same instance to
                        // send again.
                        handler.obtainMessage(what, message).sendToTarget();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Maps content to the handler's what code: text 1, picture 2, voice 3, order card 8, and 0 for
     * anything else, which means no resend.
     */
    private static int resendWhat(MessageContent content) {
        if (content instanceof TextMessage) {
            return 1;
        } else if (content instanceof ImageMessage) {
            return 2;
        } else if (content instanceof VoiceMessage) {
            return 3;
        } else if (content instanceof MelvorixOrderMessage) {
            return 8;
        }
        return 0;
    }

    @SuppressWarnings("deprecation")
    private void playVoice(Message message, Uri uri) {
        // Stopping first keeps at most one player alive; with a null uri this call just ends any
        // current playback.
        stopVoice();
        if (uri == null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            // The stream type has to be set before prepare, which is why the ear-phone choice
            // affects only new playback.
            player.setAudioStreamType(playByEarPhone ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
            player.setDataSource(activity, uri);
            // On completion stopVoice releases this player and clears the playing row.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice();
                }
            });
            // prepare is synchronous: it returns once the source is ready, and playback starts
            // right after.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
            Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
            return;
        }
        mediaPlayer = player;
        // These are set only after start succeeds, so a failed attempt never shows a row as
        // playing.
        playingMessage = message;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        final TextView tvTime;
        final TextView tvName;
        final ImageView ivAvatar;
        final TextView tvText;
        final ImageView ivImage;
        final TextView tvVoice;
        final LinearLayout llOrder;
        final TextView tvOrderPlace;
        final TextView tvOrderDate;
        final TextView tvOrderPrice;
        final TextView tvOrderId;
        final ProgressBar pbSending;
        final TextView tvProgress;
        final TextView tvResend;

        /**
         * Every view is looked up once per inflated row; a view absent from the layout stays null.
         */
        ViewHolder(View view) {
            tvTime = (TextView) view.findViewById(R.id.tv_im_chat_time);
            tvName = (TextView) view.findViewById(R.id.tv_im_chat_name);
            ivAvatar = (ImageView) view.findViewById(R.id.iv_im_chat_avatar);
            tvText = (TextView) view.findViewById(R.id.tv_im_chat_text);
            ivImage = (ImageView) view.findViewById(R.id.iv_im_chat_image);
            tvVoice = (TextView) view.findViewById(R.id.tv_im_chat_voice);
            llOrder = (LinearLayout) view.findViewById(R.id.ll_im_chat_order);
            tvOrderPlace = (TextView) view.findViewById(R.id.tv_im_chat_order_place);
            tvOrderDate = (TextView) view.findViewById(R.id.tv_im_chat_order_date);
            tvOrderPrice = (TextView) view.findViewById(R.id.tv_im_chat_order_price);
            tvOrderId = (TextView) view.findViewById(R.id.tv_im_chat_order_id);
            pbSending = (ProgressBar) view.findViewById(R.id.pb_im_chat_sending);
            tvProgress = (TextView) view.findViewById(R.id.tv_im_chat_progress);
            tvResend = (TextView) view.findViewById(R.id.tv_im_chat_resend);
        }
    }
}
