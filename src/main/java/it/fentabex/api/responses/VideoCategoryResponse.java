/*
 * A titled category holding a list of VideoResponse entries.
 */
package it.fentabex.api.responses;

import java.util.List;

public class VideoCategoryResponse {
    public String title;
    public List<VideoResponse> videos;
}
