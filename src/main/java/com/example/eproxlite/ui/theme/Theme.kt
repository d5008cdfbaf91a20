/*
 * Wraps the app's content in Material 3 with the default dark colour scheme, on a full-screen
 * Surface padded clear of the status and navigation bars.
 */
package com.example.eproxlite.ui.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun EproxLiteTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = darkColorScheme()) {
        Surface(Modifier.fillMaxSize().systemBarsPadding(), content = content)
    }
}
