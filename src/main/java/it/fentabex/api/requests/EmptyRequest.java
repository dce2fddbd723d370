/*
 * Fieldless request with one shared INSTANCE, so callers need not create their own.
 */
package it.fentabex.api.requests;

public class EmptyRequest {
    public static final EmptyRequest INSTANCE = new EmptyRequest();
}
