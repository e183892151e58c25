package com.letv.android.client.view.title;

/**
 * Adapters bound to TitlePageIndicator must implement this; a title is requested for every
 * position.
 */
public interface TitleProvider {
    /**
     * Look up the title based on the given position in the adapter.
     * 
     * @param position
     *            position within the adapter.
     * @return title to display
     */
    String getTitle(int position);
}
