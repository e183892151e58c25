package app.player.callback;

/**
 * What the interactive-ad layer asks the app to share (PlayerEventListener.on_share_to_app).
 */
public class ShareData {

	public String	type;
	public String	content;
	public String	pic;
}
