package com.syrino.android.app.network

/** The app's REST API, as Retrofit calls it; each area adds the endpoints it uses. */
interface ApiService
