/*
 * A userid and the listID of the checklist to delete.
 */
package it.fentabex.api.requests;

public class DeleteCheckListRequest {
    public String userid;
    public String listID;
}
