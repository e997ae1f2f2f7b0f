/*
 * Draws the first-launch chooser as a single stateless composable: a centred column with a title
 * and three buttons. Each button hands its click straight to a callback the caller passes in, so
 * where each choice leads is decided entirely by those callbacks.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R

/** The first-launch chooser: create a network, discover networks, or sign in to one's own. */
@Composable
fun ExternalChooserScreen(onCreateNetworkClick: () -> Unit, onSearchClick: () -> Unit, onSignInClick: () -> Unit) {
    // The column fills the screen. spacedBy with CenterVertically keeps 12 dp between the items
    // and centres the group as a whole.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.chooser_title))
        // The buttons appear in the order Discover, Create, Sign in, which differs from the
        // parameter order; each is wired by name to its own callback.
        Button(onClick = onSearchClick) { Text(stringResource(R.string.chooser_discover_networks)) }
        Button(onClick = onCreateNetworkClick) { Text(stringResource(R.string.chooser_create_network)) }
        TextButton(onClick = onSignInClick) { Text(stringResource(R.string.chooser_sign_in)) }
    }
}
