/*
 * Update title, text and button, weight unit, completion flag, and default and start weights.
 */
package it.fentabex.api.responses;

public class WeightInitActionResponse {
    public String updateTitle;
    public String updateContent;
    public String updateButton;
    public String weightUnit;
    public boolean isComplete;
    public int defaultWeight;
    public int startWeight;
}
