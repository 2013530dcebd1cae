/*
 * Adds a LocalMediaFragment to the child container only on a fresh creation, because after
 * recreation the child FragmentManager restores it. The Back callback starts disabled, and a
 * back-stack listener turns it on only while the child stack has entries, so Back reaches the
 * activity when that stack is empty. The callback is bound to the view lifecycle and the listener
 * is removed in onDestroyView, so each view has one pair.
 */
package com.dornetro.goldenplayer.ui.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dornetro.goldenplayer.R;
import com.dornetro.goldenplayer.localmedia.ui.fragments.LocalMediaFragment;

/**
 * Hosts LocalMediaFragment in "VIDEO" mode (or its media_type argument's: "AUDIO" for the audio
 * screen) and sends Back through the child back stack before the activity handles it.
 */
public class MainVideoFragment extends Fragment {
    private OnBackPressedCallback backPressedCallback;
    private FragmentManager.OnBackStackChangedListener backStackListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skipped on recreation so a second LocalMediaFragment is not placed over the restored
        // one.
        if (savedInstanceState == null) {
            LocalMediaFragment mediaFragment = LocalMediaFragment.newInstance(
                    getArguments() != null ? getArguments().getString("media_type", "VIDEO") : "VIDEO");
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, mediaFragment)
                    .commit();
        }

        setupBackPressHandler();
    }

    private void setupBackPressHandler() {
        backPressedCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fm = getChildFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                }
            }
        };

        // Registered with the view lifecycle owner, so the dispatcher drops the callback when the
        // view is destroyed.
        requireActivity().getOnBackPressedDispatcher()
                .addCallback(getViewLifecycleOwner(), backPressedCallback);

        backStackListener = () -> {
            int count = getChildFragmentManager().getBackStackEntryCount();
            // Example: a pushed child transaction makes count 1, so Back pops it. Once it is
            // popped, count is 0 and Back goes to the activity.
            backPressedCallback.setEnabled(count > 0);
        };
        getChildFragmentManager().addOnBackStackChangedListener(backStackListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (backPressedCallback != null) {
            backPressedCallback.remove();
        }
        if (backStackListener != null) {
            getChildFragmentManager().removeOnBackStackChangedListener(backStackListener);
        }
    }
}
