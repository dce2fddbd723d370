/*
 * A userid and the listID of a single checklist.
 */
package it.fentabex.api.requests;

public class GetCheckListRequest {
    public String userid;
    public String listID;
}
