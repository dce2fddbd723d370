package it.fentabex.api.models;

import java.util.List;

/** A start-page row; the WEIGHT row also carries the chart values of a WeightOverview. */
public class Widget extends WeightOverview {
    public String widgetType;
    public String heading;
    public String intro;
    public String imageURL;
    public String link;
    public List<String> photos;
    public String subHeading;
    public String categoryID;
    public String sponsorText;
    public String content;
    public String displayAdID;
    public String linkText;
}
