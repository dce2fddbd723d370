/*
 * A userid, the listid, and the checklist's new title.
 */
package it.fentabex.api.requests;

public class UpdateCheckListRequest {
    public String userid;
    public String title;
    public String listid;
}
