// What Android's view binding generates for res/layout/activity_settings.xml.
package com.renrania.videodownloaderfor.tiktoknowatermark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.renrania.videodownloaderfor.tiktoknowatermark.R;

/**
 * Typed references for activity_settings: the root, the toolbar, settingsContainer,
 * fastDownloadSwitch and consentBtn.
 */
public final class ActivitySettingsBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * A second LinearLayout inside the root, separate from rootView.
     */
    public final android.widget.LinearLayout settingsContainer;
    /**
     * For bind to succeed, the view under fastDownloadSwitch must be a SwitchCompat or a subclass
     * of it.
     */
    public final androidx.appcompat.widget.SwitchCompat fastDownloadSwitch;
    public final android.widget.Button consentBtn;

    private ActivitySettingsBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.Toolbar toolbar, android.widget.LinearLayout settingsContainer, androidx.appcompat.widget.SwitchCompat fastDownloadSwitch, android.widget.Button consentBtn) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.settingsContainer = settingsContainer;
        this.fastDownloadSwitch = fastDownloadSwitch;
        this.consentBtn = consentBtn;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        // The tree is inflated without a parent, so attaching the returned root is the caller's
        // job.
        return bind(inflater.inflate(R.layout.activity_settings, null, false));
    }

    public static ActivitySettingsBinding bind(View rootView) {
        // Looks up the four child ids once. Absent ids become null fields, and the root must be a
        // LinearLayout or the cast throws.
        return new ActivitySettingsBinding((android.widget.LinearLayout) rootView, rootView.findViewById(R.id.toolbar), rootView.findViewById(R.id.settingsContainer), rootView.findViewById(R.id.fastDownloadSwitch), rootView.findViewById(R.id.consentBtn));
    }
}
