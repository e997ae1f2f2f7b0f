@file:JvmName("ConnectivityUtils")

package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether the active network can reach the internet. The player library keeps its own check
 * private to its file, so the app declares the public one its callers import.
 */
fun isConnectedToInternet(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}
