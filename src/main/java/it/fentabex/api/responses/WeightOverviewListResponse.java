/*
 * Response body wrapping one list of Weights entries in a public field.
 */
package it.fentabex.api.responses;

import it.fentabex.api.models.Weights;
import java.util.ArrayList;

public class WeightOverviewListResponse {
    public ArrayList<Weights> weights;
}
