/*
 * Response body with an activity flag and a count of unread activities.
 */
package it.fentabex.api.responses;

public class ForumActivityResponse {
    public boolean hasActivities;
    public int unreadActivities;
}
