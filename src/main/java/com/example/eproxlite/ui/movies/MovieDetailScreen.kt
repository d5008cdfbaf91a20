package com.example.eproxlite.ui.movies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.eproxlite.data.model.Movie
import com.example.eproxlite.data.model.MovieInfoResponse
import com.example.eproxlite.data.model.TmdbCast

@Composable
fun MovieDetailScreen(
    movie: MovieInfoResponse?,
    castList: List<TmdbCast>,
    similarMovies: List<Movie>,
    isLoading: Boolean,
    onPlayClick: (Movie) -> Unit,
    onSimilarClick: (Movie) -> Unit
) {
    if (movie == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (isLoading) CircularProgressIndicator() else Text("Film bilgisi alınamadı")
        }
        return
    }
    val info = movie.info
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        AsyncImage(
            info.backdrops?.firstOrNull() ?: info.movieImage, null,
            Modifier.fillMaxWidth().height(220.dp), contentScale = ContentScale.Crop
        )
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(movie.movieData.name, style = MaterialTheme.typography.headlineSmall)
            Text("★ ${info.rating}  •  ${info.genre}")
            Button(onClick = { onPlayClick(movie.movieData) }) { Text("İzle") }
            Text(info.plot.orEmpty())
            Text("Oyuncular", style = MaterialTheme.typography.titleMedium)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(castList) { cast ->
                    Column(Modifier.width(100.dp)) {
                        AsyncImage(cast.profilePath?.let { "https://image.tmdb.org/t/p/w185$it" }, null, Modifier.size(100.dp, 150.dp))
                        Text(cast.name, style = MaterialTheme.typography.bodySmall)
                        Text(cast.character.orEmpty(), style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
            Text("Benzer Filmler", style = MaterialTheme.typography.titleMedium)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(similarMovies) { similar -> MovieCard(similar) { onSimilarClick(similar) } }
            }
        }
    }
}
