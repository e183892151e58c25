/*
 * Generic callback carrying the item's position, its typed value and the clicked view.
 */
package app.listeners;

import android.view.View;

/**
 * Item点击监听回调
 */
public interface ItemClickCallback<T> {

    void onItemClick(int position, T item, View view);
}
