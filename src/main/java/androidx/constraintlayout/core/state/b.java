/*
 * Gathers many small callbacks into one class whose final kind value, set at construction, selects
 * what each implemented interface method does: easing curves, player listener events, value
 * checks, cursor mapping for an event store, component factories, and rebuilding player objects
 * from Android Bundles. Each method switches on kind on its own, so one kind value only means
 * something to some of the methods, and any kind a method does not list takes that method's
 * fallback branch. Instances hold no state beyond kind, so one instance can be shared freely. The
 * only internal hand-off is apply with kind 21, which runs a query and passes the cursor to a new
 * instance of kind 25 to turn rows into destinations. The bundle readers call the CREATOR objects
 * of nested types, so a media entry bundle is rebuilt from its own sub-bundles.
 */
package androidx.constraintlayout.core.state;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.arch.core.util.Function;

import analytics.AnalyticsObserver;
import analytics.CreatorSwitch;

import audio.AudioSettings;

import bounds.BoundProvider;
import bounds.Bounds;

import callbacks.FailureListener;

import checks.Checks;

import com.applovin.impl.qb_2;
import com.applovin.impl.ql;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.ur;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import common.CommonUtil;

import components.ComponentCreator;
import components.LazyValue;
import components.TypeKey;

import config.Config;

import app.data.query.VideoDao;

import encoding.PayloadEncoding;
import encoding.ValueMapper;

import eventstore.EventStore;
import eventstore.StoreFunction;

import executors.InlineExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import persistence.StoreException;

import player.BundleReader;
import player.BundleSerializable;
import player.Clipping;
import player.ClippingBuilder;
import player.ClippingState;
import player.DetailsBuilder;
import player.FormatBuilder;
import player.LikeScore;
import player.LiveSettings;
import player.MediaDetails;
import player.MediaEntry;
import player.MediaFormat;
import player.OperationTimeout;
import player.PercentScore;
import player.PlaybackFailure;
import player.PlayerCore;
import player.PlayerListener;
import player.RequestInfo;
import player.Score;
import player.StarScore;
import player.ThumbScore;
import player.TimelinePeriod;
import player.TimelineWindow;
import player.TrackGroupInfo;

import priority.PriorityCodes;

import settings.SettingsStore;

import support.Flags;
import support.IterationListener;
import support.ListenerEvent;
import support.Platform;
import support.ValueConsumer;

import tasks.Task;

import text.Strings;

import tracks.TrackGroupData;

import transport.Destination;
import transport.DestinationBuilder;

import validation.ListValidator;
import validation.Validator;
import validation.Validators;
import validation.ValueTester;

import versions.VersionEntry;
import versions.VersionPublisher;
import versions.VersionRegistry;

import video.ColorDetails;

