/*
 * An itemID of a checklist item, paired with the userid.
 */
package it.fentabex.api.requests;

public class CompletionCheckListRequest {
    public String itemID;
    public String userid;
}
