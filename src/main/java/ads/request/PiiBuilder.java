/*
 * Protobuf lite builder for the PII message, which holds two advertising identifiers as byte
 * strings. Each setter copies the builder's instance before writing to it.
 */
package ads.request;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import gateway.v1.PiiOuterClass$Pii;

public final class PiiBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public PiiBuilder() {
        super(PiiOuterClass$Pii.DEFAULT_INSTANCE);
    }

    public final void setAdvertisingId(ByteString value) {
        copyOnWrite();
        ((PiiOuterClass$Pii) this.instance).setAdvertisingId(value);
    }

    public final void setOpenAdvertisingTrackingId(ByteString value) {
        copyOnWrite();
        ((PiiOuterClass$Pii) this.instance).setOpenAdvertisingTrackingId(value);
    }
}
