/*
 * Carries a single userid string and nothing else.
 */
package it.fentabex.api.requests;

public class ForumCategoriesRequest {
    public String userid;
}
