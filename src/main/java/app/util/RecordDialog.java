/*
 * Shows the recording overlay as a themed Dialog, switching its icon, level image and text among
 * recording, cancel and too-short states. show must run first, because it builds the dialog and
 * looks up the views. Every other method does nothing unless that dialog is showing. dismiss drops
 * the dialog, so the next show builds a fresh one.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.young.client.R;

public class RecordDialog {

	private Dialog dialog;
	private ImageView icon;
	private ImageView voiceView;
	private TextView textView;

	private Context context;

	public RecordDialog(Context context) {
		this.context = context;
	}

	/**
	 * Each call replaces the dialog and view fields, so later state changes and dismiss reach only
	 * the most recent dialog.
	 */
	public void show() {
		dialog = new Dialog(context, R.style.Theme_audioDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.record_dialog_manager, null);
		dialog.setContentView(view);

		icon = (ImageView) dialog.findViewById(R.id.dialog_icon);
		voiceView = (ImageView) dialog.findViewById(R.id.dialog_voice);
		textView = (TextView) dialog.findViewById(R.id.recorder_dialogtext);
		dialog.show();
	}

	public void showRecording() {
		if (dialog != null && dialog.isShowing()) {
			icon.setVisibility(View.VISIBLE);
			voiceView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.sound_record_icon);
			textView.setText(R.string.record_cancel_notice);
		}
	}

	public void showCancel() {
		if (dialog != null && dialog.isShowing()) {
			icon.setVisibility(View.VISIBLE);
			voiceView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.record_cancel);
			textView.setText(R.string.want_to_cancle);
		}
	}

	public void showTooShort() {
		if (dialog != null && dialog.isShowing()) {
			icon.setVisibility(View.VISIBLE);
			voiceView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.record_warning);
			textView.setText(R.string.record_too_short);
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void setVoiceLevel(int level) {
		if (dialog != null && dialog.isShowing()) {
			// Picks the drawable named "v" plus the level, e.g. level 3 loads v3; getIdentifier
			// returns 0 when no such drawable exists.
			int resId = context.getResources().getIdentifier("v" + level, "drawable", context.getPackageName());
			voiceView.setImageResource(resId);
		}
	}

}
