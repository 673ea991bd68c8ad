// What Android's view binding generates for res/layout/activity_main.xml.
package com.renrania.videodownloaderfor.tiktoknowatermark.databinding;

import android.view.LayoutInflater;
import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.renrania.videodownloaderfor.tiktoknowatermark.R;

/**
 * Typed references for activity_main: the root LinearLayout, the toolbar, the drawer layout, the
 * navigation view and the banner ad view.
 */
public final class ActivityMainBinding implements ViewBinding {
    private final android.widget.LinearLayout rootView;
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * The DrawerLayout is a child found by id, not the root; bind requires the root to be a
     * LinearLayout.
     */
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    public final com.google.android.material.navigation.NavigationView navView;
    public final com.cleversolutions.ads.android.CASBannerView bannerView;

    private ActivityMainBinding(android.widget.LinearLayout rootView, androidx.appcompat.widget.Toolbar toolbar, androidx.drawerlayout.widget.DrawerLayout drawerLayout, com.google.android.material.navigation.NavigationView navView, com.cleversolutions.ads.android.CASBannerView bannerView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
        this.bannerView = bannerView;
    }

    @Override
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Passing null as the parent, with attachToRoot false, returns the bare tree unattached.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View rootView) {
        // Constructor arguments follow field order. Any id absent from the tree leaves that field
        // null, and a view of the wrong class fails here with ClassCastException.
        return new ActivityMainBinding((android.widget.LinearLayout) rootView, rootView.findViewById(R.id.toolbar), rootView.findViewById(R.id.drawerLayout), rootView.findViewById(R.id.navView), rootView.findViewById(R.id.bannerView));
    }
}
