/*
 * Holds the playlist rows read from the sheet, each as an immutable id and title pair.
 */
package mobile.lib.kalapilibrary.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists of the sheet, in its row order.
 */
public class YTPlaylistDataBean {
    /**
     * Final but mutable: the provider fills it through getPlaylistData, and the list itself is
     * never replaced.
     */
    private final List<PlaylistData> playlistData = new ArrayList<>();

    public List<PlaylistData> getPlaylistData() {
        return playlistData;
    }

    public static class PlaylistData {
        private final String playlistID;
        private final String title;

        public PlaylistData(String playlistID, String title) {
            this.playlistID = playlistID;
            this.title = title;
        }

        public String getPlaylistID() {
            return playlistID;
        }

        public String getTitle() {
            return title;
        }
    }
}
