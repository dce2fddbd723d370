/*
 * Category with title, image and icon addresses, and a nullable Integer postCounter.
 */
package it.fentabex.api.models;

public class Category {
    public String categoryID;
    public String title;
    public String imageURL;
    public String iconURL;
    public Integer postCounter;
}
