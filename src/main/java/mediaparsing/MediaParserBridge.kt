/*
 * Wraps the platform MediaParser for HLS transport-stream segments: create builds a parser and
 * sets its options, then the caller calls advance with the same input until it returns false.
 */
package mediaparsing

import android.media.MediaFormat
import android.media.MediaParser
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.source.mediaparser.MediaParserUtil
import com.google.android.exoplayer2.util.MimeTypes
import com.google.common.collect.ImmutableList

/** Creates and advances platform MediaParsers set up for HLS segments. */
object MediaParserBridge {
    /** Reads as far as the parser can from [input]; false once the input is exhausted. */
    fun advance(parser: MediaParser, input: MediaParser.SeekableInputReader): Boolean =
        parser.advance(input)

    /** A parser over [parserNames] (one name picks it directly) feeding [consumer]. */
    fun create(
        consumer: MediaParser.OutputConsumer,
        format: Format,
        overrideInBandCaptions: Boolean,
        captionFormats: ImmutableList<MediaFormat>,
        playerId: PlayerId,
        vararg parserNames: String
    ): MediaParser {
        // One name goes to createByName, which selects that parser directly; several names go to
        // create, which picks one of them by sniffing the input.
        val parser = if (parserNames.size == 1) MediaParser.createByName(parserNames[0], consumer)
            else MediaParser.create(consumer, *parserNames)
        // The caption settings come from the caller; the options after them are the same for every
        // parser built here.
        parser.setParameter(MediaParserUtil.PARAMETER_EXPOSE_CAPTION_FORMATS, captionFormats)
        parser.setParameter(MediaParserUtil.PARAMETER_OVERRIDE_IN_BAND_CAPTION_DECLARATIONS,
            overrideInBandCaptions)
        parser.setParameter(MediaParserUtil.PARAMETER_IN_BAND_CRYPTO_INFO, true)
        parser.setParameter(MediaParserUtil.PARAMETER_EAGERLY_EXPOSE_TRACK_TYPE, true)
        parser.setParameter(MediaParserUtil.PARAMETER_IGNORE_TIMESTAMP_OFFSET, true)
        parser.setParameter(MediaParser.PARAMETER_TS_IGNORE_SPLICE_INFO_STREAM, true)
        parser.setParameter(MediaParser.PARAMETER_TS_MODE, "hls")
        val codecs = format.codecs
        // With no codecs string nothing is ignored. Otherwise a stream is dropped when the string
        // names no codec of that kind, so for "avc1.64001f" alone the audio mime type is not AAC
        // and the AAC stream is ignored, while the AVC stream is kept.
        if (!codecs.isNullOrEmpty()) {
            if (MimeTypes.AUDIO_AAC != MimeTypes.getAudioMediaMimeType(codecs)) {
                parser.setParameter(MediaParser.PARAMETER_TS_IGNORE_AAC_STREAM, true)
            }
            if (MimeTypes.VIDEO_H264 != MimeTypes.getVideoMediaMimeType(codecs)) {
                parser.setParameter(MediaParser.PARAMETER_TS_IGNORE_AVC_STREAM, true)
            }
        }
        return parser
    }
}
