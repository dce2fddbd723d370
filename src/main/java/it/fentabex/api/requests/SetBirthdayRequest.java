/*
 * A userid and a birthdate held as a plain string.
 */
package it.fentabex.api.requests;

public class SetBirthdayRequest {
    public String userid;
    public String birthdate;
}
