package app.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syrenix.app.CoreManager;

/**
 * Short toasts on the application context, posted to the main thread so any thread may call them.
 */
public class ToastUtils {

	private static final Handler	mainHandler	= new Handler(Looper.getMainLooper());

	public static void show(final String text) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CoreManager.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void show(int resId) {
		show(CoreManager.getInstance().getContext().getString(resId));
	}

	public static void showToast(String text) {
		show(text);
	}

	public static void showToast(int resId) {
		show(resId);
	}

	public static void showToastRes(int resId) {
		show(resId);
	}
}
