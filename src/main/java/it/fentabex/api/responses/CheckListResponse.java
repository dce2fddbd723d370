/*
 * Response body wrapping one list of CheckList entries in a public field.
 */
package it.fentabex.api.responses;

import java.util.List;

import it.fentabex.api.models.CheckList;

public class CheckListResponse {
    public List<CheckList> checklists;
}
