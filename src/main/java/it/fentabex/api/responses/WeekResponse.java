/*
 * Declares no fields, so an instance carries no response data.
 */
package it.fentabex.api.responses;

public class WeekResponse {
}
