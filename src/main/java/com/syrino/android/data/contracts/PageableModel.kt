package com.syrino.android.data.contracts

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable

/**
 * A list of [Value]s loaded page by page in both directions, its pages found by a [Key] (an index
 * for [IndexablePageableModel]). fetchNext/fetchPrevious load one more page and report how many
 * items it added. Serializable so a screen can be handed one in its arguments.
 */
interface PageableModel<Key, Value> : Serializable {
    val hasNext: Boolean
    val hasPrevious: Boolean

    suspend fun fetchNext(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)

    suspend fun fetchPrevious(onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>)
}
