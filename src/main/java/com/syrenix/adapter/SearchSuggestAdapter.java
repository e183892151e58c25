/*
 * Lists search suggestions for the current keyword, drawing the keyword prefix of a matching name
 * in a larger red font and the rest in grey, with each suggestion's category alongside. Rows reuse
 * a holder stored in the view tag. Each tap is forwarded, with its position and suggestion, to the
 * ItemClickCallback given at construction.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.SyrenixSearchSuggestion;
import com.letv.android.young.client.R;

import app.listeners.ItemClickCallback;

public class SearchSuggestAdapter extends BaseDataAdapter<SyrenixSearchSuggestion> {

    private String keyword;

    /**
     * Affects only rows bound after the call; the adapter is not refreshed here.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private ItemClickCallback clickListener;

    @SuppressWarnings("unchecked")
    public SearchSuggestAdapter(Context context, ItemClickCallback listener, String keyword) {
        super(context);
        this.keyword = keyword;
        this.clickListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchSuggestHolder searchSuggestHolder;
        if (convertView == null) {
            searchSuggestHolder = new SearchSuggestHolder();
            convertView = mInflater.inflate(R.layout.item_search_suggested, null);
            searchSuggestHolder.nameView = (TextView) convertView.findViewById(R.id.search_related_item_name);
            searchSuggestHolder.categoryView = (TextView) convertView.findViewById(R.id.search_related_item_category);
            convertView.setTag(searchSuggestHolder);
        } else {
            searchSuggestHolder = (SearchSuggestHolder) convertView.getTag();
        }

        final SyrenixSearchSuggestion suggestion = getItem(position);
        // The keyword's length marks where the rest of the name starts when the name begins with
        // the keyword; for keyword "ab" and name "abc", "ab" is red and "c" is grey. An empty
        // keyword matches every name and leaves the red part empty.
        int length = keyword.length();
        if (suggestion.name.startsWith(keyword)) {

            // highlight the typed keyword prefix; text is escaped so it cannot inject markup
            String showText = "<font size=17 color='#FA5F5F'>" + TextUtils.htmlEncode(keyword) + "</font><font size=14" +
                    " color='#333333'>" + TextUtils.htmlEncode(suggestion.name.substring(length)) + "</font>";
            Spanned redTextSpanned = Html.fromHtml(showText);
            searchSuggestHolder.nameView.setText(redTextSpanned);
            searchSuggestHolder.categoryView.setText(suggestion.category);
        } else {
            searchSuggestHolder.nameView.setText(suggestion.name);
            searchSuggestHolder.categoryView.setText(suggestion.category);

        }

        // The listener is set again on every getView so recycled rows report their current
        // position and suggestion.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored when no callback was given.
                if (clickListener != null)
                    clickListener.onItemClick(position, suggestion, v);
            }
        });
        return convertView;
    }

    public static class SearchSuggestHolder {
        TextView nameView;
        TextView categoryView;
    }
}
