/*
 * Protobuf lite builder for the ad player config request. It starts from the message's default
 * instance, and each setter copies that instance before writing one field to it.
 */
package ads.request;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import gateway.v1.AdPlayerConfigRequestOuterClass$AdPlayerConfigRequest;

public final class AdPlayerConfigRequestBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public AdPlayerConfigRequestBuilder() {
        super(AdPlayerConfigRequestOuterClass$AdPlayerConfigRequest.DEFAULT_INSTANCE);
    }

    public final void setConfigurationToken(ByteString value) {
        // copyOnWrite must run before the write so that the builder changes its own copy of the
        // message and not one it has already handed out.
        copyOnWrite();
        ((AdPlayerConfigRequestOuterClass$AdPlayerConfigRequest) this.instance).setConfigurationToken(value);
    }

    public final void setImpressionOpportunityId(ByteString value) {
        copyOnWrite();
        ((AdPlayerConfigRequestOuterClass$AdPlayerConfigRequest) this.instance).setImpressionOpportunityId(value);
    }

    public final void setPlacementId(String value) {
        copyOnWrite();
        ((AdPlayerConfigRequestOuterClass$AdPlayerConfigRequest) this.instance).setPlacementId(value);
    }
}
