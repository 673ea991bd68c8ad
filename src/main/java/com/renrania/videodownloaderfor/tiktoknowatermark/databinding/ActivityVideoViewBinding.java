// What Android's view binding generates for res/layout/activity_video_view.xml.
package com.renrania.videodownloaderfor.tiktoknowatermark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.renrania.videodownloaderfor.tiktoknowatermark.R;

/**
 * Typed references for activity_video_view, whose root is a FrameLayout holding an ExoPlayer
 * PlayerView and a ProgressBar.
 */
public final class ActivityVideoViewBinding implements ViewBinding {
    private final android.widget.FrameLayout rootView;
    public final com.google.android.exoplayer2.ui.PlayerView playerView;
    public final android.widget.ProgressBar progressBar;

    private ActivityVideoViewBinding(android.widget.FrameLayout rootView, com.google.android.exoplayer2.ui.PlayerView playerView, android.widget.ProgressBar progressBar) {
        this.rootView = rootView;
        this.playerView = playerView;
        this.progressBar = progressBar;
    }

    /**
     * getRoot is narrowed to FrameLayout here, unlike the LinearLayout roots of the other
     * bindings.
     */
    @Override
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityVideoViewBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the tree comes back unattached.
        return bind(inflater.inflate(R.layout.activity_video_view, null, false));
    }

    public static ActivityVideoViewBinding bind(View rootView) {
        // Fails with ClassCastException if the root is not a FrameLayout. Missing ids leave
        // playerView or progressBar null.
        return new ActivityVideoViewBinding((android.widget.FrameLayout) rootView, rootView.findViewById(R.id.playerView), rootView.findViewById(R.id.progressBar));
    }
}
