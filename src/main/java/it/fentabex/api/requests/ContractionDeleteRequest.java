/*
 * Declares no fields, so an instance carries no data.
 */
package it.fentabex.api.requests;

public class ContractionDeleteRequest {
}
