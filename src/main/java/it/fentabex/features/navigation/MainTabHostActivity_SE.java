/*
 * Inherits everything from MainTabHostActivityBase, declaring no members of its own.
 */
package it.fentabex.features.navigation;

public class MainTabHostActivity_SE extends MainTabHostActivityBase {
}
