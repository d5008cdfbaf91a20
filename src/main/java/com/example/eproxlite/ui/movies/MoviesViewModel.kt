/*
 * Holds Compose-observable state for a movie browser and fills it from network calls launched in
 * viewModelScope. Each loader reads the current username and password from UserPreferences, using
 * an empty string when either is null, and passes them to RetrofitClient. fetchCategories selects
 * the first category when none is chosen, and that selection calls fetchMovies to fill movies.
 * fetchMovieDetail loads detail, builds similarMovies from movies, then looks up cast in a child
 * coroutine. All loaders share isLoading, and each one sets it to false when it ends.
 */
package com.example.eproxlite.ui.movies

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.eproxlite.data.UserPreferences
import com.example.eproxlite.data.api.RetrofitClient
import com.example.eproxlite.data.model.Category
import com.example.eproxlite.data.model.Movie
import com.example.eproxlite.data.model.MovieInfoResponse
import com.example.eproxlite.data.model.TmdbCast
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MoviesViewModel(
    private val userPreferences: UserPreferences
) : ViewModel() {

    // Arayüzün (UI) okuyacağı tüm değişkenler
    var categories by mutableStateOf<List<Category>>(emptyList())
    var movies by mutableStateOf<List<Movie>>(emptyList())
    var selectedCategoryId by mutableStateOf<String?>(null)

    var selectedMovieDetail by mutableStateOf<MovieInfoResponse?>(null)
    var castList by mutableStateOf<List<TmdbCast>>(emptyList())

    // Benzer filmler için tutucu
    var similarMovies by mutableStateOf<List<Movie>>(emptyList())

    var isLoading by mutableStateOf(false)
    /**
     * Keeps the running detail load so the next fetchMovieDetail can cancel it; cancelling it also
     * cancels the cast lookup launched inside it.
     */
    private var detailJob: Job? = null

    // 1. Kategorileri Çek
    fun fetchCategories() {
        viewModelScope.launch {
            isLoading = true
            try {
                // first() takes the value stored now and stops collecting, so later credential
                // changes apply only to later calls.
                val user = userPreferences.username.first() ?: ""
                val pass = userPreferences.password.first() ?: ""

                categories = RetrofitClient.getInstance().getMovieCategories(user, pass)

                // The null check keeps a category the user already picked when categories are
                // fetched again.
                if (categories.isNotEmpty() && selectedCategoryId == null) {
                    selectCategory(categories[0])
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                isLoading = false
            }
        }
    }

    // 2. Kategoriyi seçince filmleri getir
    fun selectCategory(category: Category) {
        selectedCategoryId = category.id
        fetchMovies(category.id)
    }

    // 3. Film detayını, benzer filmleri ve oyuncuları getir
    fun fetchMovieDetail(movie: Movie) {
        detailJob?.cancel()
        detailJob = viewModelScope.launch {
            isLoading = true
            // Cleared first so the screen never shows the previous movie's detail or cast while
            // the new one loads.
            selectedMovieDetail = null
            castList = emptyList()

            val user = userPreferences.username.first() ?: ""
            val pass = userPreferences.password.first() ?: ""

            // --- A. EPROX SUNUCUSUNDAN VERİLERİ ÇEK ---
            try {
                selectedMovieDetail = RetrofitClient.getInstance().getMovieInfo(user, pass, streamId = movie.streamId)
            } catch (e: Exception) {
                // On failure selectedMovieDetail stays null, and the cast step below then falls
                // back to a title search.
                Log.e("EproxDetail", "IPTV Info Hatası", e)
            }

            // --- B. BENZER FİLMLERİ ÇEK ---
            // movies boşsa filmin kendi kategorisindeki filmleri çekelim
            if (movies.isEmpty() && !movie.categoryId.isNullOrEmpty()) {
                try {
                    // This writes the shared movies list that the category screen also reads; on
                    // failure it stays empty, so similarMovies becomes empty.
                    movies = RetrofitClient.getInstance().getMovies(user, pass, categoryId = movie.categoryId)
                } catch (e: Exception) {}
            }

            // İzlenen filmi listeden çıkar ve geri kalanlardan 10 tanesini karıştır (shuffle)
            similarMovies = movies.filter { it.streamId != movie.streamId }.shuffled().take(10)

            // --- C. TMDB OYUNCULARINI ÇEK ---
            launch {
                try {
                    // Prefers the TMDB id the server returned and searches TMDB by title only when
                    // that id is null or empty.
                    var tmdbIdString: String? = selectedMovieDetail?.info?.tmdbId

                    if (tmdbIdString.isNullOrEmpty()) {
                        // Keeps only the part before the first "(" and then before the first " - ",
                        // so "Inception (2010)" and "Inception - HD" both search as "Inception".
                        val cleanTitle = movie.name.split("(")[0].split(" - ")[0].trim()
                        val searchResponse = RetrofitClient.getInstance().searchMovie(cleanTitle)
                        // Uses the first search hit; with no results the id stays null and
                        // castList stays empty.
                        tmdbIdString = searchResponse.results.firstOrNull()?.id?.toString()
                    }

                    if (tmdbIdString != null) {
                        val castResponse = RetrofitClient.getInstance().getTmdbCast(tmdbIdString)
                        // Keeps at most the first 15 cast entries.
                        castList = castResponse.cast.take(15)
                    }
                } catch (e: Exception) {
                    Log.e("EproxDetail", "TMDB Hatası", e)
                } finally {
                    // For a detail load, isLoading is cleared only here, after the cast step, even
                    // when the detail or the search failed.
                    isLoading = false
                }
            }
        }
    }

    // 4. Kategoriye göre filmleri çeken yardımcı fonksiyon
    private fun fetchMovies(categoryId: String) {
        // These loads are not cancelled, so after quick category switches movies holds whichever
        // response finishes last.
        viewModelScope.launch {
            isLoading = true
            try {
                val user = userPreferences.username.first() ?: ""
                val pass = userPreferences.password.first() ?: ""

                // Sunucudan gelen filmleri listeye yazıyoruz
                movies = RetrofitClient.getInstance().getMovies(user, pass, categoryId = categoryId)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                isLoading = false
            }
        }
    }
}

/**
 * Ignores modelClass and always builds a MoviesViewModel, then casts it unchecked to T.
 */
class MoviesViewModelFactory(private val userPreferences: UserPreferences) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = MoviesViewModel(userPreferences) as T
}
