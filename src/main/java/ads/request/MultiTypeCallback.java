/*
 * Implements protobuf enum lookup, list element conversion and a value consumer in one class, and
 * the int kind chosen at construction decides how each call behaves. findValueByNumber maps wire
 * numbers to enum constants and returns null for numbers it does not know. convert maps boxed
 * Integers and substitutes UNRECOGNIZED instead of null. accept either drops its value or passes
 * it to onError, which sends it to ErrorHooks. Every method switches on kind each time it runs, so
 * the field's value at the moment of the call decides the result.
 */
package ads.request;

import com.google.protobuf.Internal;

import exceptions.MissingErrorHandlerException;
import functions.ValueConsumer;
import plugins.ErrorHooks;

/** Shared implementation of several small callbacks; {@code kind} selects which one an instance acts as. */
public final class MultiTypeCallback implements Internal.EnumLiteMap, Internal.ListAdapter.Converter, ValueConsumer {
    /**
     * Public and not final, and read on every call, so changing it after construction switches the
     * behavior of an existing instance.
     */
    public int kind;

    /**
     * Keeps any kind as given; kinds such as 0, 2, 3, 5, 11, 20, 21 and 22 can only be reached
     * through this constructor.
     */
    public MultiTypeCallback(int kind) {
        this.kind = kind;
    }

    // Kinds not listed here fall back to kind 1.
    public MultiTypeCallback(int kind, int unused) {
        switch (kind) {
            case 4:
            case 6:
            case 7:
            case 8:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                this.kind = kind;
                return;
            default:
                this.kind = 1;
                return;
        }
    }

    /**
     * Kind 21 reports e unchanged. Any other kind wraps it in MissingErrorHandlerException, and a
     * null e gets a new NullPointerException as the cause.
     */
    public final void onError(Throwable e) {
        switch (kind) {
            case 21:
                ErrorHooks.onError(e);
                return;
            default:
                ErrorHooks.onError(new MissingErrorHandlerException("The exception was not handled due to missing onError handler in the subscribe() method call. Further reading: https://github.com/ReactiveX/RxJava/wiki/Error-Handling | " + e, e == null ? new NullPointerException() : e));
                return;
        }
    }

    @Override
    public final void accept(Object value) {
        // Kind 20 discards the value. Every other kind casts it to Throwable, so a value of any
        // other type throws ClassCastException.
        switch (kind) {
            case 20:
                break;
            case 21:
                onError((Throwable) value);
                break;
            default:
                onError((Throwable) value);
                break;
        }
    }

    @Override
    public final Object convert(Object value) {
        ConsentOption consentOption;
        // value must be a non-null Integer, because null fails when unboxed. A number with no
        // constant maps to UNRECOGNIZED rather than null, so a value is always returned.
        switch (kind) {
            // Only 0 and 1 have DiagnosticTagType constants here. For example, 5 leaves the local
            // null and UNRECOGNIZED is returned.
            case 3:
                DiagnosticTagType diagnosticTagType = null;
                switch (((Integer) value).intValue()) {
                    case 0:
                        diagnosticTagType = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_UNSPECIFIED;
                        break;
                    case 1:
                        diagnosticTagType = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_CUSTOM;
                        break;
                }
                return diagnosticTagType == null ? DiagnosticTagType.UNRECOGNIZED : diagnosticTagType;
            default:
                // Kinds other than 3, including 1, convert through ConsentOption, with the same
                // UNRECOGNIZED fallback.
                consentOption = ConsentOption.forNumber((Integer) value);
                return consentOption == null ? ConsentOption.UNRECOGNIZED : consentOption;
        }
    }

    @Override
    public final Internal.EnumLite findValueByNumber(int number) {
        Internal.EnumLite value;
        // Always null; every inner default branch returns it to report an unmatched number.
        Internal.EnumLite unknown = null;
        switch (kind) {
            case 0:
                switch (number) {
                    case 0:
                        value = DeveloperConsentType.DEVELOPER_CONSENT_TYPE_UNSPECIFIED;
                        break;
                    case 1:
                        value = DeveloperConsentType.DEVELOPER_CONSENT_TYPE_CUSTOM;
                        break;
                    case 2:
                        value = DeveloperConsentType.DEVELOPER_CONSENT_TYPE_NON_BEHAVIORAL;
                        break;
                    case 3:
                        value = DeveloperConsentType.DEVELOPER_CONSENT_TYPE_PIPL_CONSENT;
                        break;
                    case 4:
                        value = DeveloperConsentType.DEVELOPER_CONSENT_TYPE_PRIVACY_CONSENT;
                        break;
                    case 5:
                        value = DeveloperConsentType.DEVELOPER_CONSENT_TYPE_GDPR_CONSENT;
                        break;
                    case 6:
                        value = DeveloperConsentType.DEVELOPER_CONSENT_TYPE_USER_OVER_AGE_LIMIT;
                        break;
                    default:
                        value = unknown;
                        break;
                }
                return value;
            case 2:
                // Returns whatever ConsentOption.forNumber gives, with no UNRECOGNIZED
                // substitution.
                return ConsentOption.forNumber(number);
            case 5:
                switch (number) {
                    case 0:
                        value = ConnectionType.CONNECTION_TYPE_UNSPECIFIED;
                        break;
                    case 1:
                        value = ConnectionType.CONNECTION_TYPE_WIFI;
                        break;
                    case 2:
                        value = ConnectionType.CONNECTION_TYPE_CELLULAR;
                        break;
                    default:
                        value = unknown;
                        break;
                }
                return value;
            case 11:
                switch (number) {
                    case 0:
                        value = OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_UNSPECIFIED;
                        break;
                    case 1:
                        value = OperativeEventErrorType.OPERATIVE_EVENT_ERROR_TYPE_TIMEOUT;
                        break;
                    default:
                        value = unknown;
                        break;
                }
                return value;
            // Any kind without its own case, including 1 from the fallback constructor, resolves
            // numbers as StoreType.
            default:
                switch (number) {
                    case 0:
                        value = StoreType.STORE_TYPE_UNSPECIFIED;
                        break;
                    case 1:
                        value = StoreType.STORE_TYPE_CUSTOM;
                        break;
                    case 2:
                        value = StoreType.STORE_TYPE_APPLE_APP_STORE;
                        break;
                    case 3:
                        value = StoreType.STORE_TYPE_GOOGLE_PLAY;
                        break;
                    default:
                        value = unknown;
                        break;
                }
                return value;
        }
    }

    @Override
    public final String toString() {
        // Only kinds 20 and 22 get fixed names; every other kind uses Object's default
        // class-and-hash form.
        switch (kind) {
            case 20:
                return "EmptyConsumer";
            case 22:
                return "IdentityFunction";
            default:
                return super.toString();
        }
    }
}
