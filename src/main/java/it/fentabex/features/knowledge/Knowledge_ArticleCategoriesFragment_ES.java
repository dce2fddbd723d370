/*
 * Shows the base knowledge screen titled "Conocimiento", which is set in pageTitle before the base
 * onCreateView reads it for the action bar.
 */
package it.fentabex.features.knowledge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Knowledge_ArticleCategoriesFragment_ES extends Knowledge_ArticleCategoriesFragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageTitle = "Conocimiento";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
