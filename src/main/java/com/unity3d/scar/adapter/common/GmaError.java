/*
 * Builds ad errors in the "GMA" domain from ad metadata. Each factory formats a message naming the
 * placement. It then passes the placement id, the query id and that message as the arguments array
 * to the parent error, together with a GMAEvent category.
 */
package com.unity3d.scar.adapter.common;

public final class GmaError extends WebViewAdsError {
    public GmaError(Enum category, String message, Object[] arguments) {
        super(category, message, arguments);
    }

    public static GmaError adNotLoadedError(ads.AdMetadata metadata) {
        String message = String.format("Cannot show ad that is not loaded for placement %s", metadata.placementId);
        // The message appears both as the error text and as the last argument.
        return new GmaError(GMAEvent.AD_NOT_LOADED_ERROR, message, new Object[]{metadata.placementId, metadata.queryId, message});
    }

    public static GmaError queryNotFoundError(ads.AdMetadata metadata) {
        String message = String.format("Missing queryInfoMetadata for ad %s", metadata.placementId);
        return new GmaError(GMAEvent.QUERY_NOT_FOUND_ERROR, message, new Object[]{metadata.placementId, metadata.queryId, message});
    }

    @Override
    public final String getDomain() {
        return "GMA";
    }
}
