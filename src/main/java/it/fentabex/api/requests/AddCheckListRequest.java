/*
 * A userid and the title of a new checklist.
 */
package it.fentabex.api.requests;

public class AddCheckListRequest {
    public String userid;
    public String title;
}
