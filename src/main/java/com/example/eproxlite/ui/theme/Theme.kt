package com.example.eproxlite.ui.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

private val EproxColors = darkColorScheme(
    primary = Color(0xFFBB86FC),
    secondary = Color(0xFF03DAC5),
    background = Color(0xFF000000),
    surface = Color(0xFF000000)
)

@Composable
fun EproxLiteTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = EproxColors) {
        Surface(Modifier.fillMaxSize().systemBarsPadding(), content = content)
    }
}
