/*
 * Weights keyed by string; each value is a boxed Integer, so it can be null.
 */
package it.fentabex.api.responses;

import java.util.Map;

public class WeightOverviewResponse {
    public Map<String, Integer> weights;
}
