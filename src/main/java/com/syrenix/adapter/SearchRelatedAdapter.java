/*
 * Shows related search results by inflating a fresh row for every position and passing all binding
 * to the row view's bind method, along with the current flag and chat room.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.ledimview.SearchRelatedListViewItemView;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class SearchRelatedAdapter extends BaseDataAdapter<SyrenixChoiceCardBean> {

    public boolean showFlag;
    public ChatRoomBean chatRoom;
    public ArrayList<SyrenixChoiceCardBean> relatedItems;

    @SuppressWarnings("unchecked")
    public SearchRelatedAdapter(Context context, ArrayList<SyrenixChoiceCardBean> moreDatas, boolean flag,
                                ChatRoomBean chatRoom) {
        super(context);
        setMoreDatas(moreDatas);
        setChatRoomInfo(flag, chatRoom);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, and the layout's root must be a SearchRelatedListViewItemView
        // for the cast to succeed.
        convertView = mInflater.inflate(R.layout.item_search_result_related_listview, null);
        SyrenixChoiceCardBean tempObject = getItem(position);
        ((SearchRelatedListViewItemView) convertView).bind(tempObject, showFlag, chatRoom);
        return convertView;
    }

    /**
     * Stores the values for later binds only; rows already on screen change when they are next
     * drawn, since no refresh is requested here.
     */
    public void setChatRoomInfo(boolean flag, ChatRoomBean chatRoom) {
        showFlag = flag;
        this.chatRoom = chatRoom;
    }
}
