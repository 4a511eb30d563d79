/*
 * Shows a list of chat messages in a RecyclerView, picking one of six row layouts from the message
 * type ("text", "image" or "voice") and from whether the current user sent it. Callers fill the
 * list with addAll, add or addAllTonum, and fill the avatar and name maps with their setters. Each
 * of these calls notifyDataSetChanged so the rows bind again. Binding reads each message's sendend
 * state: 4 starts a send through ChatTask, 3 means pending, and the callback then sets 1 or 2.
 * updateSendedView then refreshes the rows on the UI thread. Timestamps are hidden when DateUtils
 * judges a message close enough to the one before it.
 */
package com.zalvazo.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvazo.car.R;
import com.zalvazo.car.app.MyException;
import com.zalvazo.car.bean.MessageInfo;
import com.zalvazo.car.dao.UserDao;
import com.zalvazo.car.net.ChatTask;
import com.zalvazo.car.net.callback.ApiCallBack2;
import com.zalvazo.car.ui.PhotoViewPagerActivity;
import com.zalvazo.car.ui.activity.FriendsDetailActivity;
import com.zalvazo.car.util.ActivityUtil;
import com.zalvazo.car.util.Logger;
import com.zalvazo.car.util.PopupUtil;
import com.zalvazo.car.util.StringUtils;
import com.zalvazo.car.util.chat.ChatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Keeps its own list of MessageInfo in items, so all reads in binding and sending go through that
 * list by adapter position.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and mapped to layouts by createViewByMessage.
     * Even codes are not all sent types: 0 is received text and 1 is sent text, while 2 is sent
     * image and 3 is received image.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    private static final int MESSAGE_TYPE_SENT_VOICE = 4;
    private static final int MESSAGE_TYPE_RECV_VOICE = 5;
    private List<MessageInfo> items;
    private final Activity activity;
    private LayoutInflater inflater;
    private String leftName;
    private String rightName;
    private String leftHeadPic;
    private String rightHeadPic;
    private Context context;
    /**
     * Filled by setReceiveUserHeadPic and keyed by the sender's fromuid. setUserAvatar reads it to
     * pick a received message's avatar URL.
     */
    private Map<String, Timer> timers = new Hashtable<String, Timer>();
    private Map<String, String> ReceiveUserHeadPic;
    /**
     * Keyed by fromuid and read by setUsername to show the sender's nickname on received rows.
     */
    private Map<String, String> ReceiveUsername;
    private List<String> receiveIDs;
    /**
     * Avatar options cache in memory and on disk and have no placeholder images, unlike
     * photooptions below.
     */
    DisplayImageOptions leftHeadoptions;
    DisplayImageOptions photooptions;
    ImageLoader imageLoader;
    SimpleDateFormat format = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    public OnItemClickLitener mOnItemClickLitener;

    /**
     * The context must be an Activity, because the cast that follows throws ClassCastException
     * otherwise. updateSendedView needs that Activity for runOnUiThread.
     */
    public ChatMessageAdapter (Context context) {
        this.context = context;
        this.activity = (Activity) context;
        items = new ArrayList<MessageInfo>();
        ReceiveUserHeadPic = new HashMap<String, String>();
        ReceiveUsername = new HashMap<String, String>();
        receiveIDs = new ArrayList<String>();
        inflater = LayoutInflater.from(context);
        leftHeadoptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Chat pictures show default_image while loading, for an empty URI and on failure. RGB_565
        // stores two bytes per pixel, which keeps memory lower than ARGB_8888.
        photooptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Uses the shared ImageLoader instance. It must have been configured elsewhere before the
        // first displayImage call.
        imageLoader = ImageLoader.getInstance();

    }

    public String getLeftName() {
        return leftName;
    }

    public void setLeftName(String leftName) {
        this.leftName = leftName;
    }

    public String getRightName() {
        return rightName;
    }

    public void setRightName(String rightName) {
        this.rightName = rightName;
    }

    public String getRightHeadPic() {
        return rightHeadPic;
    }

    public void setRightHeadPic(String rightHeadPic) {
        this.rightHeadPic = rightHeadPic;
    }

    public String getLeftHeadPic() {
        return leftHeadPic;
    }

    public void setLeftHeadPic(String leftHeadPic) {
        this.leftHeadPic = leftHeadPic;
    }

    /**
     * Same value as getItemCount; it returns 0 when items is null.
     */
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Index of the last message, which is size minus one. With 3 messages it returns 2, and with
     * an empty list it returns -1.
     */
    public int getlistmaxnumber() {
        return items == null ? 0 : items.size() - 1;
    }

    /**
     * Returns null for a position at or past the end instead of throwing. getItemViewType and the
     * timestamp check rely on this.
     */
    public MessageInfo getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    /**
     * Returns the adapter's own list, so changes made through it alter the shown data without
     * calling notifyDataSetChanged.
     */
    public List<MessageInfo> getAllItem() {
        return items != null ? items : null;
    }

    /**
     * Replaces the whole list with the given messages. The list is cleared first, so passing an
     * empty list empties the chat.
     */
    public void addAll(List<MessageInfo> info) {
        if (items == null) {
            items = new ArrayList<MessageInfo>();
        }
        items.clear();
        items.addAll(info);
        notifyDataSetChanged();
    }

    /**
     * Inserts a batch at index i, for example older history at index 0. ArrayList.addAll throws
     * IndexOutOfBoundsException if i is greater than the current size.
     */
    public void addAllTonum(int i, List<MessageInfo> info) {
        if (items == null) {
            items = new ArrayList<MessageInfo>();
        }
        items.addAll(i, info);
        notifyDataSetChanged();
    }

    public void add(MessageInfo info) {
        if (items == null) {
            items = new ArrayList<MessageInfo>();
        }
        items.add(info);
        notifyDataSetChanged();
    }

    /**
     * Inserts only when i is strictly less than the size, so it cannot append. For example, with 3
     * items, i = 2 inserts before the last message, while i = 3 shows a toast and changes nothing.
     */
    public void add(int i, MessageInfo info) {
        if (items == null) {
            items = new ArrayList<MessageInfo>();
        }
        if (items.size() > i) {
            items.add(i, info);
            notifyDataSetChanged();
        } else {
            PopupUtil.toast("数据超过上线");
        }
    }

    public void clear() {
        if (items == null) {
            items = new ArrayList<MessageInfo>();
        }
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the avatar map rather than merging into it, then binds every row again so the
     * avatars update.
     */
    public void setReceiveUserHeadPic(Map<String, String> map) {
        ReceiveUserHeadPic.clear();
        ReceiveUserHeadPic.putAll(map);
        notifyDataSetChanged();
    }

    /**
     * Replaces the nickname map and binds every row again.
     */
    public void setReceiveUsername(Map<String, String> map) {
        ReceiveUsername.clear();
        ReceiveUsername.putAll(map);
        notifyDataSetChanged();
    }

    /**
     * Appends the IDs to receiveIDs without clearing it, so calling it twice with the same list
     * keeps duplicates.
     */
    public void setreceiveIDs(List<String> map) {
        receiveIDs.addAll(map);
    }

    /**
     * Maps a view-type code to a row layout. Any code not listed, including the -1 that
     * getItemViewType returns for unknown messages, falls back to the received-text layout.
     */
    private int createViewByMessage(int viewtype) {
        int layoutId = R.layout.row_received_message;
        switch (viewtype) {
            case MESSAGE_TYPE_RECV_TXT:
                layoutId = R.layout.row_received_message;
                break;
            case MESSAGE_TYPE_SENT_TXT:
                layoutId = R.layout.row_sent_message;
                break;
            case MESSAGE_TYPE_SENT_IMAGE:
                layoutId = R.layout.row_sent_picture;
                break;
            case MESSAGE_TYPE_RECV_IMAGE:
                layoutId = R.layout.row_received_picture;
                break;
            case MESSAGE_TYPE_SENT_VOICE:
                layoutId = R.layout.row_sent_voice;
                break;
            case MESSAGE_TYPE_RECV_VOICE:
                layoutId = R.layout.row_received_voice;
                break;
        }
        return layoutId;
    }

    // 消息的类型数：接收、发送的文本、图片、语音
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(createViewByMessage(viewType), parent, false);
        final ViewHolder holder = new ViewHolder(v);
        switch (viewType) {
            case MESSAGE_TYPE_RECV_TXT:
            case MESSAGE_TYPE_SENT_TXT:
                try {
                    // Text rows have a sending spinner, a failure icon, an avatar, the message
                    // text and a nickname view.
                    holder.pb = (ProgressBar) v.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) v.findViewById(R.id.msg_status);
                    holder.iv_avatar = (ImageView) v.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) v.findViewById(R.id.tv_chatcontent);
                    holder.tv_usernick = (TextView) v.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                    MyException.exception(e);
                }
                break;
            case MESSAGE_TYPE_SENT_IMAGE:
            case MESSAGE_TYPE_RECV_IMAGE:
                try {
                    // Image rows reuse tv for the upload percentage view and pb for the upload
                    // progress bar.
                    holder.iv = ((ImageView) v.findViewById(R.id.iv_sendPicture));
                    holder.iv_avatar = (ImageView) v.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) v.findViewById(R.id.percentage);
                    holder.pb = (ProgressBar) v.findViewById(R.id.progressBar);
                    holder.staus_iv = (ImageView) v.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) v.findViewById(R.id.tv_userid);
                } catch (Exception e) {
                    MyException.exception(e);
                }

                break;
            case MESSAGE_TYPE_SENT_VOICE:
            case MESSAGE_TYPE_RECV_VOICE:
                try {
                    // Voice rows reuse tv for the duration and iv for the voice icon. They add
                    // iv_read_status for the unread marker.
                    holder.iv = ((ImageView) v
                            .findViewById(R.id.iv_voice));
                    holder.iv_avatar = (ImageView) v.findViewById(R.id.iv_userhead);
                    holder.tv = (TextView) v.findViewById(R.id.tv_length);
                    holder.pb = (ProgressBar) v.findViewById(R.id.pb_sending);
                    holder.staus_iv = (ImageView) v.findViewById(R.id.msg_status);
                    holder.tv_usernick = (TextView) v.findViewById(R.id.tv_userid);
                    holder.iv_read_status = (ImageView) v
                            .findViewById(R.id.iv_unread_voice);
                } catch (Exception e) {
                    MyException.exception(e);
                }
                break;

        }
        // The holder is stored as the root view's tag, so code that has only the row view can get
        // its holder back.
        holder.rootview.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MessageInfo messagechat = items.get(position);
        setUserAvatar(messagechat, holder.iv_avatar);
        if (holder.iv_avatar != null) {
            holder.iv_avatar.setOnClickListener(new OnHeadViewClickListener(messagechat, position));
        }
        switch (messagechat.getMsgtype()) {
            case "image":
                handleImageMessage(messagechat, holder, position);
                break;
            case "voice":
                handleVoiceMessage(messagechat, holder, position);
                break;
            case "text":
                handleTextMessage(messagechat, holder, position);
                break;
        }

        // The timestamp appears only when sendtime is non-blank. sendtime is parsed as epoch
        // milliseconds.
        if (StringUtils.isNotBlank(messagechat.getSendtime())) {
            try {
                holder.timestamp.setText(DateUtils.getTimestampString(new Date(Long
                        .parseLong(messagechat.getSendtime()))));
                holder.timestamp.setVisibility(View.VISIBLE);
                // The first row always keeps its timestamp. Later rows hide it when the previous
                // message was sent close enough in time, which DateUtils.isCloseEnough decides.
                if (position != 0) {
                    // hide time stamp if close enough to the previous message
                    MessageInfo prevMessage = getItem(position - 1);
                    if (prevMessage != null
                            && DateUtils.isCloseEnough(
                            Long.parseLong(prevMessage.getSendtime()), Long.parseLong(messagechat
                                    .getSendtime()))) {
                        holder.timestamp.setVisibility(View.GONE);
                    } else {
                        holder.timestamp.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    holder.timestamp.setText(DateUtils.getTimestampString(new Date(Long
                            .parseLong(messagechat.getSendtime()))));
                    holder.timestamp.setVisibility(View.VISIBLE);
                } catch (NumberFormatException nfe) {
                    holder.timestamp.setVisibility(View.GONE);
                }
            }

        }
        // The click listener is attached only if one was set before binding. Rows bound earlier
        // get one only when they are bound again.
        if (mOnItemClickLitener != null) {
            holder.rootview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.rootview, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) == null) {
            return -1;
        }
        MessageInfo message = getItem(position);
        switch (message.getMsgtype()) {
            case "image":
                return UserDao.getUserId().equals(message.getFromuid()) ? MESSAGE_TYPE_SENT_IMAGE : MESSAGE_TYPE_RECV_IMAGE;
            case "text":
                return UserDao.getUserId().equals(message.getFromuid()) ? MESSAGE_TYPE_SENT_TXT : MESSAGE_TYPE_RECV_TXT;
            case "voice":
                return UserDao.getUserId().equals(message.getFromuid()) ? MESSAGE_TYPE_SENT_VOICE : MESSAGE_TYPE_RECV_VOICE;
            default:
                return -1;
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size, or 0 when items is null.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    /**
     * Shows the text with emoji spans from EaseSmileUtils, or an empty string when the content is
     * blank, so a recycled row never keeps older text.
     */
    private void handleTextMessage(final MessageInfo messagechat, final ViewHolder holder, final int position) {
        if (StringUtils.isNotBlank(messagechat.getContent())) {
            // 文本消息
            holder.tv.setText(EaseSmileUtils.getSmiledText(context, messagechat.getContent()));
        } else {
            holder.tv.setText("");
        }
        // Only a msgtype of "5" gets the selector color and a click handler. Every other type gets
        // the dark color and the listener is cleared, which resets recycled rows.
        if (messagechat.getMsgtype().equals("5")) {
            holder.tv.setTextColor(context.getResources().getColor(R.color.text_color_black_red_selector));
            holder.tv.setOnClickListener(new ChatTXTLitener(context, messagechat));
        } else {
            holder.tv.setTextColor(context.getResources().getColor(R.color.text_dark));
            holder.tv.setOnClickListener(null);
        }

        // For messages sent by the user, sendend drives the indicators: 0 or 1 hides both, 2 shows
        // the failure icon, 3 shows the spinner, and 4 starts sending.
        if (ChatUtil.isSender(messagechat.getFromuid())) {
            switch (messagechat.getSendend()) {
                case 0:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 4:
                    // not sent yet, start sending
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    // The list entry is marked 3 before SendMessage is called, so a rebind during
                    // the send shows the spinner instead of starting a second send.
                    items.get(position).setSendend(3);
                    SendMessage(messagechat, holder, position);
                    break;
            }
        }
    }

    private void handleImageMessage(final MessageInfo messagechat, final ViewHolder holder, final int position) {
        // The progress bar is tagged with the row position so other code can match the bar to its
        // message.
        holder.pb.setTag(position);
        // Received pictures load from the content URL, and the spinner and percentage views are
        // hidden.
        if (!UserDao.getUserId().equals(messagechat.getFromuid())) {
            //接受过来的消息
            holder.pb.setVisibility(View.GONE);
            holder.tv.setVisibility(View.GONE);
            //满地址加载图片
            imageLoader.displayImage(messagechat.getContent(), holder.iv, photooptions);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoViewPagerActivity.start((FragmentActivity) view.getContext(), StringUtils.isNotBlank(messagechat
                            .getFilepath()) ? "file://" + messagechat.getFilepath() : messagechat.getContent());
                }
            });
        } else {
            // sending img msg
            switch (messagechat.getSendend()) {
                case 0:
                case 1:
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    if (StringUtils.isNotBlank(messagechat.getFilepath())) {
                        imageLoader.displayImage("file://" + messagechat.getFilepath(), holder.iv, photooptions);
                    } else {
                        imageLoader.displayImage(messagechat.getContent(), holder.iv, photooptions);
                    }
                    break;
                case 2:
                    holder.pb.setVisibility(View.GONE);
                    holder.tv.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    imageLoader.displayImage("file://" + messagechat.getFilepath(), holder.iv, photooptions);
                    break;
                case 3:
                    holder.staus_iv.setVisibility(View.GONE);
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.tv.setVisibility(View.GONE);
                    if (StringUtils.isNotBlank(messagechat.getFilepath())) {
                        imageLoader.displayImage("file://" + messagechat.getFilepath(), holder.iv, photooptions);
                    }
                    break;
                case 4:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    // The entry is marked pending before sendPictureMessage is called, which stops
                    // a rebind from uploading again.
                    items.get(position).setSendend(3);
                    if (StringUtils.isNotBlank(messagechat.getFilepath())) {
                        imageLoader.displayImage("file://" + messagechat.getFilepath(), holder.iv, photooptions);
                    }
                    sendPictureMessage(messagechat, holder, position);
                    break;
            }
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoViewPagerActivity.start((FragmentActivity) view.getContext(), StringUtils.isNotBlank(messagechat.getFilepath()) ? "file://" + messagechat.getFilepath() : messagechat
                            .getContent());
                }
            });
        }
    }

    /**
     * Voice rows use the receive or send icon depending on the sender. iv's tag records that
     * choice as true for received and false for sent.
     */
    private void handleVoiceMessage(final MessageInfo messagechat, final ViewHolder holder, final int position) {
        holder.tv.setVisibility(View.GONE);

        if (!ChatUtil.isSender(messagechat.getFromuid())) {

            holder.iv
                    .setImageResource(R.drawable.chatfrom_voice_playing);
            holder.iv.setTag(true);
        } else {
            holder.iv
                    .setImageResource(R.drawable.chatto_voice_playing);
            holder.iv.setTag(false);
        }
        // The duration is shown with a trailing double quote, so a shichang of "5" shows as 5".
        if (StringUtils.isNotBlank(messagechat.getShichang())) {
            holder.tv
                    .setVisibility(View.VISIBLE);
            holder.tv.setText(messagechat.getShichang() + "\"");
        } else {
            holder.tv
                    .setVisibility(View.GONE);
        }
        if (!ChatUtil.isSender(messagechat.getFromuid())) {
            Logger.d("Test", "it is receive msg");

            // On received voice rows, a sendend of 3 shows the spinner and any other value hides
            // it. INVISIBLE keeps the bar's space in the layout.
            if (messagechat.getSendend() == 3) {
                holder.pb.setVisibility(View.VISIBLE);
                Logger.d("Test", "!!!! back receive");
            } else {
                holder.pb.setVisibility(View.INVISIBLE);
            }

            // show the unread marker for voice messages not yet played
            if (messagechat.getIsread() == 0) {
                holder.iv_read_status.setVisibility(View.VISIBLE);
            } else {
                holder.iv_read_status.setVisibility(View.GONE);
            }
        } else {
            // Sent voice rows use the same sendend state handling as text rows. State 4 is
            // switched to 3 before sending.
            switch (messagechat.getSendend()) {
                case 0:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case 4:
                    // not sent yet, start sending
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.staus_iv.setVisibility(View.GONE);
                    items.get(position).setSendend(3);
                    sendVoiceMessage(messagechat, holder, position);
                    break;
            }
        }
    }

    /**
     * Sent messages show the logged-in user's avatar from UserDao. Received ones look up
     * ReceiveUserHeadPic by fromuid. When the key is missing or the map is empty, the URL stays ""
     * and the image loader gets an empty URI.
     */
    private void setUserAvatar(MessageInfo message, ImageView imageView) {
        String nurl = "";
        if (imageView != null) {
            if (ChatUtil.isSender(message.getFromuid())) {
                imageLoader.displayImage(UserDao.getUserHeadImg(),
                        imageView, leftHeadoptions);
            } else {
                for (int i = 0; ReceiveUserHeadPic.size() > i; i++) {
                    if (ReceiveUserHeadPic.containsKey(message.getFromuid())) {
                        nurl = ReceiveUserHeadPic.get(message.getFromuid());
                    }
                }
                imageLoader.displayImage(nurl,
                        imageView, leftHeadoptions);
            }
        }

    }

    /**
     * Sets and shows the nickname only for messages from others whose fromuid is in
     * ReceiveUsername. Otherwise the view is left as it is.
     */
    private void setUsername(MessageInfo message, TextView tv) {
        if (tv != null) {
            if (!ChatUtil.isSender(message.getFromuid())) {
                for (int i = 0; ReceiveUsername.size() > i; i++) {
                    if (ReceiveUsername.containsKey(message.getFromuid())) {
                        tv.setText(ReceiveUsername.get(message.getFromuid()));
                        tv.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }


    /**
     * Shows the spinner and hides the failure icon, then sends the voice message through
     * SendMessage.
     */
    private void sendVoiceMessage(final MessageInfo message, final ViewHolder holder, final int position) {
        holder.staus_iv.setVisibility(View.GONE);
        holder.pb.setVisibility(View.VISIBLE);
        SendMessage(message, holder, position);
    }

    private void UploadVoice(final MessageInfo message, final ViewHolder holder, final int position) {
    }

    /**
     * Shows the spinner and hides the failure icon, then sends the picture through SendMessage.
     */
    private void sendPictureMessage(final MessageInfo message, final ViewHolder holder, final int position) {
        holder.staus_iv.setVisibility(View.GONE);
        holder.pb.setVisibility(View.VISIBLE);
        SendMessage(message, holder, position);
    }

    private void UploadPicture(final MessageInfo message, final ViewHolder holder, final int position) {
    }

    /**
     * Marks the message pending (3) and sends it through ChatTask. A non-blank filepath is sent as
     * the content, so pictures and voice upload the local file path, while text sends the content.
     * A null shichang is sent as an empty string.
     */
    private void SendMessage(final MessageInfo message, final ViewHolder holder, final int position) {
        holder.staus_iv.setVisibility(View.GONE);
        holder.pb.setVisibility(View.VISIBLE);
        message.setSendend(3);
        // Both the passed message and the list entry at position get each state change, so the
        // list shows the result even if the two are separate objects.
        final MessageInfo target = items.get(position);
        target.setSendend(3);
        String content;
        if (StringUtils.isNotBlank(message.getFilepath())) {
            content = message.getFilepath();
        } else {
            content = message.getContent();
        }
        ChatTask.sendMsg(message.getMsgtype(), message.getTouid(), content, StringUtils
                        .nullStrToEmpty(message.getShichang()),
                new ApiCallBack2() {
                    @Override
                    public void onMsgSuccess(Object param) {
                        super.onMsgSuccess(param);
                        message.setSendend(1);
                        target.setSendend(1);
                        updateSendedView(message, holder);
                    }

                    @Override
                    public void onMsgFailure(String errMsg) {
                        super.onMsgFailure(errMsg);
                        message.setSendend(2);
                        target.setSendend(2);
                        updateSendedView(message, holder);
                    }

                    @Override
                    public void onError2(MyException status) {
                        super.onError2(status);
                        message.setSendend(2);
                        target.setSendend(2);
                        updateSendedView(message, holder);
                    }

                });
    }

    /**
     * Posts the view change to the UI thread with runOnUiThread, whichever thread the ChatTask
     * callback arrives on. notifyDataSetChanged then binds every row again from items, which now
     * holds state 1 or 2.
     */
    private void updateSendedView(final MessageInfo message, final ViewHolder holder) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Logger.d("Test", "message status(1：发送成功  2：发送失败) : " + message.getSendend());
                if (message.getSendend() == 1
                        ) {
                    // send success
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                } else if (message.getSendend() == 2) {
                    // send fail
                    holder.staus_iv.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Avatar click handler. Only avatars of messages from other users open FriendsDetailActivity.
     * It passes leftName, or "" when leftName is null, and the sender's fromuid.
     */
    class OnHeadViewClickListener implements View.OnClickListener {
        private MessageInfo info;
        private int position;

        public OnHeadViewClickListener(MessageInfo info, int position) {
            super();
            this.info = info;
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            if (!ChatUtil.isSender(info.getFromuid())) {
                Logger.i("Test", info.toString());
                ActivityUtil.start(view.getContext(), FriendsDetailActivity.class, StringUtils.nullStrToEmpty(leftName), info.getFromuid());
            }

        }
    }

    /**
     * Resend dispatcher keyed by a numeric msgtype: 1 or 5 send text, 2 sends a picture, 3 sends
     * voice, and other numbers do nothing. Integer.parseInt throws NumberFormatException if
     * msgtype is not a number.
     */
    class ChatListener implements View.OnClickListener {
        private MessageInfo info;
        private ViewHolder holder;
        private int position;

        public ChatListener(MessageInfo info, ViewHolder holder, int position) {
            super();
            this.info = info;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            switch (Integer.parseInt(info.getMsgtype())) {
                case 1:
                case 5:
                    SendMessage(info, holder, position);
                    break;
                case 2:
                    sendPictureMessage(info, holder, position);
                    break;
                case 3:
                    sendVoiceMessage(info, holder, position);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 事件监听
     *
     */
    public interface OnItemClickLitener {
        /**
         * The adapter calls onItemClick from the row's click listener; this code never calls
         * onItemLongClick.
         */
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Set this before rows are bound, because onBindViewHolder attaches the row click listener
     * only when it is non-null.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Every row type has timestamp and rootview. The other fields are filled by onCreateViewHolder
     * only for the row types that have those views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv;
        public TextView tv_usernick;
        public TextView tv;
        public ProgressBar pb;
        public ImageView staus_iv;
        public ImageView iv_avatar;
        public TextView size;
        public TextView timestamp;
        public ImageView iv_read_status;
        public View rootview;

        public ViewHolder(View itemView) {
            super(itemView);
            rootview = itemView;
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
        }

    }

    /**
     * Attached to text rows whose msgtype is "5". It keeps the message and context for use when
     * the text is clicked.
     */
    private class ChatTXTLitener implements View.OnClickListener {
        private MessageInfo message;
        private Context context;

        public ChatTXTLitener(Context context, MessageInfo messagechat) {
            this.message = messagechat;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            if (message.getMsgtype().equals("5")) {
            }
        }
    }


}
