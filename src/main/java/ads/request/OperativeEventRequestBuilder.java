package ads.request;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import gateway.v1.CampaignStateOuterClass$CampaignState;
import gateway.v1.DynamicDeviceInfoOuterClass$DynamicDeviceInfo;
import gateway.v1.OperativeEventRequestOuterClass$OperativeEventRequest;
import gateway.v1.SessionCountersOuterClass$SessionCounters;
import gateway.v1.StaticDeviceInfoOuterClass$StaticDeviceInfo;

/**
 * Builder for OperativeEventRequest. Every setter follows the same rule: call copyOnWrite() first,
 * then replace one field on the message being built.
 */
public final class OperativeEventRequestBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    /**
     * Starts from the shared default instance, so no field may be written until copyOnWrite() has
     * given this builder its own copy.
     */
    public OperativeEventRequestBuilder() {
        super(OperativeEventRequestOuterClass$OperativeEventRequest.DEFAULT_INSTANCE);
    }

    public final void setAdditionalData2(ByteString value) {
        // This must come before the write. It swaps in a private copy, so the default instance and
        // any message already built from this builder are left unchanged.
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setAdditionalData(value);
    }

    public final void setCampaignState3(CampaignStateOuterClass$CampaignState campaignStateOuterClass$CampaignState) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setCampaignState(campaignStateOuterClass$CampaignState);
    }

    public final void setDynamicDeviceInfo3(DynamicDeviceInfoOuterClass$DynamicDeviceInfo dynamicDeviceInfoOuterClass$DynamicDeviceInfo) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setDynamicDeviceInfo(dynamicDeviceInfoOuterClass$DynamicDeviceInfo);
    }

    public final void setEventId2(ByteString value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setEventId(value);
    }

    public final void setEventType2(EventType eventType) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setEventType(eventType);
    }

    public final void setImpressionOpportunityId3(ByteString value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setImpressionOpportunityId(value);
    }

    public final void setSessionCounters3(SessionCountersOuterClass$SessionCounters sessionCountersOuterClass$SessionCounters) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setSessionCounters(sessionCountersOuterClass$SessionCounters);
    }

    /**
     * The session id is the only text field here; the other identifiers are raw bytes.
     */
    public final void setSid2(String value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setSid(value);
    }

    public final void setStaticDeviceInfo3(StaticDeviceInfoOuterClass$StaticDeviceInfo staticDeviceInfoOuterClass$StaticDeviceInfo) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setStaticDeviceInfo(staticDeviceInfoOuterClass$StaticDeviceInfo);
    }

    public final void setTrackingToken2(ByteString value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setTrackingToken(value);
    }
}
