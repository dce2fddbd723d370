package it.fentabex;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list instead of the TabWidget. This empty shadow
 * (named in robolectric.properties) replaces it, so the real TabHost code runs as on a phone.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for TabHost.TabSpec, whose indicator the real TabHost builds its tab from. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
