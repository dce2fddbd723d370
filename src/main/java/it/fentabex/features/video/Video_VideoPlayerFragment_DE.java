/*
 * Empty subclass: all player behaviour comes from Video_VideoPlayerFragmentBase unchanged.
 */
package it.fentabex.features.video;

public class Video_VideoPlayerFragment_DE extends Video_VideoPlayerFragmentBase {
}
