/*
 * Builds view bindings by hand from a host object. The type value picks the layout, and the host
 * is cast to an activity, a RecyclerView view holder or a fragment. Each required child view is
 * then looked up by id under the root, in a fixed order. The first missing view ends the build
 * with a NullPointerException naming its resource; otherwise the found views go into the matching
 * binding constructor. An instance is used as a one-argument function from host to binding.
 */
package app.ui.listeners

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.cleversolutions.ads.android.CASBannerView
import com.google.android.material.navigation.NavigationView
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.custom.CustomPaywallButton
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.custom.InvertedTextProgressbar
import databinding.ActivityConsentBinding
import databinding.ActivityConsentSettingsBinding
import databinding.ActivityMainBinding
import databinding.FragmentListBinding
import databinding.FragmentProgressBinding
import databinding.FragmentRatingBinding
import databinding.FragmentSectionBinding
import databinding.FragmentTextBinding
import databinding.ItemImageBinding
import viewbinding.RootViewFinder

/**
 * type is fixed at construction, so one instance always yields the same binding class: 0 consent,
 * 1 consent settings, 2 main, 3 image item, 4 rating, 5 progress, 6 text, 7 list, and any other
 * value the section fragment binding.
 */
class ViewBindingFactory(val type: Int) : Function1<Any, ViewBinding> {

