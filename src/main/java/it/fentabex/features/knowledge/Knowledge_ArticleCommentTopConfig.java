/*
 * Extends the base comment config with the article response, so the comment screen can show the
 * article above its comments.
 */
package it.fentabex.features.knowledge;

import it.fentabex.api.responses.ArticleResponse;
import it.fentabex.features.comments.config.CommentBaseConfig;

public class Knowledge_ArticleCommentTopConfig extends CommentBaseConfig
{
    public ArticleResponse articleInfo;
}
