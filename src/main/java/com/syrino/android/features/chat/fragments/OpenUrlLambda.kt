/*
 * Function object that passes each given URL string to UrlUtil.handleUrl.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.models.utils.UrlUtil

internal object OpenUrlLambda : Function1<String, Unit> { override fun invoke(p: String) { UrlUtil.handleUrl(p) } }