public final class b implements Interpolator, qb_2.b, Function,
    ValueMapper, StoreFunction, ComponentCreator, BundleReader, ListenerEvent, IterationListener, ValueConsumer,
    FailureListener, ListValidator, ValueTester, Validator, BoundProvider {
  /**
   * Selector read by every switch below; for example kind 25 means "map transport rows" in apply
   * but falls to the default branch in create.
   */
  public final int kind;

  public b(int kind) {
    this.kind = kind;
  }

  /**
   * Casts the argument to the ad view type and passes it to ur.b; any other argument type throws
   * ClassCastException.
   */
  @Override
  public final void a(Object obj) {
    com.applovin.impl.adview.b view = (com.applovin.impl.adview.b) obj;
    ur.b(view);
  }

  /**
   * Returns Integer.MAX_VALUE for every kind and every state of Bounds.
   */
  @Override
  public final int getBound() {
    int base = Bounds.base;
    return Integer.MAX_VALUE;
  }

  /**
   * Accepts every list, including an empty one, for every kind.
   */
  @Override
  public final boolean isValid(List list) {
    b validator = Validators.DEFAULT;
    return true;
  }

  /**
   * Kinds 0 to 5 each pick a separate Transition curve; every other kind, including negative ones,
   * uses Transition.e.
   */
  @Override
  public final float getInterpolation(float value) {
    switch (kind) {
      case 0: return Transition.c(value);
      case 1: return Transition.d(value);
      case 2: return Transition.a(value);
      case 3: return Transition.b(value);
      case 4: return Transition.g(value);
      case 5: return Transition.h(value);
      default: return Transition.e(value);
    }
  }

  /**
   * Kind 2 reports a playback failure built from a fresh timeout object, kind 3 reports a
   * processed seek, and every other kind reports the first rendered frame.
   */
  @Override
  public final void invoke(Object obj) {
    PlayerListener listener = (PlayerListener) obj;
    switch (kind) {
      case 2:
        int state = PlayerCore.state;
        OperationTimeout timeout = new OperationTimeout(1);
        listener.onPlayerError(new PlaybackFailure(2, timeout, 1003));
        return;
      case 3:
        listener.onSeekProcessed();
        return;
      default:
        listener.onRenderedFirstFrame();
    }
  }

  /**
   * Runs the task on the calling thread before returning, whatever the kind.
   */
  @Override
  public final void accept(Object obj) {
    ((Task) obj).execute();
  }

  /**
   * Outcome depends only on kind and the argument; kinds 3, 4, 8 and 9 accept anything, the string
   * kinds reject only the empty string, and all remaining kinds treat the argument as a Long.
   */
  @Override
  public final boolean test(Object obj) {
    switch (kind) {
      case 3: {
        b validator = Validators.DEFAULT;
        return true;
      }
      case 4: {
        String str = (String) obj;
        b validator = Validators.DEFAULT;
        return true;
      }
      // These two kinds accept any value, even null, since the argument is never touched.
      case 8:
      case 9:
        return true;
      case 10:
        // Kinds 10, 11 and 12 accept exactly the non-empty strings; "a" passes, "" fails, and a
        // null argument throws.
        return !((String) obj).isEmpty();
      case 11:
        return ((String) obj).length() > 0;
      case 12:
        return ((String) obj).length() > 0;
      case 15:
      case 17:
      case 19:
      case 21:
        // Same rule as the kinds above written as length at least one, so "x" passes and "" fails.
        return ((String) obj).length() >= 1;
      case 23: {
        // Unboxing means the argument must be a non-null Long; a null or another type throws
        // instead of returning false.
        long number = (Long) obj;
        SettingsStore store = Config.store;
        // Zero is accepted, so 0 passes and -1 fails.
        return number >= 0L;
      }
      case 25: {
        long number = (Long) obj;
        SettingsStore store = Config.store;
        return number >= 0L;
      }
      case 27: {
        long number = (Long) obj;
        SettingsStore store = Config.store;
        return number >= 0L;
      }
      default: {
        long number = (Long) obj;
        SettingsStore store = Config.store;
        // Any kind not listed above lands here, so those kinds also require a non-null Long and
        // accept values from zero upward.
        return number >= 0L;
      }
    }
  }

  @Override
  public final void onFailure(Exception exc) {
    // Failures are ignored.
  }

  /**
   * Only casts the argument, so an argument that is not an AnalyticsObserver throws
   * ClassCastException; nothing else happens.
   */
  @Override
  public final void onIterationFinished(Object obj, Flags flags) {
    AnalyticsObserver observer = (AnalyticsObserver) obj;
  }

  /**
   * Kinds 8 to 18 forward a ql argument to a static helper; kinds 21 to 28 work with the event
   * store database or its cursors; every other kind joins blob rows into one byte array.
   */
  @Override
  public final Object apply(Object obj) {
    // Starts as null so kinds 23 and 28 can tell an empty cursor from a row.
    Long value = null;
    switch (kind) {
      case 8: return com.applovin.impl.sdk.ad.b.U((ql)obj);
      case 9: return com.applovin.impl.sdk.ad.b.E((ql)obj);
      case 10: return com.applovin.impl.sdk.ad.b.I((ql)obj);
      case 11: return com.applovin.impl.sdk.ad.b.Q((ql)obj);
      case 12: return com.applovin.impl.sdk.ad.b.y((ql)obj);
      case 13: return com.applovin.impl.sdk.ad.b.K((ql)obj);
      case 14: return com.applovin.impl.sdk.ad.b.x((ql)obj);
      case 15: return com.applovin.impl.sdk.ad.b.O((ql)obj);
      case 16: return com.applovin.impl.sdk.ad.b.H((ql)obj);
      case 17: return com.applovin.impl.sdk.ad.b.F((ql)obj);
      case 18: return AppLovinNativeAdImpl.x((ql)obj);
      case 21: {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        PayloadEncoding encoding = EventStore.encoding;
        // DISTINCT over the join keeps one row per context that has events, so a context with ten
        // events yields one destination and a context with none yields nothing; columns are read
        // by position 0 to 3, which kind 25 relies on.
        return (List) EventStore.withCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new b(25));
      }
      case 22: {
        Throwable cause = (Throwable) obj;
        PayloadEncoding encoding = EventStore.encoding;
        // Throws rather than returns, so callers see a StoreException that keeps the timeout
        // cause.
        throw new StoreException("Timed out while trying to open db.", cause);
      }
      case 23: {
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = EventStore.encoding;
        // Reads only the first column of the first row; later rows are ignored.
        if (cursor.moveToNext()) {
          value = Long.valueOf(cursor.getLong(0));
        }
        // An empty cursor yields 0 here, unlike kind 28, which yields null.
        return Long.valueOf(value != null ? value.longValue() : 0L);
      }
      case 24: {
        Throwable cause = (Throwable) obj;
        PayloadEncoding encoding = EventStore.encoding;
        // Like kind 22, the cause is kept inside the thrown StoreException.
        throw new StoreException("Timed out while trying to acquire the lock.", cause);
      }
      case 25: {
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = EventStore.encoding;
        ArrayList destinations = new ArrayList();
        // Column 0 (the id) is skipped; columns 1 to 3 must follow the order selected by kind 21.
        while (cursor.moveToNext()) {
          DestinationBuilder builder = Destination.builder();
          builder.setBackendName(cursor.getString(1));
          builder.setPriority(PriorityCodes.fromInt(cursor.getInt(2)));
          String extras = cursor.getString(3);
          // Extras are stored as Base64 text; a null column stays null instead of becoming an
          // empty array.
          builder.extras = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
          destinations.add(builder.build());
        }
        return destinations;
      }
      case 26: {
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = EventStore.encoding;
        // True when the query returned at least one row; the cursor position is not moved.
        return cursor.getCount() > 0;
      }
      // Advances the cursor, so the result says whether one more row existed after the current
      // position.
      case 27: return Boolean.valueOf(((Cursor) obj).moveToNext());
      case 28: {
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = EventStore.encoding;
        if (cursor.moveToNext()) {
          value = Long.valueOf(cursor.getLong(0));
        }
        // Returns null for an empty cursor, letting callers tell "no row" apart from a stored 0.
        return value;
      }
      default:
    }
    // Reached by every kind the switch does not return or throw for; column 0 of each row must
    // hold a blob.
    Cursor cursor = (Cursor) obj;
    PayloadEncoding encoding = EventStore.encoding;
    ArrayList chunks = new ArrayList();
    int totalLength = 0;
    // First pass collects chunks and adds up their sizes so the output array is allocated once at
    // its exact length.
    while (cursor.moveToNext()) {
      byte[] blob = cursor.getBlob(0);
      chunks.add(blob);
      totalLength += blob.length;
    }
    byte[] joined = new byte[totalLength];
    int offset = 0;
    // Second pass copies each chunk after the previous one; chunks of 3 and 5 bytes give an 8-byte
    // array with the second chunk starting at offset 3, and an empty cursor gives a zero-length
    // array.
    for (int index = 0; index < chunks.size(); index++) {
      byte[] chunk = (byte[]) chunks.get(index);
      System.arraycopy(chunk, 0, joined, offset, chunk.length);
      offset += chunk.length;
    }
    return joined;
  }

  /**
   * Kinds 0 to 2 return executors already held by the executors registrar, kind 3 an inline
   * executor, kind 7 a version publisher, and the other kinds hand the container to registrar
   * factory methods.
   */
  @Override
  public final Object create(com.velvovik.internal.integration.i_2 container) {
    switch (kind) {
      case 0: return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
      case 1: return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
      case 2: return (ScheduledExecutorService) ExecutorsRegistrar.b_3.get();
      case 3: {
        LazyValue lazy = ExecutorsRegistrar.a;
        // Kind 3 returns the shared inline executor instance rather than a new object.
        return InlineExecutor.INSTANCE;
      }
      case 4: return TransportRegistrar.a(container);
      case 5: return FirebaseInstallationsRegistrar.a(container);
      case 6: return FirebaseMessagingRegistrar.a(container);
      case 7: {
        // Collects every VersionEntry the container holds so the publisher receives the full set.
        Set entries = container.e(TypeKey.of(VersionEntry.class));
        VersionRegistry registry = VersionRegistry.instance;
        // First check skips the lock once the registry exists.
        if (registry == null) {
          synchronized (VersionRegistry.class) {
            // Reads again under the lock because another thread may have created the registry
            // between the first check and acquiring the lock; without this a second registry could
            // replace the first.
            registry = VersionRegistry.instance;
            if (registry == null) {
              registry = new VersionRegistry(0, 0);
              VersionRegistry.instance = registry;
            }
          }
        }
        // Each call builds a new publisher, but all of them share the one registry.
        return new VersionPublisher(entries, registry);
      }
      case 8: return FirebaseSessionsRegistrar.e(container);
      case 9: return FirebaseSessionsRegistrar.b(container);
      case 10: return FirebaseSessionsRegistrar.d(container);
      case 11: return FirebaseSessionsRegistrar.f(container);
      case 12: return FirebaseSessionsRegistrar.c(container);
      // Kind 13 and every unlisted kind use this factory.
      default: return FirebaseSessionsRegistrar.a(container);
    }
  }

  /**
   * Each case rebuilds one player type from the keys its writer stored, using a default when a key
   * is absent; kinds not listed below build audio settings.
   */
  @Override
  public final BundleSerializable fromBundle(Bundle bundle) {
    switch (kind) {
      case 5: {
        MediaFormat defaults = MediaFormat.DEFAULT;
        FormatBuilder builder = new FormatBuilder();
        // Setting the class loader before any read lets parcelable values such as metadata be
        // unparcelled with the loader of the common utility class; the reads after this block
        // still expect a non-null bundle.
        if (bundle != null) {
          ClassLoader classLoader = CommonUtil.class.getClassLoader();
          int sdkVersion = Platform.sdkVersion;
          bundle.setClassLoader(classLoader);
        }
        builder.id = bundle.getString(MediaFormat.KEY_ID, defaults.id);
        builder.label = bundle.getString(MediaFormat.KEY_LABEL, defaults.label);
        builder.language = bundle.getString(MediaFormat.KEY_LANGUAGE, defaults.language);
        builder.selectionFlags = bundle.getInt(MediaFormat.KEY_SELECTION_FLAGS, defaults.selectionFlags);
        builder.roleFlags = bundle.getInt(MediaFormat.KEY_ROLE_FLAGS, defaults.roleFlags);
        builder.averageBitrate = bundle.getInt(MediaFormat.KEY_AVERAGE_BITRATE, defaults.averageBitrate);
        builder.peakBitrate = bundle.getInt(MediaFormat.KEY_PEAK_BITRATE, defaults.peakBitrate);
        builder.codecs = bundle.getString(MediaFormat.KEY_CODECS, defaults.codecs);
        Metadata metadata = (Metadata) bundle.getParcelable(MediaFormat.KEY_METADATA);
        // A missing metadata entry falls back to the default format's metadata instead of null.
        builder.metadata = metadata == null ? defaults.metadata : metadata;
        builder.containerMimeType = bundle.getString(MediaFormat.KEY_CONTAINER_MIME, defaults.containerMimeType);
        builder.sampleMimeType = bundle.getString(MediaFormat.KEY_SAMPLE_MIME, defaults.sampleMimeType);
        builder.maxInputSize = bundle.getInt(MediaFormat.KEY_MAX_INPUT_SIZE, defaults.maxInputSize);
        ArrayList initData = new ArrayList();
        int index = 0;
        // Init data is stored one array per key, suffixed with the index in base 36, so index 0
        // reads "_0", index 10 reads "_a" and index 36 reads "_10"; reading stops at the first
        // missing index, so arrays after a gap are not read.
        while (true) {
          byte[] byteArray = bundle.getByteArray(MediaFormat.KEY_INIT_DATA + "_" + Integer.toString(index, Character.MAX_RADIX));
          if (byteArray == null) {
            break;
          }
          initData.add(byteArray);
          index++;
        }
        builder.initData = initData;
        builder.drmInitData = (DrmInitData) bundle.getParcelable(MediaFormat.KEY_DRM_INIT_DATA);
        builder.subsampleOffsetUs = bundle.getLong(MediaFormat.KEY_SUBSAMPLE_OFFSET, defaults.subsampleOffsetUs);
        builder.width = bundle.getInt(MediaFormat.KEY_WIDTH, defaults.width);
        builder.height = bundle.getInt(MediaFormat.KEY_HEIGHT, defaults.height);
        builder.frameRate = bundle.getFloat(MediaFormat.KEY_FRAME_RATE, defaults.frameRate);
        builder.rotationDegrees = bundle.getInt(MediaFormat.KEY_ROTATION, defaults.rotationDegrees);
        builder.pixelWidthHeightRatio = bundle.getFloat(MediaFormat.KEY_PIXEL_RATIO, defaults.pixelWidthHeightRatio);
        builder.projectionData = bundle.getByteArray(MediaFormat.KEY_PROJECTION);
        builder.stereoMode = bundle.getInt(MediaFormat.KEY_STEREO_MODE, defaults.stereoMode);
        Bundle colorBundle = bundle.getBundle(MediaFormat.KEY_COLOR);
        if (colorBundle != null) {
          // Color details are set only when their sub-bundle exists; otherwise the builder keeps
          // its own value.
          builder.colorInfo = (ColorDetails) ColorDetails.CREATOR.fromBundle(colorBundle);
        }
        builder.channelCount = bundle.getInt(MediaFormat.KEY_CHANNELS, defaults.channelCount);
        builder.sampleRate = bundle.getInt(MediaFormat.KEY_SAMPLE_RATE, defaults.sampleRate);
        builder.pcmEncoding = bundle.getInt(MediaFormat.KEY_PCM_ENCODING, defaults.pcmEncoding);
        builder.encoderDelay = bundle.getInt(MediaFormat.KEY_ENCODER_DELAY, defaults.encoderDelay);
        builder.encoderPadding = bundle.getInt(MediaFormat.KEY_ENCODER_PADDING, defaults.encoderPadding);
        builder.accessibilityChannel = bundle.getInt(MediaFormat.KEY_ACCESSIBILITY_CHANNEL, defaults.accessibilityChannel);
        builder.tilesHorizontal = bundle.getInt(MediaFormat.KEY_TILES_HORIZONTAL, defaults.tilesHorizontal);
        builder.tilesVertical = bundle.getInt(MediaFormat.KEY_TILES_VERTICAL, defaults.tilesVertical);
        builder.cryptoType = bundle.getInt(MediaFormat.KEY_CRYPTO_TYPE, defaults.cryptoType);
        return new MediaFormat(builder);
      }
      case 6: {
        String ratedKey = LikeScore.KEY_RATED;
        // The stored rating type must be 0; a bundle for another rating type, or one with no type,
        // fails the argument check.
        Checks.checkArgument(bundle.getInt(Score.KEY_TYPE, -1) == 0);
        // Liked is read only when rated is true, so an unrated bundle gives an unrated score even
        // if a liked flag is present.
        return bundle.getBoolean(LikeScore.KEY_RATED, false) ? new LikeScore(bundle.getBoolean(LikeScore.KEY_LIKED, false)) : new LikeScore();
      }
      case 7: {
        String mediaId = bundle.getString(MediaEntry.KEY_ID, "");
        // Acts as a non-null check on the id, which falls back to the empty string when the key is
        // missing.
        mediaId.getClass();
        Bundle liveBundle = bundle.getBundle(MediaEntry.KEY_LIVE);
        // Each missing sub-bundle falls back to a shared constant rather than null.
        LiveSettings live =
            liveBundle == null
                ? LiveSettings.UNSET
                : (LiveSettings) LiveSettings.CREATOR.fromBundle(liveBundle);
        Bundle detailsBundle = bundle.getBundle(MediaEntry.KEY_DETAILS);
        MediaDetails details =
            detailsBundle == null
                ? MediaDetails.EMPTY
                : (MediaDetails) MediaDetails.CREATOR.fromBundle(detailsBundle);
        Bundle clippingBundle = bundle.getBundle(MediaEntry.KEY_CLIPPING);
        ClippingState clipping =
            clippingBundle == null
                ? ClippingState.UNSET
                : (ClippingState) Clipping.CREATOR.fromBundle(clippingBundle);
        Bundle requestBundle = bundle.getBundle(MediaEntry.KEY_REQUEST);
        RequestInfo request =
            requestBundle == null
                ? RequestInfo.EMPTY
                : (RequestInfo) RequestInfo.CREATOR.fromBundle(requestBundle);
        // The third constructor argument is always null when read from a bundle.
        return new MediaEntry(mediaId, clipping, null, live, details, request);
      }
      case 8: {
        ClippingBuilder builder = new ClippingBuilder();
        Clipping defaults = Clipping.UNSET;
        long startMs = bundle.getLong(Clipping.KEY_START, defaults.startMs);
        // Start must be zero or more; a stored -5 fails the check.
        Checks.checkArgument(startMs >= 0);
        builder.startMs = startMs;
        long endMs = bundle.getLong(Clipping.KEY_END, defaults.endMs);
        // The only negative end accepted is Long.MIN_VALUE; any other negative end, such as -1,
        // fails the check.
        Checks.checkArgument(endMs == Long.MIN_VALUE || endMs >= 0);
        builder.endMs = endMs;
        builder.relativeToLiveWindow = bundle.getBoolean(Clipping.KEY_RELATIVE_TO_LIVE, defaults.relativeToLiveWindow);
        builder.relativeToDefaultPosition = bundle.getBoolean(Clipping.KEY_RELATIVE_TO_DEFAULT, defaults.relativeToDefaultPosition);
        builder.startsAtKeyFrame = bundle.getBoolean(Clipping.KEY_STARTS_AT_KEY_FRAME, defaults.startsAtKeyFrame);
        return new ClippingState(builder);
      }
      // Missing long fields default to C.TIME_UNSET, one above Long.MIN_VALUE, and missing float
      // fields default to C.RATE_UNSET, which is the negative of Float.MAX_VALUE.
      case 9: return new LiveSettings(
          bundle.getLong(LiveSettings.KEY_TARGET_OFFSET, C.TIME_UNSET),
          bundle.getLong(LiveSettings.KEY_MIN_OFFSET, C.TIME_UNSET),
          bundle.getLong(LiveSettings.KEY_MAX_OFFSET, C.TIME_UNSET),
          bundle.getFloat(LiveSettings.KEY_MIN_SPEED, C.RATE_UNSET),
          bundle.getFloat(LiveSettings.KEY_MAX_SPEED, C.RATE_UNSET));
      case 10: {
        VideoDao videoDao = new VideoDao(7, 0);
        // Each missing key leaves its field null; the builder's constructor numbers are passed
        // unchanged.
        videoDao.uri = (Uri) bundle.getParcelable(RequestInfo.KEY_URI);
        videoDao.query = bundle.getString(RequestInfo.KEY_QUERY);
        videoDao.extras = bundle.getBundle(RequestInfo.KEY_EXTRAS);
        return new RequestInfo(videoDao);
      }
      case 11: {
        DetailsBuilder builder = new DetailsBuilder();
        builder.title = bundle.getCharSequence(MediaDetails.KEY_TITLE);
        builder.artist = bundle.getCharSequence(MediaDetails.KEY_ARTIST);
        builder.albumTitle = bundle.getCharSequence(MediaDetails.KEY_ALBUM_TITLE);
        builder.albumArtist = bundle.getCharSequence(MediaDetails.KEY_ALBUM_ARTIST);
        builder.displayTitle = bundle.getCharSequence(MediaDetails.KEY_DISPLAY_TITLE);
        builder.subtitle = bundle.getCharSequence(MediaDetails.KEY_SUBTITLE);
        builder.description = bundle.getCharSequence(MediaDetails.KEY_DESCRIPTION);
        byte[] artworkData = bundle.getByteArray(MediaDetails.KEY_ARTWORK_DATA);
        String artworkTypeKey = MediaDetails.KEY_ARTWORK_TYPE;
        // Checked with containsKey so a missing artwork type stays null instead of reading as 0.
        Integer artworkType = bundle.containsKey(artworkTypeKey) ? Integer.valueOf(bundle.getInt(artworkTypeKey)) : null;
        // Copies the artwork bytes so later changes to the bundle's array do not reach the built
        // details.
        builder.artworkData = artworkData == null ? null : (byte[]) artworkData.clone();
        builder.artworkType = artworkType;
        builder.artworkUri = (Uri) bundle.getParcelable(MediaDetails.KEY_ARTWORK_URI);
        builder.writer = bundle.getCharSequence(MediaDetails.KEY_WRITER);
        builder.composer = bundle.getCharSequence(MediaDetails.KEY_COMPOSER);
        builder.conductor = bundle.getCharSequence(MediaDetails.KEY_CONDUCTOR);
        builder.genre = bundle.getCharSequence(MediaDetails.KEY_GENRE);
        builder.compilation = bundle.getCharSequence(MediaDetails.KEY_COMPILATION);
        builder.station = bundle.getCharSequence(MediaDetails.KEY_STATION);
        builder.extras = bundle.getBundle(MediaDetails.KEY_EXTRAS);
        String userRatingKey = MediaDetails.KEY_USER_RATING;
        // A rating is parsed only when the key exists and holds a non-null bundle; otherwise the
        // builder's rating stays unset.
        if (bundle.containsKey(userRatingKey)) {
          Bundle ratingBundle = bundle.getBundle(userRatingKey);
          if (ratingBundle != null) {
            builder.userRating = (Score) Score.CREATOR.fromBundle(ratingBundle);
          }
        }
        String overallRatingKey = MediaDetails.KEY_OVERALL_RATING;
        if (bundle.containsKey(overallRatingKey)) {
          Bundle ratingBundle = bundle.getBundle(overallRatingKey);
          if (ratingBundle != null) {
            builder.overallRating = (Score) Score.CREATOR.fromBundle(ratingBundle);
          }
        }
        // Each optional number and flag below is set only when its key exists, so absent values
        // keep the builder's default rather than becoming 0 or false.
        String trackNumberKey = MediaDetails.KEY_TRACK_NUMBER;
        if (bundle.containsKey(trackNumberKey)) {
          builder.trackNumber = Integer.valueOf(bundle.getInt(trackNumberKey));
        }
        String totalTracksKey = MediaDetails.KEY_TOTAL_TRACKS;
        if (bundle.containsKey(totalTracksKey)) {
          builder.totalTracks = Integer.valueOf(bundle.getInt(totalTracksKey));
        }
        String folderTypeKey = MediaDetails.KEY_FOLDER_TYPE;
        if (bundle.containsKey(folderTypeKey)) {
          builder.folderType = bundle.getInt(folderTypeKey);
        }
        String browsableKey = MediaDetails.KEY_BROWSABLE;
        if (bundle.containsKey(browsableKey)) {
          builder.browsable = Boolean.valueOf(bundle.getBoolean(browsableKey));
        }
        String playableKey = MediaDetails.KEY_PLAYABLE;
        if (bundle.containsKey(playableKey)) {
          builder.playable = Boolean.valueOf(bundle.getBoolean(playableKey));
        }
        String recordingYearKey = MediaDetails.KEY_RECORDING_YEAR;
        if (bundle.containsKey(recordingYearKey)) {
          builder.recordingYear = Integer.valueOf(bundle.getInt(recordingYearKey));
        }
        String recordingMonthKey = MediaDetails.KEY_RECORDING_MONTH;
        if (bundle.containsKey(recordingMonthKey)) {
          builder.recordingMonth = Integer.valueOf(bundle.getInt(recordingMonthKey));
        }
        String recordingDayKey = MediaDetails.KEY_RECORDING_DAY;
        if (bundle.containsKey(recordingDayKey)) {
          builder.recordingDay = Integer.valueOf(bundle.getInt(recordingDayKey));
        }
        String releaseYearKey = MediaDetails.KEY_RELEASE_YEAR;
        if (bundle.containsKey(releaseYearKey)) {
          builder.releaseYear = Integer.valueOf(bundle.getInt(releaseYearKey));
        }
        String releaseMonthKey = MediaDetails.KEY_RELEASE_MONTH;
        if (bundle.containsKey(releaseMonthKey)) {
          builder.releaseMonth = Integer.valueOf(bundle.getInt(releaseMonthKey));
        }
        String releaseDayKey = MediaDetails.KEY_RELEASE_DAY;
        if (bundle.containsKey(releaseDayKey)) {
          builder.releaseDay = Integer.valueOf(bundle.getInt(releaseDayKey));
        }
        String discNumberKey = MediaDetails.KEY_DISC_NUMBER;
        if (bundle.containsKey(discNumberKey)) {
          builder.discNumber = Integer.valueOf(bundle.getInt(discNumberKey));
        }
        String totalDiscsKey = MediaDetails.KEY_TOTAL_DISCS;
        if (bundle.containsKey(totalDiscsKey)) {
          builder.totalDiscs = Integer.valueOf(bundle.getInt(totalDiscsKey));
        }
        String mediaTypeKey = MediaDetails.KEY_MEDIA_TYPE;
        if (bundle.containsKey(mediaTypeKey)) {
          builder.mediaType = Integer.valueOf(bundle.getInt(mediaTypeKey));
        }
        return new MediaDetails(builder);
      }
      case 12: {
        String percentKey = PercentScore.KEY_PERCENT;
        Checks.checkArgument(bundle.getInt(Score.KEY_TYPE, -1) == 1);
        // The value -1 marks an unrated score, so a missing percent gives an unrated PercentScore.
        float percent = bundle.getFloat(PercentScore.KEY_PERCENT, -1.0f);
        return percent == -1.0f ? new PercentScore() : new PercentScore(percent);
      }
      case 17: {
        // Dispatches on the stored type: 0 like, 1 percent, 2 star, 3 thumb.
        int ratingType = bundle.getInt(Score.KEY_TYPE, -1);
        if (ratingType == 0) {
          return (Score) LikeScore.CREATOR.fromBundle(bundle);
        }
        if (ratingType == 1) {
          return (Score) PercentScore.CREATOR.fromBundle(bundle);
        }
        if (ratingType == 2) {
          return (Score) StarScore.CREATOR.fromBundle(bundle);
        }
        if (ratingType == 3) {
          return (Score) ThumbScore.CREATOR.fromBundle(bundle);
        }
        // Any other type, including -1 for a missing key, throws; a stored type of 7 gives
        // "Unknown RatingType: 7".
        throw new IllegalArgumentException(Strings.concat("Unknown RatingType: ", ratingType));
      }
      case 18: {
        String maxStarsKey = StarScore.KEY_MAX_STARS;
        Checks.checkArgument(bundle.getInt(Score.KEY_TYPE, -1) == 2);
        // A missing maximum defaults to 5 stars, and a stars value of -1 (also the default) builds
        // an unrated score with that maximum.
        int maxStars = bundle.getInt(StarScore.KEY_MAX_STARS, 5);
        float stars = bundle.getFloat(StarScore.KEY_STARS, -1.0f);
        return stars == -1.0f ? new StarScore(maxStars) : new StarScore(maxStars, stars);
      }
      case 19: {
        String ratedKey = ThumbScore.KEY_RATED;
        Checks.checkArgument(bundle.getInt(Score.KEY_TYPE, -1) == 3);
        // The thumbs-up flag is read only when rated is true; otherwise an unrated ThumbScore is
        // returned.
        return bundle.getBoolean(ThumbScore.KEY_RATED, false) ? new ThumbScore(bundle.getBoolean(ThumbScore.KEY_THUMBS_UP, false)) : new ThumbScore();
      }
      case 21: {
        // Missing window index and position default to 0, a missing duration to C.TIME_UNSET, and
        // a missing placeholder flag to false.
        int windowIndex = bundle.getInt(TimelinePeriod.KEY_WINDOW_INDEX, 0);
        long durationUs = bundle.getLong(TimelinePeriod.KEY_DURATION, C.TIME_UNSET);
        long positionInWindowUs = bundle.getLong(TimelinePeriod.KEY_POSITION_IN_WINDOW, 0L);
        boolean placeholder = bundle.getBoolean(TimelinePeriod.KEY_PLACEHOLDER, false);
        Bundle adBundle = bundle.getBundle(TimelinePeriod.KEY_AD_STATE);
        // A missing ad sub-bundle falls back to the shared ad state constant.
        AdPlaybackState adState = adBundle != null
            ? (AdPlaybackState) AdPlaybackState.o.fromBundle(adBundle)
            : AdPlaybackState.i;
        TimelinePeriod period = new TimelinePeriod();
        // Both identifiers are null, since a bundle carries no period ids.
        period.set(null, null, windowIndex, durationUs, positionInWindowUs, adState, placeholder);
        return period;
      }
      case 22: {
        Bundle mediaBundle = bundle.getBundle(TimelineWindow.KEY_MEDIA);
        MediaEntry media =
            mediaBundle != null
                ? (MediaEntry) MediaEntry.CREATOR.fromBundle(mediaBundle)
                : MediaEntry.EMPTY;
        long presentationStartMs = bundle.getLong(TimelineWindow.KEY_PRESENTATION_START, C.TIME_UNSET);
        long windowStartMs = bundle.getLong(TimelineWindow.KEY_WINDOW_START, C.TIME_UNSET);
        long epochOffsetMs = bundle.getLong(TimelineWindow.KEY_EPOCH_OFFSET, C.TIME_UNSET);
        boolean seekable = bundle.getBoolean(TimelineWindow.KEY_SEEKABLE, false);
        boolean dynamic = bundle.getBoolean(TimelineWindow.KEY_DYNAMIC, false);
        Bundle liveBundle = bundle.getBundle(TimelineWindow.KEY_LIVE);
        // Unlike the media entry reader, a missing live sub-bundle gives null here rather than the
        // unset constant.
        LiveSettings live =
            liveBundle != null
                ? (LiveSettings) LiveSettings.CREATOR.fromBundle(liveBundle)
                : null;
        boolean placeholder = bundle.getBoolean(TimelineWindow.KEY_PLACEHOLDER, false);
        long defaultPositionUs = bundle.getLong(TimelineWindow.KEY_DEFAULT_POSITION, 0L);
        long durationUs = bundle.getLong(TimelineWindow.KEY_DURATION, C.TIME_UNSET);
        int firstPeriod = bundle.getInt(TimelineWindow.KEY_FIRST_PERIOD, 0);
        int lastPeriod = bundle.getInt(TimelineWindow.KEY_LAST_PERIOD, 0);
        long positionInFirstPeriodUs = bundle.getLong(TimelineWindow.KEY_POSITION_IN_FIRST_PERIOD, 0L);
        TimelineWindow window = new TimelineWindow();
        // The window always uses the single shared uid, and its manifest argument is null.
        window.set(TimelineWindow.SINGLE_UID, media, null, presentationStartMs, windowStartMs, epochOffsetMs, seekable, dynamic, live, defaultPositionUs, durationUs, firstPeriod, lastPeriod, positionInFirstPeriodUs);
        // Set after set() because the placeholder flag is not one of its arguments.
        window.isPlaceholder = placeholder;
        return window;
      }
      case 24: {
        String groupKey = TrackGroupInfo.KEY_GROUP;
        CreatorSwitch creator = TrackGroupData.CREATOR;
        Bundle groupBundle = bundle.getBundle(TrackGroupInfo.KEY_GROUP);
        // The group sub-bundle is required; a missing one throws here rather than producing an
        // empty group.
        groupBundle.getClass();
        TrackGroupData group = (TrackGroupData) creator.fromBundle(groupBundle);
        int[] trackSupport = bundle.getIntArray(TrackGroupInfo.KEY_SUPPORT);
        // Missing support and selection arrays are replaced by zero-filled arrays of the group's
        // length, so a group of 3 tracks gets {0, 0, 0} and {false, false, false}.
        int length = group.length;
        return new TrackGroupInfo(
            group,
            bundle.getBoolean(TrackGroupInfo.KEY_ADAPTIVE, false),
            (int[]) CommonUtil.firstNonNull(trackSupport, new int[length]),
            (boolean[]) CommonUtil.firstNonNull(bundle.getBooleanArray(TrackGroupInfo.KEY_SELECTED), new boolean[length]));
      }
    }
    // Reached by every kind not handled above; each field is read only if present, so missing keys
    // give 0 for content type, flags and spatialization and 1 for usage and capture policy.
    return new AudioSettings(
        bundle.containsKey(AudioSettings.KEY_CONTENT_TYPE) ? bundle.getInt(AudioSettings.KEY_CONTENT_TYPE) : 0,
        bundle.containsKey(AudioSettings.KEY_FLAGS) ? bundle.getInt(AudioSettings.KEY_FLAGS) : 0,
        bundle.containsKey(AudioSettings.KEY_USAGE) ? bundle.getInt(AudioSettings.KEY_USAGE) : 1,
        bundle.containsKey(AudioSettings.KEY_CAPTURE_POLICY) ? bundle.getInt(AudioSettings.KEY_CAPTURE_POLICY) : 1,
        bundle.containsKey(AudioSettings.KEY_SPATIALIZATION) ? bundle.getInt(AudioSettings.KEY_SPATIALIZATION) : 0);
  }
}
