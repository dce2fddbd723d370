package it.fentabex.features.video;

import it.fentabex.api.responses.VideoResponse;
import it.fentabex.features.comments.config.CommentBaseConfig;

/**
 * Comment-screen config that also carries the video for the header view.
 */
public class Video_VideoCommentTopConfig extends CommentBaseConfig
{
    public VideoResponse videoInfo;
}
