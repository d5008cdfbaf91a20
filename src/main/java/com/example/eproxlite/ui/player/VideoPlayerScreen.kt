/*
 * Plays a stream URL full screen in a platform VideoView embedded through AndroidView, with a
 * MediaController for play controls and a Geri button drawn over it that calls onBack.
 */
package com.example.eproxlite.ui.player

import android.net.Uri
import android.widget.MediaController
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun VideoPlayerScreen(videoUrl: String, onBack: () -> Unit) {
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        AndroidView(
            factory = { context ->
                VideoView(context).apply {
                    setMediaController(MediaController(context).also { it.setAnchorView(this) })
                    setVideoURI(Uri.parse(videoUrl))
                    start()
                }
            },
            modifier = Modifier.fillMaxSize()
        )
        TextButton(onClick = onBack) { Text("Geri") }
    }
}
