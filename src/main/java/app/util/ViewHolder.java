/*
 * Caches view lookups for one inflated list row. get reuses the holder tagged on a recycled
 * convertView when it came from the same layout, and otherwise inflates a new one. getView
 * memoizes findViewById results by id, and getChildView does the same for views inside a given
 * child. getConvertView hands back the inflated root for use as the row.
 */
package app.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The root view is tagged with its holder, which lets get recover the holder from a recycled
 * convertView.
 */
public class ViewHolder {

	private SparseArray<View>				views;
	private SparseArray<SparseArray<View>>	childViews;

	private View							root;
	public Object							tag;
	private int								layoutId;

	private ViewHolder(Context context, int layoutId) {
		this.layoutId = layoutId;
		views = new SparseArray<View>();
		childViews = new SparseArray<SparseArray<View>>();
		// Inflated with no parent, so the root's layout parameters are not resolved against one.
		root = LayoutInflater.from(context).inflate(layoutId, null);
		root.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, int layoutId) {
		ViewHolder holder;
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			holder = new ViewHolder(context, layoutId);
		} else {
			holder = (ViewHolder) convertView.getTag();
			DebugLog.error("ViewHolder", "holder.getLayoutId()=" + holder.getLayoutId() + ",layoutId=" + layoutId);
			// A holder from a different layout would return the wrong views, so the recycled row
			// is ignored and a fresh one is inflated.
			if (holder.getLayoutId() != layoutId) {
				holder = new ViewHolder(context, layoutId);
			}
		}
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = root.findViewById(viewId);
			// A lookup that finds nothing stores null, so the next call searches the tree again.
			views.put(viewId, view);
		}
		return (T) view;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getChildView(int childId, int itemId) {
		View childView;

		if (childViews.get(childId) == null) {
			childViews.put(childId, new SparseArray<View>());
			childView = getView(childId).findViewById(itemId);
			childViews.get(childId).put(itemId, childView);
		}
		else {
			childView = childViews.get(childId).get(itemId);
			if (childView == null) {
				childView = getView(childId).findViewById(itemId);
				childViews.get(childId).put(itemId, childView);
			}
		}

		return (T) childView;
	}

	public View getConvertView() {
		return root;
	}

	public int getLayoutId() {
		return layoutId;
	}

}
