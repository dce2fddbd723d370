/*
 * Inherits everything from MainTabHostActivityBase, declaring no members of its own.
 */
package it.fentabex.features.navigation;

public class MainTabHostActivity_DE extends MainTabHostActivityBase {
}
