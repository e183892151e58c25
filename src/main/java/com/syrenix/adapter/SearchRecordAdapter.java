/*
 * Lists past search strings, one text row each, reusing rows through a holder in the view tag and
 * shortening long strings for display.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrenix.adapter.base.BaseDataAdapter;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class SearchRecordAdapter extends BaseDataAdapter<String> {
    @SuppressWarnings("unchecked")
    public SearchRecordAdapter(Context context, ArrayList<String> moreDatas) {
        super(context);
        setDatas(moreDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchRecordHolder searchRecordHolder;
        if (convertView == null) {
            searchRecordHolder = new SearchRecordHolder();
            convertView = mInflater.inflate(R.layout.item_search_records, null);
            searchRecordHolder.nameView = (TextView) convertView.findViewById(R.id.search_record_item);
            convertView.setTag(searchRecordHolder);
        } else {
            searchRecordHolder = (SearchRecordHolder) convertView.getTag();
        }

        // Only the displayed text is shortened; getItem still returns the full string.
        String searchRecord = getItem(position);
        // Strings over 9 characters show the first 5, an ellipsis and the last 4, so "abcdefghijk"
        // becomes "abcde…hijk"; strings of 9 or fewer characters are shown whole.
        if (searchRecord.length() > 9) {
            String record = searchRecord.substring(0, 5) + "…" + searchRecord.substring(searchRecord.length() - 4, searchRecord.length());
            searchRecordHolder.nameView.setText(record);
        } else {
            searchRecordHolder.nameView.setText(searchRecord);
        }


        return convertView;
    }

    public static class SearchRecordHolder {
        private TextView nameView;
    }
}
