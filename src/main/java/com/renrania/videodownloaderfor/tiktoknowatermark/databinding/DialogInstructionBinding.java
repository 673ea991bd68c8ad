// What Android's view binding generates for res/layout/dialog_instruction.xml.
package com.renrania.videodownloaderfor.tiktoknowatermark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.renrania.videodownloaderfor.tiktoknowatermark.R;

/**
 * Typed references for dialog_instruction: the root, a Button named setListener and the rvSteps
 * RecyclerView.
 */
public final class DialogInstructionBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.Button setListener;
    public final androidx.recyclerview.widget.RecyclerView rvSteps;

    private DialogInstructionBinding(android.widget.LinearLayout rootView, android.widget.Button setListener, androidx.recyclerview.widget.RecyclerView rvSteps) {
        this.rootView = rootView;
        this.setListener = setListener;
        this.rvSteps = rvSteps;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        // Returns the root with its LinearLayout type, so callers need no cast.
        return rootView;
    }

    public static DialogInstructionBinding inflate(LayoutInflater inflater) {
        // Returns an unattached tree; whoever shows it supplies the parent.
        return bind(inflater.inflate(R.layout.dialog_instruction, null, false));
    }

    public static DialogInstructionBinding bind(View rootView) {
        // The root must be a LinearLayout, setListener a Button and rvSteps a RecyclerView, or the
        // implicit casts throw. Absent ids give null fields.
        return new DialogInstructionBinding((android.widget.LinearLayout) rootView, rootView.findViewById(R.id.setListener), rootView.findViewById(R.id.rvSteps));
    }
}
