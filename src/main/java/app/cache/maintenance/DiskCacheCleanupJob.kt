/*
 * Holds the cache's monitor throughout and returns early unless n is true and o is false. g and
 * the journal step sit in separate try blocks, so an IOException from g still lets the journal
 * check run.
 */
package app.cache.maintenance

import coil.disk.DiskLruCache
import kotlinx.coroutines.CoroutineScope
import okio.blackholeSink
import okio.buffer
import java.io.IOException

/**
 * Trims the cache and rewrites its journal when required; failures are recorded on the cache.
 */
public class DiskCacheCleanupJob(private val cache: DiskLruCache) : suspend (CoroutineScope) -> Unit {

    public override suspend fun invoke(scope: CoroutineScope) {
        synchronized(cache) {
            if (!cache.n || cache.o) {
                return
            }

            try {
                cache.g()
            } catch (e: IOException) {
                cache.p_3 = true
            }

            try {
                if (cache.journalRewriteRequired()) {
                    cache.i()
                }
            } catch (e: IOException) {
                cache.q = true
                // Replaces l with a buffered blackhole sink, which discards all later writes.
                cache.l = blackholeSink().buffer()
            }
        }
    }
}
