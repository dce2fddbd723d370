/*
 * One ad: its displayAdID, image address, sponsor text, heading and content.
 */
package it.fentabex.api.models;

public class DisplayAd {
    public String displayAdID;
    public String imageURL;
    public String sponsorText;
    public String heading;
    public String content;
}
