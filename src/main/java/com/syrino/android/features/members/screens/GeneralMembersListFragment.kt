package com.syrino.android.features.members.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * A titled list of the members associated with something: for [ASSOCIATION_REFERRALS], the members
 * the member [associationId] referred to the network (an ambassador's referrals).
 */
class GeneralMembersListFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(inflater.context).apply { text = args.getString(TITLE) })
        when (val type = args.getInt(TYPE)) {
            ASSOCIATION_REFERRALS -> NetworkPresenter.getReferredMembers(this, args.getLong(ASSOCIATION_ID), Network.current().id, PAGE_SIZE, 1, { page ->
                page.items.forEach { member -> list.addView(TextView(list.context).apply { text = member.fullName }) }
            }, { Timber.w("Could not load the members list: %s", it.message) })
            ASSOCIATION_SPACE_MEMBERS -> NetworkPresenter.getSpaceAllMembers(this, args.getLong(ASSOCIATION_ID), 1, PAGE_SIZE,
                args.getSerializable(OPTIONS) as MemberQueryOptions?, null, null, { page ->
                page.items.forEach { member -> list.addView(TextView(list.context).apply { text = member.fullName }) }
            }, { Timber.w("Could not load the members list: %s", it.message) })
            else -> Timber.w("Members list association %d is not in the app", type)
        }
        return list
    }

    companion object {
        /** The members a member referred. */
        const val ASSOCIATION_REFERRALS = 3
        /** The members of a space, narrowed by query options. */
        const val ASSOCIATION_SPACE_MEMBERS = 4
        private const val OPTIONS = "options"
        private const val ASSOCIATION_ID = "association_id"
        private const val TITLE = "title"
        private const val TYPE = "association_type"
        private const val PAGE_SIZE = 50

        /** The list of the members associated with [associationId] in the way [type] names, under [title]. */
        @JvmStatic
        fun forAssociation(associationId: Long, title: String, type: Int) = GeneralMembersListFragment().apply {
            arguments = bundleOf(ASSOCIATION_ID to associationId, TITLE to title, TYPE to type)
        }

        /** The members of the space [spaceId] (a plan's bundle members) narrowed by [options], under [title]. */
        @JvmStatic
        fun forBundleMembersFiltered(title: String, spaceId: Long, options: MemberQueryOptions) =
            forAssociation(spaceId, title, ASSOCIATION_SPACE_MEMBERS).apply { requireArguments().putSerializable(OPTIONS, options) }
    }
}
