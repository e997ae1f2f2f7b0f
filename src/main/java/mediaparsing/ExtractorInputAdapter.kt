package mediaparsing

import android.media.MediaParser
import com.google.android.exoplayer2.extractor.ExtractorInput

/**
 * Lets MediaParser sniff an ExoPlayer [ExtractorInput] by peeking only, so the bytes stay in the
 * input; [peekedBytes] tells how many were peeked past the read position.
 */
class ExtractorInputAdapter(private val input: ExtractorInput) : MediaParser.SeekableInputReader {
    val peekedBytes: Int
        get() = (input.peekPosition - input.position).toInt()

    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int =
        input.peek(buffer, offset, readLength)

    override fun getPosition(): Long = input.peekPosition

    override fun getLength(): Long = input.length

    override fun seekToPosition(position: Long): Unit = throw UnsupportedOperationException()
}
