/*
 * Renders chat-room messages as rows, using one of four layouts chosen by full or half mode and by
 * whether the logged-in user sent the message. getView gets a recycled ViewHolder for that layout
 * and attaches a MessageViewHolder to it once. bindView then fills in the time divider, the sender
 * name, the bubble or one-line notice, and the content, all driven by the message type. The room
 * owner, other users and the current user differ in name color and bubble background, which are
 * read from chatRoom. For text messages, bindView also rewrites the message text stored in the
 * data list.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChatMsgBean;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.ledimview.SyrenixUserIconView;
import com.letv.android.young.client.R;

import java.util.ArrayList;

import app.util.DateUtils;
import app.util.DebugLog;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.SyrenixUtils;
import app.util.UserPrefs;
import app.util.ViewHolder;

/**
 * 消息列表
 */
public class ChatMessageAdapter extends BaseDataAdapter<SyrenixChatMsgBean> {

    /**
     * Only the second constructor sets this. The first leaves it false, so only the half layouts
     * are used.
     */
    private boolean isFullMode = false;

    /**
     * The owner id chatRoom.user.id is compared with each message's uid, so chatRoom and its user
     * must be non-null whenever a message with a uid and a nickname is bound.
     */
    private ChatRoomBean chatRoom;

    /**
     * 是否允许点击头像，弹出用户外卡层
     */
    private boolean allowIconClick = false;

    public ChatMessageAdapter(Context context, ArrayList<SyrenixChatMsgBean> messages, ChatRoomBean chatRoom, boolean allowIconClick) {
        super(context);
        setDatas(messages);
        this.chatRoom = chatRoom;
        this.allowIconClick = allowIconClick;
    }

    public ChatMessageAdapter(Context context, ArrayList<SyrenixChatMsgBean> messages, boolean isFullMode, ChatRoomBean chatRoom, boolean allowIconClick) {
        super(context);
        setDatas(messages);
        this.isFullMode = isFullMode;
        this.chatRoom = chatRoom;
        this.allowIconClick = allowIconClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SyrenixChatMsgBean message = getItem(position);
        boolean isMine = false;
        // This test is repeated exactly in getItemViewType so that the layout chosen and the
        // binding agree on who sent the message.
        if (UserPrefs.isLogin() && message.uid != null)
            isMine = UserPrefs.getUid().equals(message.uid);

        switch (getItemViewType(position)) {
            case typeFullRight:
                holder = ViewHolder.get(context, convertView, R.layout.full_chat_item_right);
                break;
            case typeFullLeft:
                holder = ViewHolder.get(context, convertView, R.layout.full_chat_item_left);
                break;
            case typeHalfRight:
                holder = ViewHolder.get(context, convertView, R.layout.half_chat_item_right);
                break;
            case typeHalfLeft:
                holder = ViewHolder.get(context, convertView, R.layout.half_chat_item_left);
                break;
            default:
                break;
        }

        // The MessageViewHolder is built once for each inflated view and kept in the tag, so
        // findViewById runs only on first inflation.
        if (holder.tag == null) {
            holder.tag = new MessageViewHolder(holder);
        }
        bindView(position, (MessageViewHolder) holder.tag, isMine);
        return holder.getConvertView();
    }

    /**
     * These values must stay 0 to 3 with no gaps, because getViewTypeCount returns 4 and the list
     * needs view types below that count.
     */
    private final int typeFullRight = 0;
    private final int typeFullLeft = 1;
    private final int typeHalfRight = 2;
    private final int typeHalfLeft = 3;

