package com.syrino.android.data.constants

/** How a command treats a server error; every command uses the default for now. */
enum class ServerErrorPolicy {
    DEFAULT
}
