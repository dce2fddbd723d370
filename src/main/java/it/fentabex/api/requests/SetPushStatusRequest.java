/*
 * A userid and a pushstatus held as a String.
 */
package it.fentabex.api.requests;

public class SetPushStatusRequest {
    public String userid;
    public String pushstatus;
}
