/*
 * Marker interface for the consent option builder that adds nothing to MessageLiteOrBuilder.
 */
package ads.request;

import com.google.protobuf.MessageLiteOrBuilder;

public interface DeveloperConsentOptionOrBuilder extends MessageLiteOrBuilder {
}
