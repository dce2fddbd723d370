/*
 * Declares no members, so every behaviour comes unchanged from CommentsFragmentBase.
 */
package it.fentabex.features.comments;

public class CommentsFragment_DE extends CommentsFragmentBase {
}
