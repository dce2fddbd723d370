/*
 * Title and url of a new item, with the userid and the target listID.
 */
package it.fentabex.api.requests;

public class AddCheckListItemRequest {
    public String title;
    public String url;
    public String userid;
    public String listID;
}
