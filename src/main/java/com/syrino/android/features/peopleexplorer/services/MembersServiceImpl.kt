/*
 * Turns NetworkPresenter's callback calls for one member and for similar members into suspend
 * functions that return SimpleResult. Each method creates a CompletableDeferred and lets the
 * success callback complete it with Success and the error callback with Failure. It then suspends
 * in await until one of the two callbacks fires.
 */
package com.syrino.android.features.peopleexplorer.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult

import kotlinx.coroutines.CompletableDeferred

import timber.log.Timber

class MembersServiceImpl : MembersService
{
    override suspend fun getMember(memberId: Long): SimpleResult<MemberData, CommandError>
    {
        // Only the first complete takes effect; a later call returns false and leaves the result
        // unchanged.
        return CompletableDeferred<SimpleResult<MemberData, CommandError>>().also {
            NetworkPresenter.getMember(
                MBApplication.getMainActivity(),
                memberId,
                { member -> it.complete(SimpleResult.Success(member)) },
                { error -> it.complete(SimpleResult.Failure(error)) }
            )

        }.await()
    }
    override suspend fun getSimilarMembers(
        memberId: Long,
        perPage: Int,
    ): SimpleResult<ListData<MemberData>, CommandError> {
        Timber.d("Fetching Similar Members for user $memberId...")
        return CompletableDeferred<SimpleResult<ListData<MemberData>, CommandError>>().also {
            // Always requests page 1, so at most the first perPage similar members come back.
            NetworkPresenter.getSimilarMembers(
                memberId = memberId,
                page = 1,
                per = perPage,
                onSuccess = { members -> it.complete(SimpleResult.Success(members)) },
                onError = { error -> it.complete(SimpleResult.Failure(error)) }
            )
        }.await()
    }
}
