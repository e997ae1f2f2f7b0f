/*
 * Builds the account screen once, in onCreateView, as a vertical list of plain views and
 * components: a header, the signed-in email, an editable first name, a sync button, and buttons
 * for sign-out and account deletion. Saving the first name sends only that field to the server. On
 * success it replaces the session user with the server's copy. Either way it reports the outcome
 * to the edit model, which keeps the typed name as its value only on success.
 */
package com.syrino.android.features.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.google.gson.JsonObject
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.features.settings.components.SettingsEditModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.data.models.User
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.profile.screens.SwitchActionConsumer
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/** Account settings: who is signed in, their first name (editable), syncing the account, and signing out. */
class SettingsAccountFragment : MBFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        list.addView(TextView(inflater.context).apply { setText(R.string.settings_account) })
        // The email is read once, when the view is built, so a later change of user is not shown
        // until the view is rebuilt.
        list.addView(TextView(inflater.context).apply { text = getString(R.string.signed_in_as_template, User.current().email) })
        // This lambda is the edit model's save function. It must call done exactly once: true
        // makes SettingsEditModel adopt the typed name and go idle, and false leaves the old value
        // and only clears busy.
        list.addView(SettingsEditComponent(SettingsEditModel(R.string.settings_first_name, User.current().firstName) { name, done ->
            val fields = JsonObject().apply { addProperty("first_name", name) }
            // The id is read from User.current() when Save runs, not when the screen was built.
            NetworkPresenter.updateUser(this, User.current().id, fields, {
                // The session user is swapped before done runs, so anything reading User.current()
                // afterwards sees the new name.
                AppSession.currentUser = User.from(it)
                done.accept(true)
            }, { ToastUtil.showError(it); done.accept(false) })
        }).createView(list))
        // "Sync account" fetches the member's data afresh (SwitchActionConsumer 7, spinning until done).
        val sync = NavigationButtonModel().apply { title = MNString.fromStringRes(R.string.settings_sync_account) }
        list.addView(NavigationButtonComponent(sync, SwitchActionConsumer(this, 7)).createView(list))
        list.addView(Button(inflater.context).apply {
            setText(R.string.sign_out)
            // Signing out goes through App with this fragment; the result it hands back is only
            // logged.
            setOnClickListener { App.signOut(this@SettingsAccountFragment) { Timber.d("Signed out: $it") } }
        })
        list.addView(Button(inflater.context).apply {
            setText(R.string.delete_account)
            // Delete opens a separate confirmation screen instead of acting here.
            setOnClickListener { FragmentNavigator.showFragment(SettingsDeleteAccountFragment()) }
        })
        return list
    }
}
