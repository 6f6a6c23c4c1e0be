package com.pelsarix.wallet.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * The app's Compose theme, light or dark as the system is. Screens read both Material libraries
 * (colors.isLight, typography.headlineSmall), so both themes are set.
 */
@Composable
fun WalletTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    androidx.compose.material3.MaterialTheme(colorScheme = if (darkTheme) darkColorScheme() else lightColorScheme()) {
        androidx.compose.material.MaterialTheme(colors = if (darkTheme) darkColors() else lightColors(), content = content)
    }
}
