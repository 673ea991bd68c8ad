/*
 * Runs the home screen, where a link is typed, pasted or received from MainActivity and then
 * submitted, with the results listed below. onCreate builds the view-model factory and ad manager,
 * and onViewCreated uses that factory, sets up the list adapter and input listeners, and ties four
 * LiveData streams to numbered HomeCallbacks. Submitting goes through search, which hides the
 * keyboard and passes the trimmed text to updateState in a coroutine. Shared text is copied into
 * the field and then reset to an empty string in MainActivity, so it is applied once.
 */
package com.renrania.videodownloaderfor.tiktoknowatermark.presentation.screens.home

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import ads.AppOpenAdManager
import app.ui.list.VideoAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.common.collect.ImmutableMap
import com.renrania.videodownloaderfor.tiktoknowatermark.R
import com.renrania.videodownloaderfor.tiktoknowatermark.databinding.FragmentHomeBinding
import com.renrania.videodownloaderfor.tiktoknowatermark.presentation.ui.activities.MainActivity
import app.crashlytics.CrashlyticsHelper
import events.TextFocusEvent
import factory.HomeViewModelFactory
import app.home.ActivityCallbacks
import app.home.FunctionObserver
import app.home.updateState
import com.afollestad.materialcab.attached.AttachedCab
import home.HomeAdapterCallback
import app.home.HomeCallbacks
import app.home.HomeClickListener
import app.home.VideoViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.review.RateAppDialogFragment
import app.review.SpacingItemDecoration
import app.review.VideoDownloadDialogFragment

class HomeFragment : Fragment(R.layout.fragment_home) {

