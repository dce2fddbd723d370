/*
 * A userId and the videoAdID the event refers to.
 */
package it.fentabex.api.requests;

public class VideoAdEventRequest {
    public String userId;
    public String videoAdID;
}
