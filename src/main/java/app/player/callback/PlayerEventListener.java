/*
 * Declares the player callbacks an implementer must provide; every method returns void, so each
 * call only notifies the implementer.
 */
package app.player.callback;


import com.evnozo.avdsmart.util.AVDExitCode;

public interface PlayerEventListener {
	/**
	 * Only callback that carries an exit code; the others take a flag, share data, a link string
	 * or nothing.
	 */
	void quit(AVDExitCode quitCode);

	void on_status_link(boolean appearOpenLink);

	void on_open_link();

	void on_show_ad();

	void on_close_ad();

	void on_show_control();

	void on_player_pause();

	void on_player_resume();

	void on_share_to_app(ShareData shareInfo);
	
	void on_hotspot_list(String hotSpotLink);

}
