package it.fentabex.helpers;

/** Keeps a loading state visible for a minimum time: what is left of it after a request took end - start. */
public class DurationHelper {

    public static final long MINIMUM_DURATION = 500;

    public static long getRemainingTime(long startMillis, long endMillis) {
        return Math.max(0, MINIMUM_DURATION - (endMillis - startMillis));
    }
}
