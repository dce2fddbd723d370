/*
 * Response body with an ad's title, content, image link and sponsor text.
 */
package it.fentabex.api.responses;

public class DisplayAdResponse {
    public String title;
    public String content;
    public String imageURL;
    public String sponsorText;
}
