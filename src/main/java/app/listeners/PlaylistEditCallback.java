/*
 * Hooks an implementer supplies for playlist editing: episode selection and adding, opening
 * showAlbus by channel and index, and tag-panel toggling.
 */
package app.listeners;

import com.syrenix.bean.SyrenixEpisodeBean;

import java.util.ArrayList;

public interface PlaylistEditCallback {
    void setDescription(SyrenixEpisodeBean item);

    void addPlayListEpisode(SyrenixEpisodeBean item);

    void showAlbus(int channelId, int index, ArrayList<Object> itemList);

    void onAddTagsClick();

    void closeAddTagsView();
}
