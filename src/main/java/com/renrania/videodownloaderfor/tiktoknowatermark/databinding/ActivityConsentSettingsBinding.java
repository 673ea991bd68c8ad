// What Android's view binding generates for res/layout/activity_consent_settings.xml.
package com.renrania.videodownloaderfor.tiktoknowatermark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.renrania.videodownloaderfor.tiktoknowatermark.R;

/**
 * Typed references for activity_consent_settings: its root plus the consentInfo text, the checkBox
 * and the continue button.
 */
public final class ActivityConsentSettingsBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final android.widget.TextView consentInfo;
    public final androidx.appcompat.widget.AppCompatCheckBox checkBox;
    public final android.widget.Button consentContinueButton;

    private ActivityConsentSettingsBinding(android.widget.LinearLayout rootView, android.widget.TextView consentInfo, androidx.appcompat.widget.AppCompatCheckBox checkBox, android.widget.Button consentContinueButton) {
        this.rootView = rootView;
        this.consentInfo = consentInfo;
        this.checkBox = checkBox;
        this.consentContinueButton = consentContinueButton;
    }

    /**
     * The root is returned with its LinearLayout type kept.
     */
    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityConsentSettingsBinding inflate(LayoutInflater inflater) {
        // The inflated tree has no parent yet, so attaching it is left to the caller.
        return bind(inflater.inflate(R.layout.activity_consent_settings, null, false));
    }

    public static ActivityConsentSettingsBinding bind(View rootView) {
        // Each findViewById result is cast to its field's type as it is passed in. A view of
        // another class under that id therefore throws ClassCastException, and a missing id gives
        // null.
        return new ActivityConsentSettingsBinding((android.widget.LinearLayout) rootView, rootView.findViewById(R.id.consentInfo), rootView.findViewById(R.id.checkBox), rootView.findViewById(R.id.consentContinueButton));
    }
}
