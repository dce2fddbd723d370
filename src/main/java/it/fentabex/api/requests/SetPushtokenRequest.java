/*
 * A userid and a pushtoken held as a string.
 */
package it.fentabex.api.requests;

public class SetPushtokenRequest {
    public String userid;
    public String pushtoken;
}
