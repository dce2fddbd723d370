package it.fentabex.api.requests;

public class BellyAddRequest {
    public String userid;
    public int week;
    /** The photo as Base64 JPEG. */
    public String image;
    public String description;
}
