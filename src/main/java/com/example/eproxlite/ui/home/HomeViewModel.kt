/*
 * Loads a rotating set of featured movies for the home screen and exposes them as Compose state.
 * fetchHeroMovies reads the stored credentials, fetches the movie categories, picks one category,
 * fetches its movies and then fetches details for each movie in turn, keeping only those with a
 * usable background image. Once the list is filled, a timer coroutine cycles currentHeroIndex
 * through it. The factory supplies the preferences dependency to the view model.
 */
package com.example.eproxlite.ui.home

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.eproxlite.data.UserPreferences
import com.example.eproxlite.data.api.RetrofitClient
import com.example.eproxlite.data.model.Movie
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class HomeViewModel(private val userPreferences: UserPreferences) : ViewModel() {

    var heroMovies by mutableStateOf<List<Movie>>(emptyList())
    /**
     * Position in heroMovies of the movie shown now; the timer advances it and wraps it back to
     * zero.
     */
    var currentHeroIndex by mutableStateOf(0)
    var isLoading by mutableStateOf(false)

    fun fetchHeroMovies() {
        // Once a list has loaded, later calls, such as from a recomposed screen, reuse it instead
        // of fetching again.
        if (heroMovies.isNotEmpty()) return
        viewModelScope.launch {
            isLoading = true
            try {
                // first() takes the value stored now and stops collecting; a missing value becomes
                // an empty string.
                val user = userPreferences.username.first() ?: ""
                val pass = userPreferences.password.first() ?: ""
                
                // 1. Kategorileri Çek
                val categories = RetrofitClient.getInstance().getMovieCategories(user, pass)
                Log.d("EproxHome", "Kategoriler çekildi: ${categories.size}")

                // 2026 VIZYON kategorisini ara, bulamazsan Netflix'e bak, o da yoksa ilk kategoriyi al
                val targetCategory = categories.find { 
                    (it.name.contains("2026", ignoreCase = true) && (it.name.contains("VIZYON", ignoreCase = true) || it.name.contains("VİZYON", ignoreCase = true)))
                } ?: categories.find { it.name.contains("Netflix", ignoreCase = true) }
                  ?: categories.firstOrNull()

                // This happens only when the server returns no categories; the finally block still
                // clears isLoading.
                if (targetCategory == null) return@launch
                Log.d("EproxHome", "Hedef Kategori: ${targetCategory.name}")

                // 2. Filmleri Çek
                val movies = RetrofitClient.getInstance().getMovies(user, pass, categoryId = targetCategory.id)
                
                // 3. Detayları Çek (Arkaplan resimleri için)
                val topMovies = movies.take(50)
                val moviesWithDetails = mutableListOf<Movie>()
                
                // Detail requests run one after another, at most 50 of them; a failing movie is
                // logged and skipped instead of ending the loop.
                for (movie in topMovies) {
                    try {
                        val info = RetrofitClient.getInstance().getMovieInfo(user, pass, streamId = movie.streamId).info
                        
                        // Backdrop seçimi (Öncelik: Backdrop listesinin ilk elemanı > movie_image)
                        val bgPart = info.backdrops?.firstOrNull() ?: info.movieImage
                        // A relative path such as "/x.jpg" gets the image host prefix, an absolute
                        // http URL is kept, and anything else yields "" so the movie is dropped.
                        val fullBgUrl = when {
                            bgPart?.startsWith("/") == true -> "https://image.tmdb.org/t/p/original$bgPart"
                            bgPart?.startsWith("http") == true -> bgPart
                            else -> ""
                        }

                        // A blank or "0" rating falls back to "8.0", and a missing genre falls
                        // back to the chosen category's name.
                        if (fullBgUrl.isNotEmpty()) {
                            val updatedMovie = movie.copy(
                                plot = info.plot ?: "Eprox Lite ile sinema keyfi başlasın.",
                                rating = info.rating?.takeIf { it.isNotEmpty() && it != "0" } ?: "8.0",
                                genre = info.genre ?: targetCategory.name,
                                backdropPath = fullBgUrl
                            )
                            moviesWithDetails.add(updatedMovie)
                            Log.d("EproxHome", "Hero Film eklendi: ${movie.name}")
                        }
                    } catch (e: Exception) {
                        Log.e("EproxHome", "Film detayı hatası: ${movie.name}", e)
                    }
                    // This check also runs after a failed movie, so the list holds at most 15
                    // entries.
                    if (moviesWithDetails.size >= 15) break
                }
                
                // The list is assigned only once, after the loop, so the UI never sees a partly
                // built list.
                heroMovies = moviesWithDetails
                if (heroMovies.isNotEmpty()) {
                    startHeroTimer()
                }
                
            } catch (e: Exception) {
                Log.e("EproxHome", "Genel hata", e)
            } finally {
                isLoading = false
            }
        }
    }

    private fun startHeroTimer() {
        viewModelScope.launch {
            // Every 7 seconds the index moves on; with 15 movies, index 14 becomes 0.
            while (heroMovies.isNotEmpty()) {
                delay(7000) // 7 saniyede bir sonraki filme geç
                currentHeroIndex = (currentHeroIndex + 1) % heroMovies.size
            }
        }
    }
}

/**
 * The factory ignores modelClass and always builds a HomeViewModel, so the cast is unchecked.
 */
class HomeViewModelFactory(private val userPreferences: UserPreferences) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeViewModel(userPreferences) as T
}
