/*
 * Draws the home page: a full-screen backdrop of one featured movie with its details and buttons,
 * under a top row of Filmler and Çıkış. It only reads heroMovies, currentHeroIndex and isLoading
 * from HomeViewModel, so any change of the shown movie comes from outside this composable.
 * Navigation leaves as route strings through onNavigate.
 */
package com.example.eproxlite.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

@Composable
fun HomeScreen(onLogout: () -> Unit, onNavigate: (String) -> Unit, viewModel: HomeViewModel) {
    // Keyed on Unit, so the fetch runs once when HomeScreen enters the composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.fetchHeroMovies() }
    // getOrNull makes an empty list or an out-of-range index show no movie instead of throwing.
    val hero = viewModel.heroMovies.getOrNull(viewModel.currentHeroIndex)

    Box(Modifier.fillMaxSize()) {
        if (hero != null) {
            AsyncImage(hero.backdropPath, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            Column(Modifier.align(Alignment.BottomStart).padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(hero.name, style = MaterialTheme.typography.headlineMedium)
                Text("★ ${hero.rating}  •  ${hero.genre}")
                Text(hero.plot.orEmpty(), maxLines = 3)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Routes are the prefix plus the stream id, for example Play/301 for stream
                    // 301.
                    Button(onClick = { onNavigate("Play/${hero.streamId}") }) { Text("İzle") }
                    OutlinedButton(onClick = { onNavigate("Detail/${hero.streamId}") }) { Text("Detaylar") }
                }
            }
        } else if (viewModel.isLoading) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
        // Drawn last in the Box, so this row sits on top of the backdrop.
        Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = { onNavigate("Filmler") }) { Text("Filmler") }
            TextButton(onClick = onLogout) { Text("Çıkış") }
        }
    }
}
