/*
 * A no-op MediationManager: every query returns false, options is a Holder of 9, and
 * showConsentForm does nothing and never calls the callback.
 */
package com.velvovik.internal.impl

import ads.AdCallback
import ads.AdType
import ads.MediationManager
import android.app.Activity
import common.Holder

internal class ConsentFlowStub(override val managerID: String) : MediationManager {

    override val options = Holder(9)

    override fun isFormRequired() = false

    override fun isPrivacyPolicyRequired() = false

    override fun canShowForm(type: AdType?) = false

    override fun showConsentForm(activity: Activity, callback: AdCallback?) {
    }
}
