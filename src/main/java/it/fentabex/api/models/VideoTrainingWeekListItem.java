/*
 * A list entry holding a categoryID, a title and an image address.
 */
package it.fentabex.api.models;

public class VideoTrainingWeekListItem {
    public String categoryID;
    public String title;
    public String imageURL;
}
