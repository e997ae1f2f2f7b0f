/*
 * Acts as one many-purpose callback whose behaviour is picked by the integer a given at
 * construction. It builds media extractors for HLS and chunked streams, rebuilds media objects
 * from Bundles, reads device contacts or starts a Facebook login for an Observable, and serves a
 * set of small predicate and function interfaces. Each method reads a only to choose its branch,
 * and none of them write to this object. The contact branches of subscribe first clear the shared
 * PhoneContactsHandler.contacts list, then fill it and emit that same list. Because of this, a
 * later subscription empties the list that earlier subscribers were given.
 */
package com.google.android.exoplayer2.source

import android.graphics.Bitmap
import android.media.MediaParser
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.Layout
import android.view.SurfaceView

import com.facebook.login.LoginManager
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.ExtractorInput
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.chunk.BundledChunkExtractor
import com.google.android.exoplayer2.source.chunk.ChunkExtractor
import com.google.android.exoplayer2.source.chunk.MediaParserChunkExtractor
import com.google.android.exoplayer2.source.hls.BundledHlsMediaChunkExtractor
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory
import com.google.android.exoplayer2.source.hls.HlsMediaChunkExtractor
import com.google.android.exoplayer2.source.hls.MediaParserHlsMediaChunkExtractor
import com.google.android.exoplayer2.source.hls.WebvttExtractor
import com.google.android.exoplayer2.source.mediaparser.MediaParserUtil
import com.google.android.exoplayer2.source.mediaparser.OutputConsumerAdapterV30
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.BundleableUtil
import com.google.android.exoplayer2.util.DebugViewProvider
import com.google.android.exoplayer2.util.FileTypes
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.TimestampAdjuster
import com.google.android.exoplayer2.video.ColorInfo
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.material.internal.MaterialCallbackMarker
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.common.collect.ImmutableList
import com.google.common.primitives.Ints
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.PhoneContactsHandler

import streams.PayloadCallback
import streams.FlatMappingSpliterator

import mediaparsing.ExtractorInputAdapter
import mediaparsing.MediaParserBridge

import buffers.ByteArrayStreamSupplier

import app.auth.LoginCallbackEmitter

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Arrays
import java.util.Spliterator
import java.util.function.Function

import org.apache.commons.io.FileUtils
import org.apache.commons.io.function.IOBiConsumer
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOPredicate
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriConsumer
import org.apache.commons.io.function.IOUnaryOperator
import org.apache.commons.io.function.Uncheck
import org.apache.commons.io.input.UnsynchronizedByteArrayInputStream
import org.apache.commons.io.output.AbstractByteArrayOutputStream
import org.apache.commons.io.output.NullOutputStream
import org.apache.commons.lang3.StringUtils
import org.apache.commons.lang3.function.FailableDoubleFunction
import org.apache.commons.lang3.function.FailableDoubleToIntFunction
import org.apache.commons.lang3.function.FailableDoubleToLongFunction
import org.apache.commons.lang3.function.FailableIntFunction
import org.apache.commons.lang3.function.FailableIntToDoubleFunction
import org.apache.commons.lang3.function.FailableIntToLongFunction
import org.apache.commons.lang3.function.FailableLongFunction
import org.apache.commons.lang3.function.ToBooleanBiFunction

import timber.log.Timber

/**
 * The same value of a means different things in different methods. For example, 0 rebuilds a
 * TrackGroup in fromBundle but triggers back navigation in accept, and 4 selects bundled chunk
 * extractors in one method and phone contacts in another. Methods that do not switch on a behave
 * the same for every instance.
 */
