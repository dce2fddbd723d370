/*
 * A userid and the int week the deletion applies to.
 */
package it.fentabex.api.requests;

public class BellyDeleteRequest {
    public String userid;
    public int week;
}
