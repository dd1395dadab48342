/*
 * Holder of one video's fields, set only through the constructor.
 */
package mobile.lib.kalapilibrary.Model;

/**
 * One video of a playlist.
 */
public class YoutubeDataBean {
    private String title;
    private String details;
    /**
     * Full watch link, not the bare video id.
     */
    private String videoURL;
    /**
     * Null when YoutubePlayListProvider found no default thumbnail.
     */
    private String thumbnailURL;

    public YoutubeDataBean(String title, String details, String videoURL, String thumbnailURL) {
        this.title = title;
        this.details = details;
        this.videoURL = videoURL;
        this.thumbnailURL = thumbnailURL;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }
}
