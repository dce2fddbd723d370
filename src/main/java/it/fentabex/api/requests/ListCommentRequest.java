/*
 * Comments of objectID, paged by skipCount and takeCount, with an isGlobal flag.
 */
package it.fentabex.api.requests;

public class ListCommentRequest {
    public String userid;
    public String objectID;
    public int skipCount;
    public int takeCount;
    public boolean isGlobal;
}
