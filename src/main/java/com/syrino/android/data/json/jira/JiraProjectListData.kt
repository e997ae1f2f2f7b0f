package com.syrino.android.data.json.jira

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/** One page of the Jira projects a bug report can be filed in (the in-app bug reporter's list). */
data class JiraProjectListData(@SerializedName("values") val values: List<JsonObject> = emptyList())
