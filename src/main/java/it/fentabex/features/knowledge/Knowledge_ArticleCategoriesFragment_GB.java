/*
 * Shows the base knowledge screen titled "Knowledge", the same value as the base default, set
 * before the base onCreateView reads pageTitle.
 */
package it.fentabex.features.knowledge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Knowledge_ArticleCategoriesFragment_GB extends Knowledge_ArticleCategoriesFragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageTitle = "Knowledge";
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
