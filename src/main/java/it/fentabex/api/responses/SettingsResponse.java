/*
 * Response body carrying one pregnancy status string.
 */
package it.fentabex.api.responses;

public class SettingsResponse {
    public String pregnancyStatus;
}
