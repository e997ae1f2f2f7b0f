/*
 * Each action fixes the type that arg0 is cast to, and a mismatch throws ClassCastException.
 * Branches treat a null callback differently: those with an explicit null check skip it, those
 * using callback!! throw NullPointerException, and the rest hand it to MNCallback.safeInvoke. Some
 * branches forward arg0 unchanged, while others transform it first by unwrapping an optional,
 * copying list items, deduplicating and sorting contacts, or replacing an error with a fallback
 * value such as the current network, false or an empty list.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.removeAllSpaces
import com.syrino.android.features.invite.screens.ContactSortComparator
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

// Shared response callback; the action selects which result is handled and forwarded to the callback.
class ResponseHandler(val action: Int, val callback: MNConsumer<Any?>?) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg0: Any?) {
        when (action) {
            0 -> {
                val optional: MNOptional<LocalFileInfo> = arg0 as MNOptional<LocalFileInfo>
                val fileInfo = optional.value
                // Only a present file is forwarded; an empty optional or a null callback leads to
                // no call at all.
                if (fileInfo != null && callback != null) {
                    callback.accept(fileInfo)
                }
            }

            1 -> {
                val optional: MNOptional<LocalFileInfo> = arg0 as MNOptional<LocalFileInfo>
                    val attachment = optional.value

                    // An empty optional or a non-image attachment is dropped without calling back,
                    // so the caller hears nothing in those cases.
                    if (attachment != null && attachment.isImage) {
                        MNCallback.safeInvoke(callback, attachment)
                    }
            }

            2 -> {
                val url: String = arg0 as String
                // The string is passed through unchanged.
                callback!!.accept(url)
            }

            3 -> {
                val hashtagList: ListData<String> = arg0 as ListData<String>
                // toList copies the items into a plain List before forwarding; action 5 does the
                // same for members.
                callback!!.accept(hashtagList.items.toList())
            }

            4 -> {
                val error: CommandError = arg0 as CommandError
                Timber.d("Failed to query for hashtags: ${error.message}")
                callback!!.accept(error)
            }
            5 -> {
                val members: ListData<String> = arg0 as ListData<String>
                callback!!.accept(members.items.toList())
            }

            6 -> {
                val error: CommandError = arg0 as CommandError
                Timber.d("Failed to query for hashtags: ${error.message}")
                callback!!.accept(error)
            }

            7 -> {
                val error: CommandError = arg0 as CommandError

                Timber.w("Failed fetching upcoming events!")

                // Unlike most error branches here, a null callback is skipped rather than
                // dereferenced.
                if (callback != null) {
                    callback.accept(error)
                }
            }

            8 -> {
                val contactList: List<ContactBody> = arg0 as List<ContactBody>
                // Keep only the first contact for each phone number (ignoring spaces)
                val phones = HashSet<String>()
                // HashSet.add returns false for a phone already seen, so with phones "555 1" and
                // "5551" only the first of the two contacts passes the filter; input order decides
                // which one is kept.
                val contacts = contactList.filterTo(ArrayList(), { phones.add(it.phone.removeAllSpaces()) })
                // Sorting with ContactSortComparator happens after deduplication, and the sorted
                // result is collected into a new ArrayList.
                val sortedContacts = contacts.sortedWith(ContactSortComparator()).toCollection(arrayListOf<ContactBody>())

                callback!!.accept(sortedContacts)
            }

            9 -> {
                val space: OwnableSpace = arg0 as OwnableSpace
                callback!!.accept(space)
            }

            10 -> {
                // The error itself is neither logged nor forwarded.
                val error: CommandError =  arg0 as CommandError

                // On failure, fall back to the current network
                callback!!.accept(Network.current())
            }

            // Actions 11 to 15 report upload outcomes: 11 and 14 forward the asset, while 12, 13
            // and 15 forward the error. All of them go through MNCallback.safeInvoke.
            11 -> {
                val asset: AssetData = arg0 as AssetData
                Timber.d("Base64 Image Upload Success!")
                MNCallback.safeInvoke(callback, asset)
            }

            12 -> {
                val errorMessage: CommandError =  arg0 as CommandError
                Timber.w("Base64 Image Upload Failure: %s", errorMessage.message)
                MNCallback.safeInvoke(callback, errorMessage)
            }

            13 -> {
                val errorMessage: CommandError =  arg0 as CommandError
                MNCallback.safeInvoke(callback, errorMessage)
            }

            14 -> {
                val asset: AssetData = arg0 as AssetData
                Timber.d("Asset URL Upload Success!")
                MNCallback.safeInvoke(callback, asset)
            }

            15 -> {
                val errorMessage: CommandError =  arg0 as CommandError
                Timber.w("Asset URL Failure: %s", errorMessage.message)
                MNCallback.safeInvoke(callback, errorMessage)
            }

            16 -> {
                // arg0 may be null here, and the nullable Boolean is forwarded as it is.
                val significantUpdate: Boolean? = arg0 as Boolean?
                callback!!.accept(significantUpdate)
            }

            17 -> {
                val errorMessage: CommandError =  arg0 as CommandError
                MNCallback.safeInvoke(callback, errorMessage)
            }

            18 -> {
                val errorMessage: CommandError =  arg0 as CommandError
                Timber.w("Could not mark notifications as read: ${errorMessage.message}")
                MNCallback.safeInvoke(callback, errorMessage)
            }

            // Actions 19 to 23 and 25 all forward the error unchanged, without logging.
            19 -> {
                val errorMessage: CommandError =  arg0 as CommandError
                callback!!.accept(errorMessage)
            }

            20 -> {
                val errorMessage: CommandError =  arg0 as CommandError
                callback!!.accept(errorMessage)
            }

            21 -> {
                val errorMessage: CommandError =  arg0 as CommandError
                callback!!.accept(errorMessage)
            }

            22 -> {
                val error: CommandError =  arg0 as CommandError
                callback!!.accept(error)
            }

            23 -> {
                val error: CommandError =  arg0 as CommandError
                callback!!.accept(error)
            }

            24 -> {
                val error: CommandError = arg0 as CommandError
                // The error is shown to the user in a dialog, and the callback receives false
                // instead of the error.
                DialogUtil.showError(error)
                callback!!.accept(false)
            }

            25 -> {
                val error: CommandError =  arg0 as CommandError
                callback!!.accept(error)
            }

            26 -> {
                val bundleList: ListData<String?> = arg0 as ListData<String?>
                // Unlike actions 3 and 5, the items are passed without toList, and the list may
                // hold null entries.
                callback!!.accept(bundleList.items)
            }

            27 -> {
                val commandError : CommandError = arg0 as CommandError
                Timber.w("Could not obtain bundle list: %s", commandError.message)
                // On failure the callback gets an empty list, which has the same shape as a
                // successful result with no bundles.
                callback!!.accept(ArrayList<Any?>())
            }

            28 -> {
                val error: CommandError =  arg0 as CommandError
                Timber.e("Network Search Failed: %s", error.message)
                MNCallback.safeInvoke(callback, error)
            }

            else -> {
                // Actions above 28, and any negative value, land here and forward arg0 as a
                // CommandError.
                val errorMessage: CommandError = arg0 as CommandError
                callback!!.accept(errorMessage)
            }
        }
    }

}
