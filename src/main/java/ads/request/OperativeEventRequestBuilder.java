/*
 * Protobuf lite builder for an operative event request. It gathers the event's ids and tokens, its
 * type, campaign state, session counters, device info and extra data into a single message. Each
 * setter calls copyOnWrite and then writes one field of the builder's instance, so messages
 * already built from it stay unchanged. The setters are independent and return void, so they can
 * be called in any order but not chained.
 */
package ads.request;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import gateway.v1.CampaignStateOuterClass$CampaignState;
import gateway.v1.DynamicDeviceInfoOuterClass$DynamicDeviceInfo;
import gateway.v1.OperativeEventRequestOuterClass$OperativeEventRequest;
import gateway.v1.SessionCountersOuterClass$SessionCounters;
import gateway.v1.StaticDeviceInfoOuterClass$StaticDeviceInfo;

public final class OperativeEventRequestBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public OperativeEventRequestBuilder() {
        super(OperativeEventRequestOuterClass$OperativeEventRequest.DEFAULT_INSTANCE);
    }

    /**
     * The additional data is kept as raw bytes in a ByteString, with no parsing or checking here.
     */
    public final void setAdditionalData(ByteString value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setAdditionalData(value);
    }

    /**
     * Campaign state, session counters and both device infos are stored as whole nested messages.
     */
    public final void setCampaignState(CampaignStateOuterClass$CampaignState value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setCampaignState(value);
    }

    public final void setDynamicDeviceInfo(DynamicDeviceInfoOuterClass$DynamicDeviceInfo value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setDynamicDeviceInfo(value);
    }

    /**
     * Event id, impression opportunity id and tracking token are all byte strings, while sid is a
     * Java String.
     */
    public final void setEventId(ByteString value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setEventId(value);
    }

    /**
     * Stores the enum constant given; nothing here rejects UNRECOGNIZED or an unspecified type.
     */
    public final void setEventType(EventType eventType) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setEventType(eventType);
    }

    public final void setImpressionOpportunityId(ByteString value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setImpressionOpportunityId(value);
    }

    public final void setSessionCounters(SessionCountersOuterClass$SessionCounters value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setSessionCounters(value);
    }

    public final void setSid(String value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setSid(value);
    }

    public final void setStaticDeviceInfo(StaticDeviceInfoOuterClass$StaticDeviceInfo value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setStaticDeviceInfo(value);
    }

    public final void setTrackingToken(ByteString value) {
        copyOnWrite();
        ((OperativeEventRequestOuterClass$OperativeEventRequest) this.instance).setTrackingToken(value);
    }
}
