/*
 * Checklist identified by listID, with a title and its CheckListItem entries.
 */
package it.fentabex.api.models;

import java.util.List;

public class CheckList {
    public String listID;
    public String title;
    public List<CheckListItem> items;
}