    /**
     * p1 must match what the type expects: a ComponentActivity for 0 to 2, a
     * RecyclerView.ViewHolder for 3, and a Fragment otherwise. The as casts throw
     * ClassCastException on anything else. Nothing is cached, so each call searches the view tree
     * again.
     */
    override fun invoke(p1: Any): ViewBinding {
        return when(type) {
            // Consent screen: the root is obtained through RootViewFinder for the activity, and
            // five views are required before a binding is made.
            0 -> {
                val rootView = RootViewFinder.findRootView(p1 as ComponentActivity)
                // id is a val with no initializer. The compiler accepts it because each assignment
                // below is followed at once by a throw, so it is assigned at most once per call.
                val id: Int
                // findChildViewById searches the descendants of the root for this id and returns
                // null when none matches. The nullable cast lets a missing view through as null,
                // while a view of another class throws ClassCastException.
                val btnPrivacyPolicy = ViewBindings.findChildViewById(
                    rootView, R.id.btnPrivacyPolicy
                ) as Button?
                if (btnPrivacyPolicy == null) {
                    id = R.id.btnPrivacyPolicy
                    // getResourceName turns the numeric id into the package:id/entry form, so the
                    // message reads like Missing required view with ID:
                    // <package>:id/btnPrivacyPolicy.
                    val resourceName = rootView.resources.getResourceName(id)
                    // A layout missing both btnPrivacyPolicy and btnRestorePurchase fails here and
                    // names only btnPrivacyPolicy; the later lookups never run.
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val btnRestorePurchase = ViewBindings.findChildViewById(
                    rootView, R.id.btnRestorePurchase
                ) as Button?
                if (btnRestorePurchase == null) {
                    id = R.id.btnRestorePurchase
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // The cast to CustomPaywallButton comes before the null check, so a view of
                // another class with this id fails with ClassCastException rather than the
                // missing-view message.
                val buttonStartFree = ViewBindings.findChildViewById(
                    rootView, R.id.buttonStartFree
                ) as CustomPaywallButton?
                if (buttonStartFree == null) {
                    id = R.id.buttonStartFree
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val textPricePerMonth = ViewBindings.findChildViewById(
                    rootView, R.id.textPricePerMonth
                ) as TextView?
                if (textPricePerMonth == null) {
                    id = R.id.textPricePerMonth
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // textPriceWithoutTrial is the last check; reaching the constructor means all five
                // lookups returned views of the expected classes.
                val textPriceWithoutTrial = ViewBindings.findChildViewById(
                    rootView, R.id.textPriceWithoutTrial
                ) as TextView?
                if (textPriceWithoutTrial == null) {
                    id = R.id.textPriceWithoutTrial
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // The root cast to ConstraintLayout runs only after every lookup has passed, so a
                // missing child is reported before a wrong root type would be.
                ActivityConsentBinding(
                    rootView as ConstraintLayout, btnPrivacyPolicy, btnRestorePurchase,
                    textPriceWithoutTrial
                )
            }
            // Consent settings screen: the same root lookup as type 0, with a checkBox required in
            // place of the restore button and the monthly price text.
            1 -> {
                val rootView = RootViewFinder.findRootView(p1 as ComponentActivity)
                val id: Int
                val btnPrivacyPolicy = ViewBindings.findChildViewById(
                    rootView, R.id.btnPrivacyPolicy
                ) as Button?
                if (btnPrivacyPolicy == null) {
                    id = R.id.btnPrivacyPolicy
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // The checkbox must be an AppCompatCheckBox; a framework CheckBox with the same id
                // fails the cast rather than the null check.
                val checkBox = ViewBindings.findChildViewById(
                    rootView, R.id.checkBox
                ) as AppCompatCheckBox?
                if (checkBox == null) {
                    id = R.id.checkBox
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val buttonStartFree = ViewBindings.findChildViewById(
                    rootView, R.id.buttonStartFree
                ) as CustomPaywallButton?
                if (buttonStartFree == null) {
                    id = R.id.buttonStartFree
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val textPriceWithoutTrial = ViewBindings.findChildViewById(
                    rootView, R.id.textPriceWithoutTrial
                ) as TextView?
                if (textPriceWithoutTrial == null) {
                    id = R.id.textPriceWithoutTrial
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // As in type 0, the ConstraintLayout cast of the root waits until all four checks
                // have passed.
                ActivityConsentSettingsBinding(
                    rootView as ConstraintLayout, btnPrivacyPolicy, checkBox,
                    textPriceWithoutTrial
                )
            }
            // Main screen: seven views under the activity root and a LinearLayout root, with the
            // banner, drawer, navigation view and toolbar all required.
            2 -> {
                val rootView = RootViewFinder.findRootView(p1 as ComponentActivity)
                val id: Int
                // adView must be a CASBannerView; a banner of any other class under this id throws
                // ClassCastException.
                val adView = ViewBindings.findChildViewById(
                    rootView, R.id.adView
                ) as CASBannerView?
                if (adView == null) {
                    id = R.id.adView
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // bannerContainer must still be an uninflated ViewStub. After inflation the stub
                // leaves the hierarchy, so this lookup either finds nothing (NullPointerException)
                // or finds the inflated view under the same id (ClassCastException).
                val bannerContainer = ViewBindings.findChildViewById(
                    rootView, R.id.bannerContainer
                ) as ViewStub?
                if (bannerContainer == null) {
                    id = R.id.bannerContainer
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // findChildViewById checks only the root's descendants, never the root's own id,
                // so drawer_layout has to sit below the root, not be the root.
                val drawerLayout = ViewBindings.findChildViewById(
                    rootView, R.id.drawer_layout
                ) as DrawerLayout?
                if (drawerLayout == null) {
                    id = R.id.drawer_layout
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // The FragmentContainerView and the FrameLayout with id
                // fragmentContainerViewContainer are checked in this order, so a layout missing
                // both reports fragmentContainerView.
                val fragmentContainerView = ViewBindings.findChildViewById(
                    rootView, R.id.fragmentContainerView
                ) as FragmentContainerView?
                if (fragmentContainerView == null) {
                    id = R.id.fragmentContainerView
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val fragmentContainerViewContainer = ViewBindings.findChildViewById(
                    rootView, R.id.fragmentContainerViewContainer
                ) as FrameLayout?
                if (fragmentContainerViewContainer == null) {
                    id = R.id.fragmentContainerViewContainer
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val navView = ViewBindings.findChildViewById(
                    rootView, R.id.nav_view
                ) as NavigationView?
                if (navView == null) {
                    id = R.id.nav_view
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // This cast sits between the lookups. A root that is not a LinearLayout throws
                // ClassCastException before the toolbar is checked, unlike types 0 and 1, where
                // the root cast comes last.
                val rootView1 = rootView as LinearLayout
                // The toolbar lookup still uses rootView; rootView1 is the same object under a
                // narrower type.
                val toolbar = ViewBindings.findChildViewById(
                    rootView, R.id.toolbar
                ) as Toolbar?
                if (toolbar == null) {
                    id = R.id.toolbar
                    val resourceName = rootView.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                ActivityMainBinding(
                    rootView1, adView, drawerLayout, fragmentContainerViewContainer,
                    navView, toolbar
                )
            }
            // Image list item: there are no lookups, since the item view itself is the bound view
            // and must be an ImageView.
            3 -> {
                val holder = p1 as RecyclerView.ViewHolder
                // A null itemView is reported as a NullPointerException with message rootView. A
                // non-null view that is not an ImageView fails the cast on the next line.
                val rootView = holder.itemView ?: throw NullPointerException("rootView")
                ItemImageBinding(rootView as ImageView)
            }
            // Rating fragment: requireView throws IllegalStateException when the fragment has no
            // view. This branch therefore works only between onCreateView returning and
            // onDestroyView.
            4 -> {
                val fragment = p1 as Fragment
                val id: Int
                val view = fragment.requireView()
                // From here the lookups run under the fragment's root view instead of an activity
                // root, with the same first-missing-view rule.
                val closeButton = ViewBindings.findChildViewById(
                    view, R.id.closeButton
                ) as ImageButton?
                if (closeButton == null) {
                    id = R.id.closeButton
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // doneButton is a Button while closeButton is an ImageButton. ImageButton is not a
                // Button subclass, so swapping the two widgets in the layout breaks both casts.
                val doneButton = ViewBindings.findChildViewById(
                    view, R.id.doneButton
                ) as Button?
                if (doneButton == null) {
                    id = R.id.doneButton
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val imageNext = ViewBindings.findChildViewById(
                    view, R.id.imageNext
                ) as ImageView?
                if (imageNext == null) {
                    id = R.id.imageNext
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val ratingBar = ViewBindings.findChildViewById(
                    view, R.id.ratingBar
                ) as RatingBar?
                if (ratingBar == null) {
                    id = R.id.ratingBar
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val textRatingTitle = ViewBindings.findChildViewById(
                    view, R.id.textRatingTitle
                ) as TextView?
                if (textRatingTitle == null) {
                    id = R.id.textRatingTitle
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val textRatingMessage = ViewBindings.findChildViewById(
                    view, R.id.textRatingMessage
                ) as TextView?
                if (textRatingMessage == null) {
                    id = R.id.textRatingMessage
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // The fragment's root must be a ConstraintLayout; this cast, too, runs only after
                // all six lookups have passed.
                FragmentRatingBinding(
                    view as ConstraintLayout, closeButton, doneButton,
                    ratingBar, textRatingMessage
                )
            }
            // Progress fragment: needs an InvertedTextProgressbar with id horizontalProgressbar,
            // so a standard ProgressBar under that id fails the cast, plus a TextView textMessage.
            5 -> {
                val fragment = p1 as Fragment
                val id: Int
                val view = fragment.requireView()
                val horizontalProgressbar = ViewBindings.findChildViewById(
                    view, R.id.horizontalProgressbar
                ) as InvertedTextProgressbar?
                if (horizontalProgressbar == null) {
                    id = R.id.horizontalProgressbar
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // textMessage is also looked up by type 6. R ids are assigned per name, not per
                // layout, so both fragment layouts can share this id.
                val textMessage = ViewBindings.findChildViewById(
                    view, R.id.textMessage
                ) as TextView?
                if (textMessage == null) {
                    id = R.id.textMessage
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                FragmentProgressBinding(view as ConstraintLayout, horizontalProgressbar)
            }
            // Text fragment: four TextViews are required, checked in the order description,
            // message, title, subtitle. That order decides which one a missing-view message names.
            6 -> {
                val fragment = p1 as Fragment
                val id: Int
                val view = fragment.requireView()
                val textDescription = ViewBindings.findChildViewById(
                    view, R.id.textDescription
                ) as TextView?
                if (textDescription == null) {
                    id = R.id.textDescription
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val textMessage = ViewBindings.findChildViewById(
                    view, R.id.textMessage
                ) as TextView?
                if (textMessage == null) {
                    id = R.id.textMessage
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val textTitle = ViewBindings.findChildViewById(
                    view, R.id.textTitle
                ) as TextView?
                if (textTitle == null) {
                    id = R.id.textTitle
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val textSubtitle = ViewBindings.findChildViewById(
                    view, R.id.textSubtitle
                ) as TextView?
                if (textSubtitle == null) {
                    id = R.id.textSubtitle
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // A layout missing both textTitle and textDescription reports textDescription,
                // since it is checked first.
                FragmentTextBinding(view as ConstraintLayout, textTitle, textSubtitle)
            }
            // List fragment: seven toolbar views are required, among them a LinearLayout and a
            // RecyclerView, each with its own expected class.
            7 -> {
                val fragment = p1 as Fragment
                val id: Int
                val view = fragment.requireView()
                // Any Button subclass passes this cast, while an ImageButton under the same id
                // would not.
                val toolbarButton = ViewBindings.findChildViewById(
                    view, R.id.toolbarButton
                ) as Button?
                if (toolbarButton == null) {
                    id = R.id.toolbarButton
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val toolbarImageLeft = ViewBindings.findChildViewById(
                    view, R.id.toolbarImageLeft
                ) as ImageView?
                if (toolbarImageLeft == null) {
                    id = R.id.toolbarImageLeft
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val toolbarImageRight = ViewBindings.findChildViewById(
                    view, R.id.toolbarImageRight
                ) as ImageView?
                if (toolbarImageRight == null) {
                    id = R.id.toolbarImageRight
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val toolbarLayout = ViewBindings.findChildViewById(
                    view, R.id.toolbarLayout
                ) as LinearLayout?
                if (toolbarLayout == null) {
                    id = R.id.toolbarLayout
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // toolbarRecycler must be a RecyclerView. This only checks presence and class; no
                // adapter or layout manager is set.
                val toolbarRecycler = ViewBindings.findChildViewById(
                    view, R.id.toolbarRecycler
                ) as RecyclerView?
                if (toolbarRecycler == null) {
                    id = R.id.toolbarRecycler
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val toolbarTextLeft = ViewBindings.findChildViewById(
                    view, R.id.toolbarTextLeft
                ) as TextView?
                if (toolbarTextLeft == null) {
                    id = R.id.toolbarTextLeft
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val toolbarTextRight = ViewBindings.findChildViewById(
                    view, R.id.toolbarTextRight
                ) as TextView?
                if (toolbarTextRight == null) {
                    id = R.id.toolbarTextRight
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                FragmentListBinding(
                    view as ConstraintLayout, toolbarButton, toolbarImageLeft,
                    toolbarImageRight, toolbarRecycler, toolbarTextLeft,
                    toolbarTextRight
                )
            }
            else -> {
                // Any type other than 0 to 7 lands here. Type 8 or -1, for example, builds the
                // section fragment binding from a Fragment.
                val fragment = p1 as Fragment
                val id: Int
                val view = fragment.requireView()
                // The ids button, button2, button4, button5 and button7 are all expected as
                // LinearLayout rows, not Button widgets. A real Button with one of these ids fails
                // the cast.
                val button = ViewBindings.findChildViewById(
                    view, R.id.button
                ) as LinearLayout?
                if (button == null) {
                    id = R.id.button
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val button2 = ViewBindings.findChildViewById(
                    view, R.id.button2
                ) as LinearLayout?
                if (button2 == null) {
                    id = R.id.button2
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val button4 = ViewBindings.findChildViewById(
                    view, R.id.button4
                ) as LinearLayout?
                if (button4 == null) {
                    id = R.id.button4
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val button5 = ViewBindings.findChildViewById(
                    view, R.id.button5
                ) as LinearLayout?
                if (button5 == null) {
                    id = R.id.button5
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                val button7 = ViewBindings.findChildViewById(
                    view, R.id.button7
                ) as LinearLayout?
                if (button7 == null) {
                    id = R.id.button7
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // fragmentInfo is cast only to View, so any view class passes; only its absence
                // fails.
                val fragmentInfo = ViewBindings.findChildViewById(
                    view, R.id.fragmentInfo
                ) as View?
                if (fragmentInfo == null) {
                    id = R.id.fragmentInfo
                    val resourceName = view.resources.getResourceName(id)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
                // Reaching this line means all six ids resolved; the ConstraintLayout cast of the
                // root is the last check in this branch.
                FragmentSectionBinding(
                    view as ConstraintLayout, button, button2, button4, button5, button7,
                    fragmentInfo
                )
            }
        }
    }
}
