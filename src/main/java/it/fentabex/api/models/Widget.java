package it.fentabex.api.models;

import java.util.List;

public class Widget {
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
    public String chartTitle;
    public Double base1;
    public Double base2;
    public Double base3;
    public Double base4;
    public Double value1;
    public Double value2;
    public Double value3;
    public Double value4;
    public Double value5;
    public Double value6;
    public Double value7;
    public Double value8;
    public String title1;
    public String title2;
    public String title3;
    public String title4;
    public String title5;
    public String title6;
    public String title7;
    public String title8;
}
