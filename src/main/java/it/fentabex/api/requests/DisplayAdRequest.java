/*
 * A userid and the displayadid of a single ad.
 */
package it.fentabex.api.requests;

public class DisplayAdRequest {
    public String userid;
    public String displayadid;
}
