/*
 * Provides two stateless screens: a catalogue with a row of category chips above an adaptive grid
 * of movie cards, and a detail page with backdrop, rating, plot, TMDB cast and similar movies. All
 * data and the selected category come in as parameters and every click goes out through callbacks,
 * so loading, selection and navigation belong to the caller. MovieCard is shared by the grid and
 * the similar-movies row.
 */
package com.example.eproxlite.ui.movies

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.example.eproxlite.data.model.Category
import com.example.eproxlite.data.model.Movie
import com.example.eproxlite.data.model.MovieInfoResponse
import com.example.eproxlite.data.model.TmdbCast

@Composable
fun MoviesScreen(
    categories: List<Category>,
    movies: List<Movie>,
    selectedCategoryId: String?,
    onCategoryClick: (Category) -> Unit,
    onMovieClick: (Movie) -> Unit
) {
    Column(Modifier.fillMaxSize()) {
        LazyRow(contentPadding = PaddingValues(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A chip is marked selected when its id equals selectedCategoryId; with a null id none
            // is selected.
            items(categories) { category ->
                FilterChip(
                    selected = category.id == selectedCategoryId,
                    onClick = { onCategoryClick(category) },
                    label = { Text(category.name) }
                )
            }
        }
        LazyVerticalGrid(
            GridCells.Adaptive(110.dp),
            contentPadding = PaddingValues(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(movies) { movie -> MovieCard(movie) { onMovieClick(movie) } }
        }
    }
}

// Afiş ve isim; film listesi ve benzer filmler kullanır
@Composable
private fun MovieCard(movie: Movie, onClick: () -> Unit) {
    // The fixed 110 dp width matches the grid's minimum cell width and keeps cards in the
    // similar-movies row the same size.
    Column(Modifier.width(110.dp).clickable(onClick = onClick)) {
        AsyncImage(movie.streamIcon, null, Modifier.fillMaxWidth().height(160.dp), contentScale = ContentScale.Crop)
        Text(movie.name, maxLines = 2, style = MaterialTheme.typography.bodySmall)
    }
}

@Composable
fun MovieDetailScreen(
    movie: MovieInfoResponse?,
    castList: List<TmdbCast>,
    similarMovies: List<Movie>,
    isLoading: Boolean,
    onPlayClick: (Movie) -> Unit,
    onSimilarClick: (Movie) -> Unit
) {
    // A null movie means nothing is loaded; isLoading chooses between a spinner and the error
    // text, so a failed load must leave isLoading false to show the message.
    if (movie == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (isLoading) CircularProgressIndicator() else Text("Film bilgisi alınamadı")
        }
        // Returning here lets the rest of the body use movie as non-null.
        return
    }
    val info = movie.info
    // The whole page scrolls vertically; the cast and similar rows scroll sideways on their own.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // The first backdrop is preferred; a null or empty list falls back to movieImage.
        AsyncImage(
            info.backdrops?.firstOrNull() ?: info.movieImage, null,
            Modifier.fillMaxWidth().height(220.dp), contentScale = ContentScale.Crop
        )
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The title comes from movieData, the stream record, while rating, genre and plot come
            // from info.
            Text(movie.movieData.name, style = MaterialTheme.typography.headlineSmall)
            Text("★ ${info.rating}  •  ${info.genre}")
            // Play passes movieData, which carries streamId and extension, not info.
            Button(onClick = { onPlayClick(movie.movieData) }) { Text("İzle") }
            Text(info.plot.orEmpty())
            Text("Oyuncular", style = MaterialTheme.typography.titleMedium)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(castList) { cast ->
                    Column(Modifier.width(100.dp)) {
                        // profilePath is a path fragment joined to TMDB's w185 image base; a null
                        // path leaves the model null.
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
