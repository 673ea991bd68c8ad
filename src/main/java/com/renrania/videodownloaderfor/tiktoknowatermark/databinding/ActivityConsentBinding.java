// What Android's view binding generates for res/layout/activity_consent.xml.
package com.renrania.videodownloaderfor.tiktoknowatermark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.renrania.videodownloaderfor.tiktoknowatermark.R;

/**
 * Holds typed references to activity_consent's root and to its consentInfo, declineButton and
 * consentContinueButton views.
 */
public final class ActivityConsentBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView consentInfo;
    public final android.widget.Button declineButton;
    public final android.widget.Button consentContinueButton;

    private ActivityConsentBinding(android.widget.LinearLayout rootView, android.widget.TextView consentInfo, android.widget.Button declineButton, android.widget.Button consentContinueButton) {
        this.rootView = rootView;
        this.consentInfo = consentInfo;
        this.declineButton = declineButton;
        this.consentContinueButton = consentContinueButton;
    }

    /**
     * Returns the root as a LinearLayout, so callers need no cast.
     */
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityConsentBinding inflate(LayoutInflater inflater) {
        // Because it is inflated with no parent, the root's layout_ attributes are not applied;
        // the caller attaches the tree.
        return bind(inflater.inflate(R.layout.activity_consent, null, false));
    }

    public static ActivityConsentBinding bind(View rootView) {
        // The root cast throws unless the root is a LinearLayout. An id missing from the tree
        // makes findViewById return null, and that null is stored in the field.
        return new ActivityConsentBinding((android.widget.LinearLayout) rootView, rootView.findViewById(R.id.consentInfo), rootView.findViewById(R.id.declineButton), rootView.findViewById(R.id.consentContinueButton));
    }
}
