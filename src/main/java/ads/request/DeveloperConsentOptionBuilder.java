/*
 * Protobuf lite builder for one developer consent option, with a getter and setters for its type,
 * custom type name and chosen value. Each setter calls copyOnWrite before writing, so messages
 * built earlier keep their contents.
 */
package ads.request;

import com.google.protobuf.GeneratedMessageLite;

import gateway.v1.DeveloperConsentOuterClass$DeveloperConsentOption;

public final class DeveloperConsentOptionBuilder extends GeneratedMessageLite.Builder implements DeveloperConsentOptionOrBuilder {
    public DeveloperConsentOptionBuilder() {
        super(DeveloperConsentOuterClass$DeveloperConsentOption.DEFAULT_INSTANCE);
    }

    /**
     * Reads the builder's current instance without copying it, so it shows the effect of any
     * setter called so far.
     */
    public final DeveloperConsentType getType() {
        return ((DeveloperConsentOuterClass$DeveloperConsentOption) this.instance).getType();
    }

    /**
     * The custom type name is only one field; the type enum is set separately through setType.
     */
    public final void setCustomType(String value) {
        copyOnWrite();
        ((DeveloperConsentOuterClass$DeveloperConsentOption) this.instance).setCustomType(value);
    }

    /**
     * setCustomType does not touch this field, so the type enum must be set here separately.
     */
    public final void setType(DeveloperConsentType developerConsentType) {
        copyOnWrite();
        ((DeveloperConsentOuterClass$DeveloperConsentOption) this.instance).setType(developerConsentType);
    }

    public final void setValue(DeveloperConsentChoice developerConsentChoice) {
        copyOnWrite();
        ((DeveloperConsentOuterClass$DeveloperConsentOption) this.instance).setValue(developerConsentChoice);
    }
}
