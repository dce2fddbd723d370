/*
 * A categoryid and a sortType, plus int take and skip counts for paging.
 */
package it.fentabex.api.requests;

public class ForumCategoryGetRequest {
    public String userid;
    public String categoryid;
    public String sortType;
    public int take;
    public int skip;
}
