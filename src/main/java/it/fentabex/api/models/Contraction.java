/*
 * Declares no fields or methods, so an instance carries no data.
 */
package it.fentabex.api.models;

public class Contraction {
}
