/*
 * One belly photo: a description string and a photoURL string.
 */
package it.fentabex.api.models;

public class BellyPic {
    public String description;
    public String photoURL;
}
