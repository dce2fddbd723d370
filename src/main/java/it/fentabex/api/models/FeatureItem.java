/*
 * A feature list entry: a title paired with an appLink string.
 */
package it.fentabex.api.models;

public class FeatureItem {
    public String title;
    public String appLink;
}
