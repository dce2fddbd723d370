package it.fentabex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the main screen: its root screen, and the screens pushed over it on the child
 * FragmentManager's back stack.
 */
public abstract class BaseContainerFragment extends Fragment {

    private final List<Runnable> pendingPushes = new ArrayList<>();

    /** The tab's first screen. */
    protected abstract Fragment getRootFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(R.id.container_frame);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.container_frame) == null) {
            pushContent(getRootFragment(), null, null, true, "");
        }
        for (Runnable push : pendingPushes) {
            push.run();
        }
        pendingPushes.clear();
    }

    /**
     * Shows fragment in this tab. A root replaces whatever the tab shows, without a back stack entry;
     * any other screen goes on the back stack under name, so Back returns to the screen below it.
     */
    public void pushContent(final Fragment fragment, final Bundle bundle, final String name, final boolean isRoot, final String animationType) {
        if (getView() == null) {
            // The pager has not made this tab's view yet: push once it has.
            pendingPushes.add(() -> pushContent(fragment, bundle, name, isRoot, animationType));
            return;
        }
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentManager fm = getChildFragmentManager();
        if (isRoot) {
            fm.beginTransaction().replace(R.id.container_frame, fragment).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().replace(R.id.container_frame, fragment).addToBackStack(name).commitAllowingStateLoss();
        }
    }

    /** Empties the tab's back stack, so its root screen shows. */
    public void popToRoot() {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        fm.executePendingTransactions();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
