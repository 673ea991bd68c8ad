/*
 * Protobuf lite builder for the initialization-completed event request, which holds a static and a
 * dynamic device info message. Both setters copy the builder's instance before writing to it, so
 * they can be called in either order and messages built earlier stay unchanged.
 */
package ads.request;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import gateway.v1.DynamicDeviceInfoOuterClass$DynamicDeviceInfo;
import gateway.v1.InitializationCompletedEventRequestOuterClass$InitializationCompletedEventRequest;
import gateway.v1.StaticDeviceInfoOuterClass$StaticDeviceInfo;

public final class InitializationCompletedEventRequestBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public InitializationCompletedEventRequestBuilder() {
        super(InitializationCompletedEventRequestOuterClass$InitializationCompletedEventRequest.DEFAULT_INSTANCE);
    }

    /**
     * The dynamic device info is passed as a finished message and stored as a field of the
     * request.
     */
    public final void setDynamicDeviceInfo(DynamicDeviceInfoOuterClass$DynamicDeviceInfo value) {
        copyOnWrite();
        ((InitializationCompletedEventRequestOuterClass$InitializationCompletedEventRequest) this.instance).setDynamicDeviceInfo(value);
    }

    /**
     * Set apart from the dynamic info; neither setter clears or depends on the other.
     */
    public final void setStaticDeviceInfo(StaticDeviceInfoOuterClass$StaticDeviceInfo value) {
        copyOnWrite();
        ((InitializationCompletedEventRequestOuterClass$InitializationCompletedEventRequest) this.instance).setStaticDeviceInfo(value);
    }
}
