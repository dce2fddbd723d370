/*
 * A userid and a boxed Integer week, which may be null.
 */
package it.fentabex.api.requests;

public class WeightOverviewListRequest {
    public String userid;
    public Integer week;
}
