/*
 * Shows search results, inflating a new row per position and letting the row view bind the card
 * together with the chat-room flag and the room set through setChatRoomInfo.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.ledimview.SearchListViewItemView;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseDataAdapter<SyrenixChoiceCardBean> {

    public boolean chatRoomFlag;
    public ChatRoomBean chatRoom;

    @SuppressWarnings("unchecked")
    public SearchResultAdapter(Context context, ArrayList<SyrenixChoiceCardBean> moreDatas, boolean flag,
                               ChatRoomBean chatRoom) {
        super(context);
        setMoreDatas(moreDatas);
        setChatRoomInfo(flag, chatRoom);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates anew instead of reusing convertView; the layout root must be a
        // SearchListViewItemView for the cast to succeed.
        convertView = mInflater.inflate(R.layout.item_search_result_listview, null);
        SyrenixChoiceCardBean tempObject = getItem(position);
        ((SearchListViewItemView) convertView).bind(tempObject, chatRoomFlag, chatRoom);
        return convertView;
    }

    /**
     * No refresh is triggered, so a change appears only when rows are next bound.
     */
    public void setChatRoomInfo(boolean flag, ChatRoomBean chatRoom) {
        chatRoomFlag = flag;
        this.chatRoom = chatRoom;
    }
}
