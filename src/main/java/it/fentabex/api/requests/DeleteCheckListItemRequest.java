/*
 * A userid and the itemID of the checklist item to delete.
 */
package it.fentabex.api.requests;

public class DeleteCheckListItemRequest {
    public String userid;
    public String itemID;
}