    @Override
    public int getItemViewType(int position) {
        SyrenixChatMsgBean message = getItem(position);
        boolean isMine = false;
        if (UserPrefs.isLogin() && message.uid != null)
            isMine = UserPrefs.getUid().equals(message.uid);
        return isFullMode ? (isMine ? typeFullRight : typeFullLeft) : (isMine ? typeHalfRight : typeHalfLeft);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    private void bindView(int position, MessageViewHolder holder, boolean isMine) {
        SyrenixChatMsgBean message = getItem(position);

        // The time label is hidden when this message is less than 5 minutes after the previous
        // one. addtime is in milliseconds and integer division truncates, so a gap of 200000 ms
        // counts as 3 minutes and is hidden, and a gap of 360000 ms counts as 6 and is shown. A
        // negative gap also hides it.
        if (position > 0 && (message.addtime - getDatas().get(position - 1).addtime) / (1000 * 60) < 5) {
            holder.joinTime.setVisibility(View.GONE);
        } else if (message.addtime == 0) {
            holder.joinTime.setVisibility(View.GONE);
        } else {
            holder.joinTime.setText(DateUtils.formatSmartTime(message.addtime));
            holder.joinTime.setVisibility(View.VISIBLE);
        }
        
        // sName holds HTML for the join and reward lines. It stays empty when the uid, the user or
        // the nickname is missing.
        String sName = "";
        boolean createrOfRoom = false;
        
        //        个人用户名称
        if (message.uid != null && message.user != null && message.user.nickname != null) {
            // The nickname is escaped before it goes inside a font tag, so its own characters show
            // as text when Html.fromHtml parses the line. The owner gets a second color. Any other
            // non-empty uid is colored by colorizeText keyed on user.uid. An empty uid keeps the
            // first color.
            sName = "<font color='#D271D4'>" + escapeHtml(message.user.nickname) + "</font>";
            //            房主用户名称
            if (message.uid.equals(chatRoom.user.id)) {
                sName = "<font color='#E55C7D'>" + escapeHtml(message.user.nickname) + "</font>";
                createrOfRoom = true;
            } else if (message.uid.length() > 0) {
                DebugLog.error("ccx uid msg===" + message.message);
                DebugLog.error("ccx uid===" + message.user.uid);
                sName = SyrenixUtils.colorizeText(message.user.uid, escapeHtml(message.user.nickname));
            }
        }
        
        // Type 0 is a text bubble, 1 is a join notice, 5 is a one-line notice made of the user
        // name and the message, 2 is a reward with a coin icon, and 4 is an emoji image. Any other
        // type changes nothing, so the recycled row keeps its previous content.
        switch (message.type) {
            case 0:
                holder.emoji.setVisibility(View.GONE);
                holder.textBackground.setVisibility(View.VISIBLE);
                holder.joinView.setVisibility(View.GONE);
                holder.textContainer.setVisibility(View.VISIBLE);
                if (createrOfRoom) {
                    holder.name.setTextColor(context.getResources().getColor(R.color.custom_progressbar_above));
                } else {
                    holder.name.setTextColor(context.getResources().getColor(R.color.text_color_level9));
                }

                // The avatar is bound only when an icon is present. Otherwise it keeps whatever
                // the previous binding of this recycled view set.
                if (message.user != null && message.user.icon != null)
                    holder.avatar.bindRoomUser((FragmentActivity) context, message.user.icon, message.uid, allowIconClick, isMine, chatRoom);

                if (message.user != null && message.user.nickname != null)
                    holder.name.setText(message.user.nickname);
                holder.text.setTextColor(context.getResources().getColor(R.color.text_color_level9));
                // This rewrites message.message in the data list itself, turning full-width angle
                // brackets and &gt; into plain characters. The text goes to setText, so no HTML is
                // parsed here.
                message.message = message.message.replaceAll("＜", "<");
                message.message = message.message.replaceAll("＞", ">");
                message.message = message.message.replaceAll("&gt;", ">");
                holder.text.setText(message.message);
                // The owner gets the creator bubble, facing right or left according to isMine.
                // Other users get a bubble chosen from their numeric uid, and a null uid gets the
                // first palette.
                if (message.uid != null) { // uid值不为null的情况
                    if (message.uid.equals(chatRoom.user.id)) { //房主
                        holder.text.setTextColor(context.getResources().getColor(R.color.text_color_level7));
                        if (isMine) {
                            holder.textBackground.setBackgroundResource(R.drawable.chat_createrright_bg);
                        } else {
                            holder.textBackground.setBackgroundResource(R.drawable.chat_createrleft_bg);
                        }
                    } else {
                        // An empty uid sets no background, so the bubble keeps the one from the
                        // previous binding.
                        if (message.uid.length() > 0) {
                            // Integer.valueOf throws NumberFormatException on a uid that is not
                            // numeric. The remainder picks a palette: uid 10 gives 1 and palette
                            // 2. A negative uid gives a negative remainder, such as -4 % 3 = -1,
                            // which falls to default and palette 1.
                            int uid = Integer.valueOf(message.uid);
                            switch (uid % 3) { // 根据uid取余，赋值不相同聊天背景色
                                case 0:
                                    if (isMine) {
                                        holder.textBackground.setBackgroundResource(R.drawable.chat_right_bg1);
                                    } else {
                                        holder.textBackground.setBackgroundResource(R.drawable.chat_left_bg1);
                                    }
                                    break;
                                case 1:
                                    if (isMine) {
                                        holder.textBackground.setBackgroundResource(R.drawable.chat_right_bg2);
                                    } else {
                                        holder.textBackground.setBackgroundResource(R.drawable.chat_left_bg2);
                                    }
                                    break;
                                case 2:
                                    if (isMine) {
                                        holder.textBackground.setBackgroundResource(R.drawable.chat_right_bg3);
                                    } else {
                                        holder.textBackground.setBackgroundResource(R.drawable.chat_left_bg3);
                                    }
                                    break;
                                default:
                                    if (isMine) {
                                        holder.textBackground.setBackgroundResource(R.drawable.chat_right_bg1);
                                    } else {
                                        holder.textBackground.setBackgroundResource(R.drawable.chat_left_bg1);
                                    }
                                    break;
                            }

                        }
                    }
                } else {
                    if (isMine) {
                        holder.textBackground.setBackgroundResource(R.drawable.chat_right_bg1);
                    } else {
                        holder.textBackground.setBackgroundResource(R.drawable.chat_left_bg1);
                    }
                }
                break;
//            打招呼
            case 1:
                holder.joinView.setVisibility(View.VISIBLE);
                holder.textContainer.setVisibility(View.GONE);
                // The greeting is appended to sName and parsed as HTML. With an empty sName, only
                // the greeting shows.
                holder.joinName.setText(Html.fromHtml(sName + "  闪亮登场啦~"));
                break;
            case 5:
                // Unlike type 1, this uses colorizeText even for the owner. The message is escaped
                // too, so any markup in it is shown as literal text.
                String userNameHtml = message.user != null ? SyrenixUtils.colorizeText(message.user.uid, escapeHtml(message.user.nickname)) : "";
                holder.joinView.setVisibility(View.VISIBLE);
                holder.textContainer.setVisibility(View.GONE);
                holder.joinName.setText(Html.fromHtml(userNameHtml + " " + escapeHtml(message.message)));
                break;
//            打赏
            case 2:
                holder.joinView.setVisibility(View.VISIBLE);
                holder.textContainer.setVisibility(View.GONE);
                // The coin bitmap is decoded and scaled to a 13dp square on every bind. It is set
                // as an ImageSpan over all four characters of the "icon" placeholder, so the
                // appended span shows the image in place of the word, after "N个金币" and before "~".
                Bitmap goldBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.room_gold);
                int iconSize = DensityUtils.dpToPx(context, 13);
                goldBitmap = Bitmap.createScaledBitmap(goldBitmap, iconSize, iconSize, true);
                ImageSpan gold = new ImageSpan(context, goldBitmap);
                SpannableString ss = new SpannableString("icon");
                ss.setSpan(gold, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.joinName.setText(Html.fromHtml(sName + "  打赏了" + message.coin + "个金币"));
                holder.joinName.append(ss);
                holder.joinName.append("~");
                break;
            case 4:
                if (message.user != null && message.user.icon != null)
                    holder.avatar.bindRoomUser((FragmentActivity) context, message.user.icon, message.uid, allowIconClick, isMine, chatRoom);
                holder.emoji.setVisibility(View.VISIBLE);
                holder.textBackground.setVisibility(View.GONE);
                holder.joinView.setVisibility(View.GONE);
                holder.textContainer.setVisibility(View.VISIBLE);
                if (createrOfRoom) {
                    holder.name.setTextColor(context.getResources().getColor(R.color.custom_progressbar_above));
                } else {
                    holder.name.setTextColor(context.getResources().getColor(R.color.text_color_level9));
                }

                if (message.user != null && message.user.nickname != null)
                    holder.name.setText(message.user.nickname);
                // For emoji messages the message text is used as the image URL.
                ImageLoader.load(message.message,holder.emoji);
                break;
            default:
                break;
        }
    }


    /**
     * Passes null through, so a missing nickname or message gives null instead of throwing.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * All four layouts are bound through these same nine fields, which are looked up once by id.
     */
    public static class MessageViewHolder {
        private TextView joinTime;
        private LinearLayout joinView;
        private TextView joinName;
        private LinearLayout textContainer;
        private TextView name;
        private TextView text;
        private SyrenixUserIconView avatar;
        private LinearLayout textBackground;
        private SimpleDraweeView emoji;

        public MessageViewHolder(ViewHolder holder) {
            joinTime = (TextView) holder.getView(R.id.chat_item_join_time);
            joinView = (LinearLayout) holder.getView(R.id.chat_item_join_view);
            joinName = (TextView) holder.getView(R.id.chat_item_join_name);

            textContainer = (LinearLayout) holder.getView(R.id.chat_item_text_view);
            name = (TextView) holder.getView(R.id.chat_item_name);
            text = (TextView) holder.getView(R.id.chat_item_text);
            avatar = (SyrenixUserIconView) holder.getView(R.id.chat_item_avatar);
            textBackground = (LinearLayout) holder.getView(R.id.ll_chattext_bg);
            emoji = (SimpleDraweeView) holder.getView(R.id.iv_emoji);
        }
    }
}
