/*
 * Wraps another AdInfo, copying its type, identifiers and accuracy, renaming the network for AdMob
 * identifiers that contain '/', and keeping a per-impression price that cpm scales back to
 * per-thousand.
 */
package com.velvovik.internal.content

import app.ads.AdInfo
import app.ads.AdType
import com.velvovik.internal.services.CASServices
import kotlin.math.round

internal class ContentAdInfo(
    ad: AdInfo,
    cpm: Double,
    override val priceAccuracy: Int
) : AdInfo {

    constructor(ad: AdInfo) : this(ad, ad.cpm / 1000.0, ad.priceAccuracy)

    override val adType: AdType = ad.adType

    override val identifier: String = ad.identifier

    override val creativeIdentifier: String? = ad.creativeIdentifier

    override val network: String = if (ad.network == "AdMob" && identifier.contains('/')) {
        "DSPExchange"
    } else ad.network

    /**
     * Accuracy 2 zeroes the price; otherwise cpm 1.2345678 becomes 0.0012345678 in the
     * constructor, rounds to 0.001235 with multiplier 1, and cpm then reports 1.235.
     */
    val cpmValue = if (priceAccuracy == 2) {
        0.0
    } else {
        val analytics = CASServices.analytics
        val multiplier = if ((analytics.flags and 0x200) == 0x200) {
            analytics.priceMultiplier
        } else 1f
        // Round to 1/1,000,000 USD
        round(cpm * multiplier * 1000000.0) / 1000000.0
    }

    override val cpm: Double
        get() = cpmValue * 1000.0

}
