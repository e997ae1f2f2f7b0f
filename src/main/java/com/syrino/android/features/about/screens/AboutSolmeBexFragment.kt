/*
 * Shows a space's About screen, built in code as a vertical list: the space's name, a hosts
 * heading and an empty hosts container. Once the view exists, onViewCreated asks the server for
 * the hosts through fetchHosts. The callback then fills the container with one line per member, or
 * a single "no hosts" line. The space is read lazily from the fragment arguments that create
 * stores.
 */
package com.syrino.android.features.about.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.features.about.MemberListConsumer
import app.features.about.SolmeBexArgumentProvider
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.fragments.MBFragment

/** A space's About screen: the space's name and its hosts (loaded from the server). */
class AboutSolmeBexFragment : MBFragment() {

    /** The space given in the "space" argument. */
    val space by lazy(SolmeBexArgumentProvider(this))

    /**
     * Created in onCreateView and filled by the fetchHosts callback, so it must be set before
     * onViewCreated starts the request.
     */
    private lateinit var hosts: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // This first read of space loads it from the "space" argument that create puts into
            // the bundle.
            addView(TextView(context).apply { text = space.name; textSize = 22f })
            addView(TextView(context).apply { setText(R.string.about_space_hosts) })
            hosts = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            addView(hosts)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing the container first means a repeated callback replaces the rows instead of
        // appending to them.
        fetchHosts { members ->
            hosts.removeAllViews()
            if (members.isEmpty()) hosts.addView(TextView(context).apply { setText(R.string.about_space_no_hosts) })
            // First and last name are joined with a space and trimmed, so "Ana" and "" gives
            // "Ana".
            members.forEach { hosts.addView(TextView(context).apply { text = "${it.firstName} ${it.lastName}".trim() }) }
        }
    }

    /** Loads the first page of the space's hosts; a failure gives [onLoaded] an empty list. */
    fun fetchHosts(onLoaded: MNConsumer<List<MemberData>>) {
        // Both consumers wrap the same onLoaded and differ only in their third argument, 0 or 1.
        NetworkPresenter.getSpaceMembers(this, space.id, 1, 10, "host", MemberListConsumer(this, onLoaded, 0), MemberListConsumer(this, onLoaded, 1))
    }

    companion object {
        /** The About screen of [space]. */
        @JvmStatic
        fun create(space: SolmeBex) = AboutSolmeBexFragment().apply {
            // The key "space" is the one the space property's doc names; the space must be
            // Serializable to be stored this way.
            arguments = Bundle().apply { putSerializable("space", space) }
        }
    }
}
