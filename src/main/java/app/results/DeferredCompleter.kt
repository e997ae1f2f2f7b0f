/*
 * Bridges callback-style command results into a CompletableDeferred, so coroutine code can await a
 * single value. The integer kind fixed at construction decides how the input is cast and wrapped.
 * Success kinds put the data in SimpleResult.Success, failure kinds put a CommandError in
 * SimpleResult.Failure, and some failure kinds also log the error message. complete only takes
 * effect the first time, so a second callback on the same instance does not change the awaited
 * value.
 */
package app.results

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AnswerData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.quiz.data.QuizAttemptData
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.textenhancement.json.response.TextEnhancementResponseData
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

class DeferredCompleter(
    val result: CompletableDeferred<Any?>,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * If the input has the wrong type for the kind, the cast throws ClassCastException before
     * complete runs, and the awaiting coroutine stays suspended.
     */
    override fun acceptThrows(input: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 has no success counterpart here and only reports a failed
                // highlighted-hashtags query.
                val response: CommandError = input as CommandError
                Timber.d("Failed to query for highlighted hashtags: ${response.message}")
                result.complete(SimpleResult.Failure(response))
            }
            // Kinds 1 and 2 are the success and failure of the similar-members query, and the
            // ListData is passed on whole.
            1 -> {
                val response: ListData<*> = input as ListData<*>
                Timber.d("Successfully fetched similar members...")
                result.complete(SimpleResult.Success(response))
            }
            2 -> {
                val response: CommandError = input as CommandError
                Timber.d("Failed to query for similar members: ${response.message}")
                result.complete(SimpleResult.Failure(response))
            }
            3 -> {
                val profileData: MemberData = input as MemberData
                result.complete(SimpleResult.Success(profileData))
            }
            4 -> {
                val error: CommandError = input as CommandError
                result.complete(SimpleResult.Failure(error))
            }
            5 -> {
                // Kind 5 is the only kind that completes with a bare Boolean rather than a
                // SimpleResult, so awaiting code must expect that type.
                val isVerified = input as Boolean
                result.complete(isVerified)
            }
            6 -> {
                val response: ListData<*> = input as ListData<*>
                // toList copies the items into a new list, so the result does not share the
                // ListData's own collection.
                val locationDataList = response.items.toList()
                result.complete(SimpleResult.Success(locationDataList))
            }
            7 -> {
                val response: CommandError = input as CommandError
                Timber.d("Failed to query for locations: ${response.message}")
                result.complete(SimpleResult.Failure(response))
            }
            8 -> {
                val adminAnswersResponse: AnswerData = input as AnswerData
                result.complete(SimpleResult.Success(adminAnswersResponse))
            }
            9 -> {
                val error: CommandError = input as CommandError
                result.complete(SimpleResult.Failure(error))
            }
            10 -> {
                // Kinds 10 and 12 deliver the same QuizAttemptData type, and only their failure
                // logs in kinds 11 and 13 tell the submission apart from the lookup.
                val response: QuizAttemptData = input as QuizAttemptData
                result.complete(SimpleResult.Success(response))
            }
            11 -> {
                val response: CommandError = input as CommandError
                Timber.d("Failed to submit quiz attempt: ${response.message}")
                result.complete(SimpleResult.Failure(response))
            }
            12 -> {
                val response: QuizAttemptData = input as QuizAttemptData
                result.complete(SimpleResult.Success(response))
            }
            13 -> {
                val response: CommandError = input as CommandError
                Timber.d("Failed to query for given quiz attempt: ${response.message}")
                result.complete(SimpleResult.Failure(response))
            }
            14 -> {
                val response = input as QuizAttemptThinData
                result.complete(SimpleResult.Success(response))
            }
            15 -> {
                val response: CommandError = input as CommandError
                Timber.d("Failed to query for latest quiz attempt: ${response.message}")
                result.complete(SimpleResult.Failure(response))
            }
            16 -> {
                val response: ListData<*> = input as ListData<*>
                result.complete(SimpleResult.Success(response))
            }
            17 -> {
                val response: CommandError = input as CommandError
                Timber.d("Failed to query for cheers: ${response.message}")
                result.complete(SimpleResult.Failure(response))
            }
            18 -> {
                // Unlike kind 16, which passes the whole ListData, kind 18 completes with only its
                // items.
                val response: ListData<*> = input as ListData<*>
                result.complete(SimpleResult.Success(response.items))
            }
            19 -> {
                val response: CommandError = input as CommandError
                result.complete(SimpleResult.Failure(response))
            }
            20 -> {
                val response: TextEnhancementResponseData = input as TextEnhancementResponseData
                // Only the response's text is delivered, and the rest of
                // TextEnhancementResponseData is dropped.
                val cleansedText = response.text
                result.complete(SimpleResult.Success(cleansedText))
            }
            else -> {
                // Any kind above 20, and any negative kind, is handled as a failure without
                // logging.
                val error: CommandError = input as CommandError
                result.complete(SimpleResult.Failure(error))
            }
        }
    }
}
