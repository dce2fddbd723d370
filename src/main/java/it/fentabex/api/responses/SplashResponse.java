/*
 * Response body with a title, a text and a button label.
 */
package it.fentabex.api.responses;

public class SplashResponse {
    public String title;
    public String text;
    public String buttonText;
}