class u0_2(@JvmField val a: Int):
    Bundleable.Creator<Bundleable>, ChunkExtractor.Factory, HlsExtractorFactory, CacheKeyFactory,
    DebugViewProvider, ShapeAppearanceModel.CornerSizeUnaryOperator, MaterialCallbackMarker, TextInputLayout.LengthCounter,
    PayloadCallback, MNResponder<Any?, Any?>, ObservableOnSubscribe<Any>, IOFunction<Any?, Any?>, IOSupplier<Any?>,
    IOBiConsumer<Any?, Any?>, IOPredicate<Any?>, IOTriConsumer<Any?, Any?, Any?>, IOUnaryOperator<Any?>,
    ToBooleanBiFunction<Any?, Any?>,
    FailableDoubleFunction<Any?, Throwable>, FailableDoubleToIntFunction<Throwable>,
    FailableDoubleToLongFunction<Throwable>, FailableIntFunction<Any?, Throwable>,
    FailableIntToDoubleFunction<Throwable>, FailableIntToLongFunction<Throwable>,
    FailableLongFunction<Any?, Throwable>
{
    /**
     * Ignores a and wraps its arguments in a FlatMappingSpliterator. The source is cast to
     * Spliterator.OfDouble, so a spliterator of any other kind fails with ClassCastException,
     * while a null source passes the nullable cast unchanged.
     */
    override fun createSpliterator(
        source: Spliterator<*>?,
        other: Spliterator<*>?,
        function: Function<*, *>?,
        intValue: Int,
        longValue: Long
    ): Spliterator<*>? {
        return FlatMappingSpliterator(source as Spliterator.OfDouble?, other, function, intValue, longValue)
    }

    /**
     * Ignores a. Only the sample MIME type of format chooses between the two paths; uri and
     * responseHeaders are never read.
     */
    @Throws(IOException::class)
    override fun createExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        extractorInput: ExtractorInput,
        playerId: PlayerId
    ): HlsMediaChunkExtractor
    {
        // WebVTT is detected from format.sampleMimeType through FileTypes. Such chunks get the
        // bundled WebvttExtractor, and every other type goes to a platform MediaParser.
        return if (FileTypes.inferFileTypeFromMimeType(format.sampleMimeType) == FileTypes.WEBVTT)
        {
            BundledHlsMediaChunkExtractor(WebvttExtractor(format.language, timestampAdjuster),
                format, timestampAdjuster)
        }
        else
        {
            // A supplied list counts even when it is empty. An empty list sets muxedCaptions to
            // true and adds no caption formats, while null sets it to false and adds the CEA-608
            // default below.
            val muxedCaptions = muxedCaptionFormats != null
            val muxedCaptionFormatsBuilder = ImmutableList.builder<android.media.MediaFormat>()
            if (muxedCaptionFormats != null)
            {
                for (i in muxedCaptionFormats.indices)
                {
                    muxedCaptionFormatsBuilder.add(MediaParserUtil.toCaptionsMediaFormat(
                        muxedCaptionFormats[i]))
                }
            }
            else
            {
                // With no caller list, the parser is given exactly one caption format, CEA-608, so
                // a stream with no declared captions still has its 608 captions looked for.
                muxedCaptionFormatsBuilder.add(MediaParserUtil.toCaptionsMediaFormat(
                    Format.Builder().setSampleMimeType(MimeTypes.APPLICATION_CEA608).build()))
            }
            val muxedCaptionMediaFormats = muxedCaptionFormatsBuilder.build()
            val overridingParserNamesBuilder = ImmutableList.builder<String>()
            // These six parser names limit which container formats the MediaParser may pick for
            // the chunk.
            overridingParserNamesBuilder.add(
                MediaParser.PARSER_NAME_FMP4,
                MediaParser.PARSER_NAME_AC3,
                MediaParser.PARSER_NAME_AC4,
                MediaParser.PARSER_NAME_ADTS,
                MediaParser.PARSER_NAME_MP3,
                MediaParser.PARSER_NAME_TS)
            val overridingParserNames = overridingParserNamesBuilder.build()
            val outputConsumerAdapter = OutputConsumerAdapterV30()
            // The adapter gets the caller's list, or an empty list when it is null. It does not
            // get the CEA-608 default that was given to the parser.
            outputConsumerAdapter.setMuxedCaptionFormats(muxedCaptionFormats ?: ImmutableList.of())
            outputConsumerAdapter.setTimestampAdjuster(timestampAdjuster)
            val parser =
                MediaParserBridge.create(outputConsumerAdapter, format,
                    muxedCaptions, muxedCaptionMediaFormats, playerId,
                    *overridingParserNames.toTypedArray())
            val extractorInputAdapter = ExtractorInputAdapter(extractorInput)
            // This first advance has the parser read the start of the input and settle on a
            // parser. It has to come before parser.parserName is read on the next line. The bytes
            // peeked during this step are then handed to the chunk extractor.
            MediaParserBridge.advance(parser, extractorInputAdapter)
            outputConsumerAdapter.setSelectedParserName(parser.parserName)
            MediaParserHlsMediaChunkExtractor(parser, outputConsumerAdapter, format,
                muxedCaptions, muxedCaptionMediaFormats, extractorInputAdapter.peekedBytes,
                playerId)
        }
    }

    /**
     * When a is 4, the bundled ExoPlayer extractors are built. Every other value uses the platform
     * MediaParser. Both paths return null for a text container, so no chunk extractor is made for
     * subtitles sent as their own representation.
     */
    override fun createProgressiveMediaExtractor(
        primaryTrackType: Int, representationFormat: Format,
        enableEventMessageTrack: Boolean,
        muxedCaptionFormats: List<Format>, emsgTrackOutput: TrackOutput?,
        playerId: PlayerId
    ): ChunkExtractor? {
        return when (a)
        {
            4 ->
            {
                val containerMimeType = representationFormat.containerMimeType
                BundledChunkExtractor.FACTORY
                // This return leaves the whole method, not just the when branch, so a text
                // container yields null.
                if (MimeTypes.isText(containerMimeType))
                {
                    return null
                }
                // Only Matroska containers get MatroskaExtractor, with seeking for cues turned
                // off. Any other non-text container, not just MP4, falls through to
                // FragmentedMp4Extractor, even though the variable is named mkvExtractor.
                val mkvExtractor = if (MimeTypes.isMatroska(containerMimeType))
                {
                    MatroskaExtractor(MatroskaExtractor.FLAG_DISABLE_SEEK_FOR_CUES)
                }
                else
                {
                    // The emsg track flag is set only when enableEventMessageTrack is true.
                    // Otherwise no flags are passed (0), and emsgTrackOutput is still handed to
                    // the extractor either way.
                    val mp4ExtractorFlags = if (enableEventMessageTrack)
                    {
                        FragmentedMp4Extractor.FLAG_ENABLE_EMSG_TRACK
                    }
                    else
                    {
                        0
                    }
                    FragmentedMp4Extractor(mp4ExtractorFlags, null, null, muxedCaptionFormats,
                        emsgTrackOutput)
                }
                // The chosen extractor is wrapped together with the primary track type and
                // representation format.
                return BundledChunkExtractor(mkvExtractor, primaryTrackType, representationFormat)
            }
            else ->
            {
                if (MimeTypes.isText(representationFormat.containerMimeType))
                {
                    null
                }
                else
                {
                    // The platform parser version gets the caption formats and playerId but has no
                    // event message track options, so enableEventMessageTrack and emsgTrackOutput
                    // have no effect here.
                    MediaParserChunkExtractor(primaryTrackType, representationFormat,
                        muxedCaptionFormats, playerId)
                }
            }
        }
    }


    /**
     * Uses the DataSpec's own key when it is set, and the URI text otherwise. Two specs for the
     * same URI with different byte ranges and no key therefore share one cache key.
     */
    override fun buildCacheKey(dataSpec: DataSpec): String {
        return dataSpec.key ?: dataSpec.uri.toString()
    }

    /**
     * Each branch reads short string keys such as "0" and "1". These must match the keys used when
     * the same object type was written to the Bundle. A value of a with no branch of its own falls
     * to the VideoSize case.
     */
    override fun fromBundle(bundle: Bundle): Bundleable
    {
        return when (a)
        {
            0 ->
            {
                // A missing format list gives an empty list, so the TrackGroup is built with no
                // formats. A missing id falls back to the default passed to getString.
                val formatBundles = bundle.getParcelableArrayList<Bundle>(
                    "0")
                val formats: List<Format> = if (formatBundles == null) ImmutableList.of() else
                    BundleableUtil.fromBundleList(
                        Format.CREATOR, formatBundles)
                val id = bundle.getString("1", "")
                TrackGroup(id, *formats.toTypedArray())
            }
            1 ->
            {
                val trackGroupBundles = bundle.getParcelableArrayList<Bundle>(
                    "0")
                // A missing list gives an empty TrackGroupArray. Otherwise each nested Bundle is
                // rebuilt through TrackGroup.CREATOR, in order.
                if (trackGroupBundles == null) TrackGroupArray() else TrackGroupArray(
                    *BundleableUtil.fromBundleList(
                        TrackGroup.CREATOR, trackGroupBundles).toTypedArray())
            }
            2 ->
            {
                val adGroupBundles = bundle.getParcelableArrayList<Bundle>(
                    "1")
                val adGroups: Array<AdPlaybackState.AdGroup> = if (adGroupBundles == null)
                {
                    arrayOf<AdPlaybackState.AdGroup>()
                }
                else
                {
                    // Each nested Bundle becomes one AdGroup through its CREATOR. requireNoNulls
                    // throws IllegalArgumentException if any slot is still null.
                    val adGroupArray = arrayOfNulls<AdPlaybackState.AdGroup>(adGroupBundles.size)
                    for (i in adGroupArray.indices)
                    {
                        adGroupArray[i] = AdPlaybackState.AdGroup.CREATOR.fromBundle(adGroupBundles[i])
                    }
                    adGroupArray.requireNoNulls()
                }
                val adResumePositionUs = bundle.getLong("2",
                    AdPlaybackState.NONE.adResumePositionUs)
                val contentDurationUs = bundle.getLong("3",
                    AdPlaybackState.NONE.contentDurationUs)
                val removedAdGroupCount = bundle.getInt("4",
                    AdPlaybackState.NONE.removedAdGroupCount)
                // The returned value is whatever AdPlaybackState.CREATOR builds from the same
                // whole Bundle.
                AdPlaybackState.CREATOR.fromBundle(bundle)
            }
            3 ->
            {
                val timeUs = bundle.getLong("0")
                val count = bundle.getInt("1")
                val originalCount = bundle.getInt("7")
                val uriArrayList = bundle.getParcelableArrayList<Uri>(
                    "2")
                val states = bundle.getIntArray("3")
                val durationsUs = bundle.getLongArray(
                    "4")
                val contentResumeOffsetUs = bundle.getLong(
                    "5")
                val isServerSideInserted = bundle.getBoolean(
                    "6")
                // The returned value is whatever AdPlaybackState.AdGroup.CREATOR builds from the
                // same whole Bundle.
                AdPlaybackState.AdGroup.CREATOR.fromBundle(bundle)
            }
            7 ->
            {
                // Each Cue property is applied only when its key is present, so absent entries
                // keep the Cue.Builder defaults.
                val defaults: Cue = Cue.EMPTY
                val builder = Cue.Builder()
                val text = bundle.getCharSequence("0")
                if (text != null)
                {
                    builder.setText(text)
                }
                val textAlignment = bundle.getSerializable("1") as Layout.Alignment?
                if (textAlignment != null)
                {
                    builder.setTextAlignment(textAlignment)
                }
                val multiRowAlignment = bundle.getSerializable("2") as Layout.Alignment?
                if (multiRowAlignment != null)
                {
                    builder.setMultiRowAlignment(multiRowAlignment)
                }
                val bitmap = bundle.getParcelable<Bitmap>("3")
                if (bitmap != null)
                {
                    builder.setBitmap(bitmap)
                }
                // The line value and the line type are set together, only when both keys exist. A
                // Bundle holding only "4" leaves the line at the builder default.
                if (bundle.containsKey("4") && bundle.containsKey("5"))
                {
                    builder.setLine(
                        bundle.getFloat("4"),
                        bundle.getInt("5"))
                }
                if (bundle.containsKey("6"))
                {
                    builder.setLineAnchor(bundle.getInt("6"))
                }
                if (bundle.containsKey("7"))
                {
                    builder.setPosition(bundle.getFloat("7"))
                }
                if (bundle.containsKey("8"))
                {
                    builder.setPositionAnchor(bundle.getInt("8"))
                }
                // The text size value is stored under "a" and its type under "9". As with the
                // line, both must be present for either to apply.
                if (bundle.containsKey("a") && bundle.containsKey("9"))
                {
                    builder.setTextSize(
                        bundle.getFloat("a"),
                        bundle.getInt("9"))
                }
                if (bundle.containsKey("b"))
                {
                    builder.setSize(bundle.getFloat("b"))
                }
                if (bundle.containsKey("c"))
                {
                    builder.setBitmapHeight(bundle.getFloat("c"))
                }
                if (bundle.containsKey("d"))
                {
                    builder.setWindowColor(bundle.getInt("d"))
                }
                // The window colour is cleared unless the "e" entry is true. A missing entry
                // reads as false, so a colour set just above is then dropped.
                if (!bundle.getBoolean("e", false))
                {
                    builder.clearWindowColor()
                }
                if (bundle.containsKey("f"))
                {
                    builder.setVerticalType(bundle.getInt("f"))
                }
                if (bundle.containsKey("g"))
                {
                    builder.setShearDegrees(bundle.getFloat("g"))
                }
                // Builds the Cue from whatever setters ran above, with the window colour already
                // cleared unless "e" was true.
                builder.build()
            }
            8 ->
            {
                val cueBundles = bundle.getParcelableArrayList<Bundle>(
                    "0")
                // A missing cue list gives a CueGroup with no cues. A missing time reads as 0
                // through getLong.
                val cues: List<Cue> = if (cueBundles == null) ImmutableList.of() else
                    BundleableUtil.fromBundleList(Cue.CREATOR,
                        cueBundles)
                val presentationTimeUs = bundle.getLong("1")
                CueGroup(cues, presentationTimeUs)
            }
            9 ->
            {
                val parametersWithoutContext: DefaultTrackSelector.Parameters =
                    DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT
                // The returned parameters are whatever DefaultTrackSelector.Parameters.CREATOR
                // reads from the same Bundle.
                DefaultTrackSelector.Parameters.CREATOR.fromBundle(bundle)
            }
            10 ->
            {
                // The -1 defaults make a missing group index or type fail the check below. For
                // example, a Bundle without "0" gives groupIndex -1, and checkArgument throws
                // IllegalArgumentException. A type of 0 is accepted.
                val groupIndex = bundle.getInt(
                    "0", -1)
                val tracks = bundle.getIntArray(
                    "1")
                val type = bundle.getInt(
                    "2", -1)
                Assertions.checkArgument(groupIndex >= 0 && type >= 0)
                // checkNotNull throws when "1" is absent, so the !! on the next line cannot fail
                // once this check has passed.
                Assertions.checkNotNull(tracks)
                DefaultTrackSelector.SelectionOverride(groupIndex, tracks!!, type)
            }
            11 ->
            {
                // Both the nested TrackGroup Bundle and the track index array are required; a
                // missing one makes checkNotNull throw. Ints.asList views the int array as a List
                // of Integer for TrackSelectionOverride.
                val mediaTrackGroupBundle = Assertions.checkNotNull(
                    bundle.getBundle("0"))
                val mediaTrackGroup: TrackGroup = TrackGroup.CREATOR
                    .fromBundle(mediaTrackGroupBundle)
                val tracks = Assertions.checkNotNull(
                    bundle.getIntArray("1"))
                TrackSelectionOverride(mediaTrackGroup,
                    Ints.asList(*tracks))
            }
            12 ->
            {
                TrackSelectionParameters.fromBundle(
                    bundle)
            }
            15 ->
            {
                // Missing integer entries become Format.NO_VALUE, and a missing "3" gives a null
                // byte array to ColorInfo.
                ColorInfo(
                    bundle.getInt("0", Format.NO_VALUE),
                    bundle.getInt("1", Format.NO_VALUE),
                    bundle.getInt("2", Format.NO_VALUE),
                    bundle.getByteArray("3"))
            }
            else -> {
                // Missing width, height and rotation entries read as 0, and a missing pixel ratio
                // reads as 1.0f. For example, an empty Bundle yields VideoSize(0, 0, 0, 1.0f).
                VideoSize(
                    bundle.getInt("0", 0),
                    bundle.getInt("1", 0),
                    bundle.getInt("2", 0),
                    bundle.getFloat("3", 1.0f))
            }
        }
    }

    /**
     * No debug preview is provided for any size, so this always returns null.
     */
    override fun getDebugPreviewSurfaceView(widthPx: Int, heightPx: Int): SurfaceView? {
        return null
    }

    override fun applyAsBoolean(charSequence: Any?, charSequence1: Any?): Boolean
    {
            // True when the second sequence occurs inside the first. StringUtils.contains returns
            // false if either one is null, and an argument that is not a CharSequence fails the
            // cast.
            return StringUtils.contains(charSequence as CharSequence?, charSequence1 as CharSequence?)
    }

    /**
     * When a is 13, every value is rejected, and when a is 14, every value is accepted. Every
     * other value of a accepts only null.
     */
    override fun test(value: Any?): Boolean
    {
        return when (a)
        {
            13 ->
            {
                false
            }
            14 -> {
                true
            }
            else -> {
                value == null
            }
        }
    }

    override fun countLength(editable: Editable?): Int {
        // A null Editable counts as length 0. Otherwise every character counts, including spaces.
        return editable?.length ?: 0
    }

    /**
     * When a is 0, the main activity's back press runs and then the keyboard is hidden. When a is
     * 2, the onboarding flow starts its ABORT strategy. Both return true.
     */
    override fun accept(value: Any?): Any?
    {
        return when (a) {
            0 -> {
                MBApplication.getMainActivity().onBackPressed()
                AppUtil.hideKeyboard()
                true
            }
            2 -> {
                InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.ABORT)
                true
            }
            3 -> {
                (value as BillingCountryData).countryName
            }
            else -> {
                // Every other value of a ignores the input and returns false.
                false
            }
        }
    }

    /**
     * Only the branch for a equal to 1 returns without emitting here. Its results reach the
     * emitter later through LoginCallbackEmitter. The contact branches emit exactly once at the
     * end and never call onComplete.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        if (a == 1) // Facebook login
        {
            // The callback must be registered with the activity's CallbackManager before the login
            // starts, so that the login result is routed to this emitter.
            LoginManager.getInstance()
                .registerCallback(
                    MBApplication.getMainActivity().getCallbackManager(),
                    LoginCallbackEmitter(emitter))
            LoginManager.getInstance()
                .logInWithReadPermissions(
                    MBApplication.getMainActivity(),
                    Arrays.asList("public_profile", "email"))
            return
        }
        else if (a == 4) // Phone contacts
        {
            // The shared list is emptied first, so contacts from an earlier run are not added
            // twice. The same list object is emitted at the end.
            PhoneContactsHandler.contacts.clear()
            val projection = arrayOf(
                "contact_id",
                "display_name",
                "photo_uri",
                "photo_thumb_uri",
                "data1",
                "mimetype",
            )

            // A null cursor skips the loop, so an empty list is still emitted. use closes the
            // cursor even when reading throws.
            MBApplication.getMainActivity().contentResolver
                .query(
                    ContactsContract.Data.CONTENT_URI,
                    projection,
                    null,
                    null,
                    null)
                ?.use { cursor ->
                    while (cursor.moveToNext())
                    {
                        // ContactsContract.Data holds one row per data item. A contact with two
                        // phone numbers therefore adds two entries, and rows of other MIME types
                        // are read but skipped.
                        val name = cursor.getString(
                            cursor.getColumnIndex("display_name"))

                        var thumbnail = String.empty()

                        if (cursor.getString(cursor
                                .getColumnIndex("mimetype")) ==
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        {
                            val phoneNumber = cursor.getString(cursor
                                .getColumnIndex("data1"))

                            // When the contact has no thumbnail, this stays as the String.empty()
                            // value.
                            cursor.getString(cursor
                                .getColumnIndex("photo_thumb_uri"))?.let {
                                thumbnail = it
                            }

                            PhoneContactsHandler.contacts
                                .add(ContactBody.create(name, String.empty(), phoneNumber, thumbnail))
                        }
                    }
                }
        }
        else // Email contacts
        {
            PhoneContactsHandler.contacts.clear()
            val contentResolver = MBApplication.getMainActivity().contentResolver
            // Runs one outer query over all contacts, then one email query per contact. The
            // contact id is bound to the ? placeholder instead of being spliced into the selection
            // text.
            contentResolver
                .query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
                ?.use { cursor ->
                    while (cursor.moveToNext())
                    {
                        val id = cursor.getString(
                            cursor.getColumnIndex(ContactsContract.Contacts._ID))
                        contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            String.format("%s = ?", ContactsContract.CommonDataKinds.Email.CONTACT_ID),
                            arrayOf(id),
                            null)
                            ?.use { emailCursor ->
                                while (emailCursor.moveToNext())
                                {
                                    // Every email row of a contact gives its own entry, paired
                                    // with the display name read from that same row.
                                    val name = emailCursor.getString(emailCursor
                                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                                    Timber.d("Name: %s", name)

                                    val email = emailCursor.getString(emailCursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                                    Timber.d("Email: %s", email)

                                    // Null or blank addresses are dropped, so contacts with no
                                    // usable email add nothing.
                                    if (email.isNotBlankOrNull())
                                    {
                                        PhoneContactsHandler.contacts.add(ContactBody.create(name, email))
                                    }
                                }
                            }
                    }
                }
        }
        // The emitted list is the shared PhoneContactsHandler.contacts itself. A later
        // subscription that clears and refills it changes what earlier subscribers hold.
        emitter.onNext(PhoneContactsHandler.contacts)
    }

    /**
     * Does nothing, for every value of a and any arguments.
     */
    override fun accept(o1: Any?, o2: Any?) {

    }

    /**
     * Does nothing, for every value of a and any arguments.
     */
    override fun accept(o1: Any?, o2: Any?, o3: Any?) {

    }

    @Throws(IOException::class)
    override fun apply(o1: Any?): Any? {
        return when (a) {
            12, 17 -> {
                o1
            }
            9 -> {
                FileUtils.lastModified(o1 as File)
            }
            else -> {
                NullOutputStream.INSTANCE
            }
        }
    }

    override fun get(): Any? {
        // Throws NullPointerException with the message "input" on every call, whatever a holds.
        throw NullPointerException("input")
    }

    /**
     * When a is 18, a synchronized java.io ByteArrayInputStream is built over the given range.
     * Otherwise the commons-io unsynchronized stream is built from ByteArrayStreamSupplier.
     * Uncheck.get turns any IOException from that supplier into UncheckedIOException.
     */
    fun construct(buf: ByteArray?, offset: Int, length: Int): InputStream {
        return when (a) {
            18 -> {
                ByteArrayInputStream(buf, offset, length)
            }
            else -> {
                Uncheck.get(ByteArrayStreamSupplier(buf, offset, length)) as UnsynchronizedByteArrayInputStream
            }
        }
    }

    /**
     * This and the numeric functions below ignore their input and a, and always return zero or
     * null.
     */
    override fun applyAsDouble(value: Int): Double {
        return 0.0
    }

    override fun apply(value: Double): Any? {
        return null
    }

    override fun applyAsInt(value: Double): Int {
        return 0
    }

    /**
     * Despite its name, this returns an Int, and for every input that value is 0.
     */
    override fun applyAsLong(value: Double): Int {
        return 0
    }

    override fun apply(value: Int): Any? {
        return null
    }

    override fun applyAsLong(value: Int): Long {
        return 0L
    }

    override fun apply(value: Long): Any? {
        return null
    }

    /**
     * Only AbsoluteCornerSize values are wrapped in ClampedCornerSize. Relative and other corner
     * sizes are returned as the same object.
     */
    override fun apply(size: CornerSize): CornerSize {
        return if (size !is AbsoluteCornerSize)
        {
            size
        }
        else
        {
            ClampedCornerSize.createFromCornerSize(size)
        }
    }
}
