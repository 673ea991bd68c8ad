// What Android's view binding generates for res/layout/fragment_home.xml.
package com.renrania.videodownloaderfor.tiktoknowatermark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.renrania.videodownloaderfor.tiktoknowatermark.R;

/**
 * Typed references for fragment_home: the link input layout and its edit text, the paste and
 * download buttons, the video list, and a nested binding for the included empty view.
 */
public final class FragmentHomeBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.custom.CustomTextInputLayout urlInputLayout;
    public final com.google.android.material.textfield.TextInputEditText urlEditText;
    public final android.widget.Button pasteButton;
    public final android.widget.Button downloadButton;
    public final androidx.recyclerview.widget.RecyclerView videoList;
    /**
     * This holds a nested binding rather than a view, so the included layout's own root is reached
     * through emptyView.getRoot().
     */
    public final InputAreaBinding emptyView;

    private FragmentHomeBinding(android.widget.LinearLayout rootView, com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.custom.CustomTextInputLayout urlInputLayout, com.google.android.material.textfield.TextInputEditText urlEditText, android.widget.Button pasteButton, android.widget.Button downloadButton, androidx.recyclerview.widget.RecyclerView videoList, InputAreaBinding emptyView) {
        this.rootView = rootView;
        this.urlInputLayout = urlInputLayout;
        this.urlEditText = urlEditText;
        this.pasteButton = pasteButton;
        this.downloadButton = downloadButton;
        this.videoList = videoList;
        this.emptyView = emptyView;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHomeBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes go unused, and the caller attaches the
        // tree.
        return bind(inflater.inflate(R.layout.fragment_home, null, false));
    }

    public static FragmentHomeBinding bind(View rootView) {
        // The emptyView view is handed to InputAreaBinding.bind, which casts it to LinearLayout.
        // If that id is missing, the cast of null succeeds and emptyView's root is null. Other
        // missing ids leave their fields null.
        return new FragmentHomeBinding((android.widget.LinearLayout) rootView, rootView.findViewById(R.id.urlInputLayout), rootView.findViewById(R.id.urlEditText), rootView.findViewById(R.id.pasteButton), rootView.findViewById(R.id.downloadButton), rootView.findViewById(R.id.videoList), InputAreaBinding.bind(rootView.findViewById(R.id.emptyView)));
    }
}
