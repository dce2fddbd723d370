/*
 * A userId and the videoid of a single video.
 */
package it.fentabex.api.requests;

public class VideoRequest {
    public String userId;
    public String videoid;
}
