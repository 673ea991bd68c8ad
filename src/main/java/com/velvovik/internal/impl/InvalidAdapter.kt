/*
 * Represents an unusable adapter for the given network. It starts in state 52 with the reason as
 * its error message, version queries return "Invalid" except the required version, which is empty,
 * and initMain throws.
 */
package com.velvovik.internal.impl

import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationInfo

internal class InvalidAdapter(net: String, reason: String) : MediationAdapter(net) {

    init {
        state = 52
        errorMessage = reason
    }

    override fun getVerifyError(): String = "Invalid"

    override fun getAdapterVersion(): String = "Invalid"

    override fun getRequiredVersion(): String = ""

    override fun getVersionAndVerify(): String = "Invalid"

    override fun prepareSettings(info: MediationInfo) {}

    override fun initMain() {
        throw NotImplementedError("Invalid")
    }
}
