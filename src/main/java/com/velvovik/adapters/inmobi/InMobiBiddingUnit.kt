/*
 * Runs a bid for one InMobi placement. loadBid picks one of two agent classes by size and posts a
 * kind-0 InMobiTask to the main thread, which makes that agent load the ad. onAdLoaded takes
 * results only from the current agent and hands them to a background task.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.internal.bidding.BidRequest
import com.velvovik.mediation.BiddingData
import com.velvovik.mediation.MediationAd
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.ThreadHelper
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus

class InMobiBiddingUnit(
    size: Int,
    data: BiddingData,
    val placementId: Long
) : BiddingUnit(placementId.toString(), size, data) {

    override fun loadBid(request: BidRequest) {
        // A size of 1 selects InMobiBidding, and any other size selects InMobiBiddingSecondary;
        // each call replaces the previous agent.
        agent = if (size == 1) {
            InMobiBidding(placementId, this)
        } else {
            InMobiBiddingSecondary(placementId, this)
        }
        ThreadHelper.postOnMain(InMobiTask(0, this, request.context))
    }

    fun onAdLoaded(agent: MediationAd, info: AdMetaInfo) {
        // Callbacks from an agent replaced by a later loadBid are dropped.
        if (this.agent != agent) return
        val status = InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_ERROR)
        ThreadHelper.postInBackground(androidx.room.e_2(this, info, status, 4))
    }

    override fun requireAgent(): MediationAd {
        // Throws NullPointerException if called before loadBid has set an agent.
        return agent!!
    }
}
