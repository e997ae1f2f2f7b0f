/*
 * Declares the people explorer's two suspend lookups: one member by id, and up to perPage members
 * similar to a given member. Each returns either the data or a CommandError.
 */
package com.syrino.android.features.peopleexplorer.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult

/** Loads members for the people explorer as suspend calls. */
interface MembersService {
    suspend fun getMember(memberId: Long): SimpleResult<MemberData, CommandError>

    suspend fun getSimilarMembers(memberId: Long, perPage: Int): SimpleResult<ListData<MemberData>, CommandError>
}
