/*
 * A dialog that shows a web page below a back bar. onCreate builds the layout, spinner and
 * listeners and records screen metrics in static fields, but it sets no content view:
 * PageLoadClient installs one when a page finishes, so the dialog stays empty until then. onStart
 * resumes the web view, loads the URL, reports true to the callback and locks the activity to
 * portrait. onStop pauses, reports false and switches to landscape.
 */
package webdialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.player.callback.PlayerEventListener;
import bitmaploader.AsyncImageLoader;

public class WebDialog extends Dialog {
	private Context context;
	private boolean fullScreen = false;
	private Rect displayRect;
	private String url;
	BrowserWebView webView;
	ProgressDialog progressDialog;
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	public static int densityDpi;
	private PlayerEventListener callback;


	/**
	 * The context must be an Activity, or the cast throws ClassCastException; it becomes the owner
	 * that onCreate builds its views with.
	 */
	public WebDialog(android.content.Context context, String url, int theme ,PlayerEventListener cb) {
		super(context, theme);
		setOwnerActivity((Activity)context);
		this.url = url;
		fullScreen = true;
		this.context = context;
		callback = cb;

	}

	private int minOf(int a, int b) {

		return a <= b?a:b;
	}
	
	/**
	 * Converts a size in the given unit to pixels; for example, 44 dp at density 2.0 gives 88.
	 */
	public float convertDimension(int unit, float size) {
		return TypedValue.applyDimension(unit, size,
				this.context.getResources().getDisplayMetrics());
	}


	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		Context parent = this.getOwnerActivity();
		webView = new BrowserWebView(parent);
		LinearLayout linearLayout = new LinearLayout(parent);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		progressDialog = new ProgressDialog(parent);
		progressDialog.setMessage("请稍等。。。");
		progressDialog.setOnKeyListener(new DismissKeyListener(this));
		// 获取屏幕高度，宽度，密度

		DisplayMetrics dm = new DisplayMetrics();
		this.getOwnerActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// These fields are static, so each onCreate overwrites the values that every instance
		// sees.
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;
		
		LinearLayout backBar = new LinearLayout(context);
		ImageView back = new ImageView(context);
		int id = parent.getResources().getIdentifier("back_default_normal", "drawable", parent.getPackageName());
		back.setBackgroundResource(id);
		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, unlike the bar height, which is converted from dp.
		backParams.leftMargin=18;
		backParams.rightMargin=18;
		backBar.addView(back, backParams);
		backBar.setBackgroundColor(0xFFF6F6F6);
		linearLayout.addView(backBar,new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,(int)convertDimension(TypedValue.COMPLEX_UNIT_DIP, 44)));
		
		
		
		if(fullScreen) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The web view is the only weighted child, so it takes the space left below the bar.
			layoutParams.weight=100;
			linearLayout.addView(webView, layoutParams);
		}
		else {
			// Example with a display rect of 0,0,1280,800: the window is 999 x 766 at x 281, y 0,
			// and the web view is 973 x 680.
			int hDlgWidth = minOf(999,displayRect.width() );
			int hDlgHeight = minOf(766,displayRect.height());
			int hDlgX = displayRect.right-hDlgWidth;
			int hDlgY = displayRect.top;
			int hWebWidth = minOf(973,displayRect.width()-26);
			int hWebHeight = minOf(680,displayRect.height()-86);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					hWebWidth,
					hWebHeight);
			layoutParams.weight=100;
			linearLayout.addView(webView,layoutParams);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.x = hDlgX;
			params.y = hDlgY;
			params.width = hDlgWidth;
			params.height = hDlgHeight;
			getWindow().setAttributes(params);
		}
		webView.setWebChromeClient(new WebChromeClient());
		// The layout goes to PageLoadClient, which makes it the content once a page finishes.
		webView.setWebViewClient(new PageLoadClient(this,linearLayout));
		backBar.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void onStart(){
		super.onStart();
		// WebView onResume and onPause are public only from API level 11, hence the version check.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			webView.onResume();
		}
		// Constructing the loader starts the cache lookup or download at once, and a downloaded
		// image is cached in memory and on disk.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader("http://assets.example/appsource/client/back.png");
		webView.loadUrl(url);
		callback.on_status_link(true);
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏显示
	}

	@Override
	 protected void onStop() 
	 { 
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
			webView.onPause();
		}
	  callback.on_status_link(false);
	  ((Activity) context)
		.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏显示
	  super.onStop(); 
	 }
}
