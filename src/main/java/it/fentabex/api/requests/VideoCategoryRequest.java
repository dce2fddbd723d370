/*
 * A userId and the categoryid of a video category.
 */
package it.fentabex.api.requests;

public class VideoCategoryRequest {
    public String userId;
    public String categoryid;
}
