/*
 * Requests one page of a playlist's items from the YouTube Data API, parses the JSON with Gson's
 * JsonParser, and maps each item's snippet to a YoutubeDataBean whose video URL is the watch
 * prefix plus the item's videoId. No further pages are requested, and any failure, from the
 * network to a missing field, yields null for the whole list.
 */
package mobile.lib.kalapilibrary.Adapter.ThirdPartyDataLoader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;

import mobile.lib.kalapilibrary.Model.YoutubeDataBean;
import mobile.lib.kalapilibrary.Utility.NetworkUtil;

/**
 * Reads the videos of a playlist from the YouTube Data API v3 (playlistItems). Blocking: call it
 * off the main thread.
 */
public class YoutubePlayListProvider {
    /**
     * Base URL of the YouTube Data API; an app or a run may point it elsewhere.
     */
    public static String YOUTUBE_API_URL = "https://www.googleapis.com/youtube/v3/";
    /**
     * Prefix that turns a videoId into the full link kept in YoutubeDataBean.
     */
    public static final String YOUTUBE_WATCH_URL = "https://www.youtube.com/watch?v=";

    private final String apiKey;

    public YoutubePlayListProvider(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * The first 50 videos of the playlist in its order, or null when the call fails.
     */
    public ArrayList<YoutubeDataBean> getList(String playlistId) {
        try {
            // Both the playlist id and the key are URL-encoded so each stays a single query value.
            String answer = NetworkUtil.getText(YOUTUBE_API_URL + "playlistItems?part=snippet&maxResults=50&playlistId="
                    + URLEncoder.encode(playlistId, "UTF-8") + "&key=" + URLEncoder.encode(apiKey, "UTF-8"));
            ArrayList<YoutubeDataBean> list = new ArrayList<>();
            for (JsonElement item : JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray("items")) {
                JsonObject snippet = item.getAsJsonObject().getAsJsonObject("snippet");
                JsonObject thumbnails = snippet.getAsJsonObject("thumbnails");
                // Items without thumbnails or without the default size get a null thumbnail
                // instead of failing the list.
                String thumbnail = thumbnails != null && thumbnails.has("default")
                        ? thumbnails.getAsJsonObject("default").get("url").getAsString() : null;
                list.add(new YoutubeDataBean(snippet.get("title").getAsString(), snippet.get("description").getAsString(),
                        YOUTUBE_WATCH_URL + snippet.getAsJsonObject("resourceId").get("videoId").getAsString(), thumbnail));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
