/*
 * Holds the listID that the created checklist received.
 */
package it.fentabex.api.responses;

public class AddCheckListResponse {
    public String listID;
}
