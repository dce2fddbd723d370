/*
 * A userid, a pregnancyStatus string, and its statusDate string.
 */
package it.fentabex.api.requests;

public class UpdatePregnancyStatusRequest {
    public String userid;
    public String statusDate;
    public String pregnancyStatus;
}
