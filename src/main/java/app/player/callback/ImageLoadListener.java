/*
 * A callback with two outcomes for an image load: loaded or error.
 */
package app.player.callback;

public interface ImageLoadListener {

	void onLoaded();

	void onError();
}
