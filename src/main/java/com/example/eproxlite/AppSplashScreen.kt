/*
 * Shows the logo centred on a full-screen box at a fixed 160 dp square.
 */
package com.example.eproxlite

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

// Kayıtlı giriş kontrol edilirken logo gösterilir
@Composable
fun AppSplashScreen() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The content description is how the splash test finds this image, so changing the text
        // breaks that test.
        Image(painterResource(R.drawable.logo), contentDescription = "Eprox Lite", modifier = Modifier.size(160.dp))
    }
}
