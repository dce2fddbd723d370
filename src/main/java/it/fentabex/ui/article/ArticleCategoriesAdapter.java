package it.fentabex.ui.article;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import it.fentabex.api.models.Category;

import java.util.List;

/**
 * The knowledge categories: one row per category with its image and title.
 */
public class ArticleCategoriesAdapter extends ArticleRowAdapter<Category> {
    public ArticleCategoriesAdapter(Activity activity, Fragment fragment, List<Category> categories) {
        super(activity, categories, category -> category.title, category -> category.imageURL);
    }
}
