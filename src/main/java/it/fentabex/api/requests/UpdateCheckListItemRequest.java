/*
 * Replacement title and url for the item named by itemID, with the userid.
 */
package it.fentabex.api.requests;

public class UpdateCheckListItemRequest {
    public String title;
    public String url;
    public String userid;
    public String itemID;
}
