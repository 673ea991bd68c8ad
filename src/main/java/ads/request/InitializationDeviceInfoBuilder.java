/*
 * Protobuf lite builder for the device info sent with an initialization request, made up of four
 * string fields: bundle id, device make, device model and OS version. Each setter calls
 * copyOnWrite before it writes, so messages built earlier stay unchanged.
 */
package ads.request;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import gateway.v1.InitializationRequestOuterClass$InitializationDeviceInfo;

public final class InitializationDeviceInfoBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public InitializationDeviceInfoBuilder() {
        super(InitializationRequestOuterClass$InitializationDeviceInfo.DEFAULT_INSTANCE);
    }

    /**
     * The setters return void, so they cannot be chained and each one needs its own call on the
     * builder.
     */
    public final void setBundleId(String value) {
        copyOnWrite();
        ((InitializationRequestOuterClass$InitializationDeviceInfo) this.instance).setBundleId(value);
    }

    public final void setDeviceMake(String value) {
        copyOnWrite();
        ((InitializationRequestOuterClass$InitializationDeviceInfo) this.instance).setDeviceMake(value);
    }

    public final void setDeviceModel(String value) {
        copyOnWrite();
        ((InitializationRequestOuterClass$InitializationDeviceInfo) this.instance).setDeviceModel(value);
    }

    public final void setOsVersion(String value) {
        copyOnWrite();
        ((InitializationRequestOuterClass$InitializationDeviceInfo) this.instance).setOsVersion(value);
    }
}
