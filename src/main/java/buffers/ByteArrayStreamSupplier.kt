package buffers

import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.input.UnsynchronizedByteArrayInputStream

/** Supplies an unsynchronized input stream over [length] bytes of [buf] from [offset]. */
class ByteArrayStreamSupplier(
    private val buf: ByteArray?,
    private val offset: Int,
    private val length: Int
) : IOSupplier<UnsynchronizedByteArrayInputStream> {
    override fun get(): UnsynchronizedByteArrayInputStream =
        UnsynchronizedByteArrayInputStream.builder().setByteArray(buf).setOffset(offset)
            .setLength(length).get()
}
