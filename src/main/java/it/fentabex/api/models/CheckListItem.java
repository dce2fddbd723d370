/*
 * One checklist entry: title, url, a completed flag and an itemId.
 */
package it.fentabex.api.models;

public class CheckListItem {
    public String title;
    public String url;
    public boolean completed;
    public String itemId;
}
