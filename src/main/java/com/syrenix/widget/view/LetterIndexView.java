/*
 * A vertical index strip that draws each string in letters in an equal-height band and turns
 * touches into letter selections. dispatchTouchEvent maps the finger's y to a band. When the band
 * changes, it updates selectedIndex, redraws, and calls the listener, which also shows a centered
 * popup with that letter. Lifting the finger clears the highlight and posts dismissTask, so the
 * popup disappears 800 ms later unless a new selection cancels it first. The popup and its
 * TextView are built lazily on first use and then reused.
 */
package com.syrenix.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 索引式控件
 */
public class LetterIndexView extends View {

	private Context context;
	/**
	 * Must be non-empty whenever the view draws or is touched, since onDraw divides the height by
	 * its size.
	 */
	public List<String> letters = new ArrayList<String>();
	/**
	 * -1 means no band is highlighted; ACTION_UP resets it to -1.
	 */
	int selectedIndex = -1;
	Paint paint = new Paint();

	boolean touching = false;
	private Handler handler = new Handler();
	private PopupWindow popupWindow;
	private TextView hintView;

	/**
	 * Posted 800 ms after the finger lifts; showPopup removes it first, so a new selection within
	 * that time keeps the popup up.
	 */
	Runnable dismissTask = new Runnable() {

		@Override
		public void run() {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	};

	public LetterIndexView(Context context) {
		super(context);
		this.context = context;
	}

	public LetterIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public LetterIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (touching) {
			canvas.drawColor(Color.parseColor("#00000000"));
		}

		final int height = getHeight();
		final int width = getWidth();

		// Integer bands: a 520 px view with 26 letters gives 20 px each, and letter i's baseline
		// sits at the bottom of its band (20*i + 20).
		int singleHeight = height / letters.size();

		for (int i = 0; i < letters.size(); i++) {

			paint.setColor(Color.parseColor("#1B88FD"));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setFakeBoldText(true);
			paint.setTextSize(dpToPx(context, 12));
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
			}
			// Centers the text horizontally by subtracting half its measured width from the view's
			// midpoint.
			float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters.get(i), xPos, yPos, paint);
			// reset wipes every paint setting, which is why color, typeface and size are set again
			// on each pass of the loop.
			paint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		// Example: y=250 on a 520 px view with 26 letters gives (int)(250/520*26) = 12. Results
		// outside 0..size-1 are skipped by the checks below.
		final int newSelectedIndex = (int) (y / getHeight() * letters.size());
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			// Only a change of band notifies, so sliding within one letter does not repeat the
			// callback or the popup update.
			if (oldSelectedIndex != newSelectedIndex
					&& newSelectedIndex >= 0
					&& newSelectedIndex < letters.size()) {
				selectLetter(newSelectedIndex);
				selectedIndex = newSelectedIndex;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldSelectedIndex != newSelectedIndex
					&& newSelectedIndex >= 0
					&& newSelectedIndex < letters.size()) {
				selectLetter(newSelectedIndex);
				selectedIndex = newSelectedIndex;
				invalidate();
			}
			break;

		// Lifting clears the highlight immediately, but the popup stays up for another 800 ms.
		case MotionEvent.ACTION_UP:
			touching = false;
			selectedIndex = -1;
			scheduleDismiss();
			invalidate();
			break;
		}

		// Returning true without calling super means onTouchEvent below and any OnTouchListener
		// never see these events.
		return true;
	}

	/**
	 * Builds a 60 dp square hint popup on first use and reuses it afterwards. Each call cancels
	 * any pending dismiss, sets the text, and either updates the visible popup or shows it
	 * centered over the root view.
	 */
	private void showPopup(int index) {
		handler.removeCallbacks(dismissTask);
		if (popupWindow == null) {
			hintView = new TextView(getContext());
			hintView.setBackgroundColor(Color.parseColor("#DD333333"));
			hintView.setTextColor(Color.parseColor("#ff604f"));
			hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToPx(context, 12));
			hintView.setGravity(Gravity.CENTER);
			popupWindow = new PopupWindow(hintView, dpToPx(context, 60),
					dpToPx(context, 60));
		}
		String text = letters.get(index);

		hintView.setText(text);

		if (popupWindow.isShowing()) {
			popupWindow.update();
		} else {
			popupWindow.showAtLocation(getRootView(), Gravity.CENTER, 0, 0);
		}

	}

	private void scheduleDismiss() {
		handler.postDelayed(dismissTask, 800);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnItemClickListener(OnLetterSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnLetterSelectedListener {
		void onLetterSelected(String letter);
	}

	private OnLetterSelectedListener listener;

	/**
	 * The popup is shown only when a listener is registered; without one, touches still highlight
	 * but show nothing.
	 */
	private void selectLetter(int index) {
		if (listener != null) {
			listener.onLetterSelected(letters.get(index));
			showPopup(index);
		}
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: 12 dp at density 1.33 gives 15.96
	 * + 0.5, which becomes 16.
	 */
	public int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

}
