/*
 * Response body carrying a single category ID string.
 */
package it.fentabex.api.responses;

public class VideoCurrentResponse {
    public String categoryID;
}