    companion object {

        /**
         * Shows a long white snackbar with the clipboard message over the root view. It reads
         * binding, so the fragment's view must exist.
         */
        fun showSnackbar(fragment: HomeFragment) {
            Snackbar.make(
                fragment.binding.root,
                R.string.copied_to_clipboard,
                Snackbar.LENGTH_LONG
            ).apply {
                setBackgroundTint(Color.WHITE)
                ((view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(Color.BLACK)

               setAction(R.string.ok, HomeClickListener(fragment, 2))
            }.show()
        }
    }

    /**
     * Resolved from the fragment's view, so it is usable only between onViewCreated and the view's
     * destruction.
     */
    val binding by viewBinding(FragmentHomeBinding::bind)
    lateinit var factory: HomeViewModelFactory
    var pendingDownload = false
    var progressDialog: VideoDownloadDialogFragment? = null
    /**
     * Created on first access and kept with the fragment, so the same adapter is reattached if the
     * view is recreated.
     */
    val adapter by lazy { VideoAdapter() }
    lateinit var viewModel: VideoViewModel
    lateinit var manager: AppOpenAdManager
    var cab: AttachedCab? = null

    /** The field's clear action shows only while the field holds text. */
    fun updateVisibility() {
        binding.urlInputLayout.isEndIconVisible = !binding.urlEditText.text.isNullOrEmpty()
    }

    fun clearInput() = binding.urlEditText.setText("")

    fun showDownloadError() = showSnackbar(this)

    fun onAdClosed() = ActivityCallbacks(this, 0).onClosed()

    fun search() {
        hideKeyboard()
        val term = binding.urlEditText.text.toString().trim()

        // Because it runs in lifecycleScope, this coroutine is cancelled if the fragment is
        // destroyed before updateState finishes.
        lifecycleScope.launch {
            updateState(this@HomeFragment, term)
        }
    }

    fun hideKeyboard() {
        // Clear focus from the search view
        binding.urlEditText.clearFocus()

        // Hide the on-screen keyboard
        val activity = requireActivity()
        val view = activity.window.decorView
        view?.let {
            val imm =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Only result code 1923 starts the review check. All other results stop after the
        // superclass call.
        if (resultCode == 1923) {
            val currentTime = System.currentTimeMillis()
            val lastTime = requireContext().run {
                getSharedPreferences(
                    "SHARED_PREF",
                    Context.MODE_PRIVATE
                ).getLong("LAST_VISIT", 0)
            }

            // The threshold is 2 days times 2, which is 345,600,000 ms after LAST_VISIT. A missing
            // LAST_VISIT reads as 0, so the check then passes.
            if (currentTime > lastTime + (TimeUnit.DAYS.toMillis(2) * 2)) {
                val showReview = requireContext().run {
                    getSharedPreferences(
                        "SHARED_PREF",
                        Context.MODE_PRIVATE
                    ).getBoolean("NEVER_SHOW_REVIEW_DIALOG", true)
                }
                if (showReview) {
                    RateAppDialogFragment().show(
                        parentFragmentManager,
                        ""
                    )
                }
            }
        }
    }

    /**
     * The factory is assigned before onViewCreated reads it. Reading an unassigned lateinit would
     * throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val component = CrashlyticsHelper.getAppComponent()
        factory = HomeViewModelFactory(
            ImmutableMap.of(
                VideoViewModel::class.java,
                component.viewModelProvider
            )
        )
        manager = component.adManagerProvider.get()

        super.onCreate(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFocusChange(data: TextFocusEvent) {
        // Any TextFocusEvent received while the fragment is started hides the keyboard on the main
        // thread.
        hideKeyboard()
    }


    override fun onResume() {
        super.onResume()
        val text = (activity as? MainActivity)?.sharedText
        text?.let {
            // Only non-empty shared text replaces the field, so coming back to the screen keeps
            // what the user typed.
            if (it.isNotEmpty()) {
                binding.urlEditText.setText(it)
                (activity as? MainActivity)?.sharedText = ""
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop pairs each register with one unregister.
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.videoList.setHasFixedSize(true)
        // Add spacing in pixels
        val spacingInPixels =
            (16 * Resources.getSystem().displayMetrics.density).toInt()
        val customDeco = SpacingItemDecoration(spacingInPixels)
        binding.videoList.addItemDecoration(customDeco)

        binding.videoList.adapter = adapter
        adapter.setCallBack(HomeAdapterCallback(this))
        binding.urlEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> if (!hasFocus) hideKeyboard() }
        binding.urlInputLayout.setEndIconOnClickListener(HomeClickListener(this, 1))

        // Add a callback for back press
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Because it is tied to this fragment's lifecycle, the back callback is active only while
        // the fragment is started.
        onBackPressedDispatcher.addCallback(this) { HomeCallbacks(this@HomeFragment, 0)(this) }


        viewModel = ViewModelProvider(this, factory)[VideoViewModel::class.java]

        // These observers stop when the view is destroyed. This keeps them from stacking up when
        // onViewCreated runs again.
        viewModel.videos.observe(viewLifecycleOwner, FunctionObserver(HomeCallbacks(this, 1)))
        viewModel.urlInput.observe(viewLifecycleOwner, FunctionObserver(HomeCallbacks(this, 2)))
        viewModel.stateLiveData.observe(viewLifecycleOwner, FunctionObserver(HomeCallbacks(this, 3)))
        adapter.selectedItemsLiveData.observe(viewLifecycleOwner, FunctionObserver(HomeCallbacks(this, 4)))

        binding.downloadButton.setOnClickListener { search() }
        binding.pasteButton.setOnClickListener(HomeClickListener(this, 0))


        val tran = childFragmentManager.beginTransaction()
        val title = childFragmentManager.findFragmentById(R.id.adHere)

        // The adHere child is shown while FIRST_ENTRY is true or unset, and hidden once that flag
        // is stored as false. If no such child exists, the transaction commits empty.
        title?.run {
            this@HomeFragment.requireContext().run {
                getSharedPreferences(
                    "SHARED_PREF",
                    Context.MODE_PRIVATE
                ).getBoolean("FIRST_ENTRY", true)
            }.also {
                if (it)
                    tran.show(this)
                else
                    tran.hide(this)
            }
        }
        tran.commit()
        // Clearing sharedText here keeps the onResume that follows from setting the text a second
        // time.
        val text = (activity as? MainActivity)?.sharedText
        binding.urlEditText.setText(text)
        (activity as? MainActivity)?.sharedText = ""
        // Runs after setText so the clear icon matches the restored or shared text.
        updateVisibility()
    }

}
