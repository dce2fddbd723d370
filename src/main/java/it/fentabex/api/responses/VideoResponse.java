/*
 * One video: ID, titles, text, image and video links, like flag, like and comment counts, and a
 * nested Ad with its own video and link.
 */
package it.fentabex.api.responses;

public class VideoResponse {
    public String videoID;
    public String title;
    public String titleShort;
    public String content;
    public String imageURL;
    public String videoURL;
    public boolean isLiked;
    public int likeCounter;
    public int commentCounter;
    public Ad ad;

    public static class Ad {
        public String adID;
        public String videoURL;
        public String linkText;
        public String linkURL;
    }
}
