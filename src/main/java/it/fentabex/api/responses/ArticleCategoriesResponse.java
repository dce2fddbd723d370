/*
 * Holds the list of article Category entries.
 */
package it.fentabex.api.responses;

import it.fentabex.api.models.Category;
import java.util.List;

public class ArticleCategoriesResponse {
    public List<Category> categories;
}
