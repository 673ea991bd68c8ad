package ads.request;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import gateway.v1.WebviewConfiguration$WebViewConfiguration;

/**
 * Protobuf lite builder for the web view configuration; it starts from the default instance and
 * adds no setters.
 */
public final class WebViewConfigurationBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public WebViewConfigurationBuilder() {
        super(WebviewConfiguration$WebViewConfiguration.DEFAULT_INSTANCE);
    }
}
