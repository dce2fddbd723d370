/*
 * Response body wrapping one list of BellyPic entries in a public field.
 */
package it.fentabex.api.responses;

import it.fentabex.api.models.BellyPic;
import java.util.ArrayList;

public class BellyListResponse {
    public ArrayList<BellyPic> bellypics;
}
