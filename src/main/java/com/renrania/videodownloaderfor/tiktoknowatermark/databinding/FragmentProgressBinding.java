// What Android's view binding generates for res/layout/fragment_progress.xml.
package com.renrania.videodownloaderfor.tiktoknowatermark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.renrania.videodownloaderfor.tiktoknowatermark.R;

/**
 * Typed references for fragment_progress: the root and its progressView, an
 * InvertedTextProgressbar. VideoDownloadDialogFragment's binding delegate uses bind.
 */
public final class FragmentProgressBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.custom.InvertedTextProgressbar progressView;

    private FragmentProgressBinding(android.widget.LinearLayout rootView, com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.custom.InvertedTextProgressbar progressView) {
        this.rootView = rootView;
        this.progressView = progressView;
    }

    /**
     * Returns the root as a LinearLayout, so the call site needs no cast.
     */
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentProgressBinding inflate(LayoutInflater inflater) {
        // Returns an unattached tree, since no parent is passed.
        return bind(inflater.inflate(R.layout.fragment_progress, null, false));
    }

    public static FragmentProgressBinding bind(View rootView) {
        // Both the root cast and the progressView cast throw on a view of another class. A missing
        // progressView id leaves the field null.
        return new FragmentProgressBinding((android.widget.LinearLayout) rootView, rootView.findViewById(R.id.progressView));
    }
}
