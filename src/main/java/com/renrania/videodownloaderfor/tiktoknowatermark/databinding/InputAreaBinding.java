// What Android's view binding generates for res/layout/input_area.xml.
package com.renrania.videodownloaderfor.tiktoknowatermark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.renrania.videodownloaderfor.tiktoknowatermark.R;

/**
 * Exposes only input_area's root; it has no child view fields.
 */
public final class InputAreaBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;

    private InputAreaBinding(android.widget.LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static InputAreaBinding inflate(LayoutInflater inflater) {
        // Returns an unattached tree, since no parent is passed.
        return bind(inflater.inflate(R.layout.input_area, null, false));
    }

    public static InputAreaBinding bind(View rootView) {
        // The cast accepts null, so binding a missing view yields a binding whose getRoot returns
        // null. Any root that is not a LinearLayout throws ClassCastException.
        return new InputAreaBinding((android.widget.LinearLayout) rootView);
    }
}
