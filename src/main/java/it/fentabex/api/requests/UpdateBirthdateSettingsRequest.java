/*
 * A userid and a replacement birthdate held as a string.
 */
package it.fentabex.api.requests;

public class UpdateBirthdateSettingsRequest {
    public String userid;
    public String birthdate;
}
