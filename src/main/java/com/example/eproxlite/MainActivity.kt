/*
 * Sets up a single-activity app whose Compose content switches between splash, login and four
 * signed-in screens. The switch uses plain string state instead of a navigation library. Three
 * view models share one UserPreferences instance. Saved credentials collected from the login model
 * decide whether the user is signed in and also supply the user and password placed in playback
 * URLs. Each screen's callbacks set the next screen, and a remembered back target lets the system
 * back button return to where the user came from.
 */
package com.example.eproxlite

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.eproxlite.data.UserPreferences
import com.example.eproxlite.ui.home.HomeScreen
import com.example.eproxlite.ui.home.HomeViewModel
import com.example.eproxlite.ui.home.HomeViewModelFactory
import com.example.eproxlite.ui.login.LoginScreen
import com.example.eproxlite.ui.login.LoginViewModel
import com.example.eproxlite.ui.login.LoginViewModelFactory
import com.example.eproxlite.ui.movies.MovieDetailScreen
import com.example.eproxlite.ui.movies.MoviesScreen
import com.example.eproxlite.ui.movies.MoviesViewModel
import com.example.eproxlite.ui.movies.MoviesViewModelFactory
import com.example.eproxlite.ui.player.VideoPlayerScreen
import com.example.eproxlite.ui.theme.EproxLiteTheme
import kotlinx.coroutines.delay

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The screen is kept on for as long as this window shows, so video playback is not cut off
        // by the display timeout.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        enableEdgeToEdge()
        
        // A single preferences instance is passed to every factory, so all three view models read
        // and write the same stored data.
        val userPreferences = UserPreferences(this)

        setContent {
            EproxLiteTheme {
                val loginViewModel: LoginViewModel = viewModel(factory = LoginViewModelFactory(userPreferences))
                val moviesViewModel: MoviesViewModel = viewModel(factory = MoviesViewModelFactory(userPreferences))
                val homeViewModel: HomeViewModel = viewModel(factory = HomeViewModelFactory(userPreferences))
                
                // This is null until credentials are stored, and a non-null pair also feeds the
                // user and password used in stream URLs.
                val savedCreds by loginViewModel.savedCredentials.collectAsState()
                var isAuthChecked by remember { mutableStateOf(false) }
                var isLoggedIn by remember { mutableStateOf(false) }
                // The screen keys are "home", "movies", "detail" and "player"; any other value
                // renders nothing once signed in.
                var currentScreen by remember { mutableStateOf("home") }
                
                var currentStreamUrl by remember { mutableStateOf("") }
                // This records where the detail screen was opened from, so its back handler
                // returns to either home or movies.
                var previousScreen by remember { mutableStateOf("home") }
                // This records where the player returns to, which is "detail" when playing from a
                // detail page and "home" when playing a hero item.
                var playerBackScreen by remember { mutableStateOf("detail") }

                // İlk Açılış Kontrolü
                LaunchedEffect(savedCreds) {
                    if (savedCreds != null) {
                        isLoggedIn = true
                        isAuthChecked = true
                    } else {
                        // Without stored credentials, the splash stays up for 800 ms before the
                        // login screen appears; when credentials arrive, the switch to signed-in
                        // happens at once.
                        delay(800)
                        isLoggedIn = false
                        isAuthChecked = true
                    }
                }
                
                // Until the first credential check finishes, only the splash is drawn.
                if (!isAuthChecked) {
                    AppSplashScreen()
                } else if (!isLoggedIn) {
                    // The login result callback only flips the local flag on success, and a failed
                    // login leaves the login screen in place.
                    LoginScreen(onLoginClick = { u, p -> loginViewModel.login(u, p) { if (it) isLoggedIn = true } })
                } else {
                    if (currentScreen == "home") {
                        HomeScreen(
                            onLogout = { loginViewModel.logout() }, 
                            onNavigate = { screen ->
                                if (screen == "Filmler") {
                                    moviesViewModel.fetchCategories()
                                    currentScreen = "movies"
                                } else if (screen.startsWith("Detail/")) {
                                    // For a route such as "Detail/42", the split gives ["Detail",
                                    // "42"], so the id is 42; an id not found among the hero
                                    // movies leaves the screen unchanged.
                                    val streamId = screen.split("/")[1].toInt()
                                    val heroMovie = homeViewModel.heroMovies.find { it.streamId == streamId }
                                    if (heroMovie != null) {
                                        moviesViewModel.fetchMovieDetail(heroMovie)
                                        currentScreen = "detail"
                                        previousScreen = "home"
                                    }
                                } else if (screen.startsWith("Play/")) {
                                    val streamId = screen.split("/")[1]
                                    // Here the id stays a string and is compared with each hero
                                    // movie's id as text.
                                    val heroMovie = homeViewModel.heroMovies.find { it.streamId.toString() == streamId }
                                    // If no hero movie matches, the extension falls back to "mp4".
                                    val ext = heroMovie?.extension ?: "mp4"
                                    val user = savedCreds?.first ?: ""
                                    val pass = savedCreds?.second ?: ""
                                    currentStreamUrl = "http://stream.example:8080/movie/$user/$pass/$streamId.$ext"
                                    currentScreen = "player"
                                    previousScreen = "home"
                                    playerBackScreen = "home"
                                }
                            }, 
                            viewModel = homeViewModel
                        )
                    } else if (currentScreen == "movies") {
                        // System back from the movie list always goes home.
                        BackHandler { currentScreen = "home" }
                        MoviesScreen(
                            categories = moviesViewModel.categories, 
                            movies = moviesViewModel.movies,
                            selectedCategoryId = moviesViewModel.selectedCategoryId,
                            onCategoryClick = { moviesViewModel.selectCategory(it) },
                            onMovieClick = { 
                                moviesViewModel.fetchMovieDetail(it)
                                currentScreen = "detail"
                                previousScreen = "movies"
                            }
                        )
                    } else if (currentScreen == "detail") {
                        // Opening a similar movie only reloads the detail data and does not change
                        // previousScreen, so back still returns to the original list or home.
                        BackHandler { currentScreen = previousScreen }
                        MovieDetailScreen(
                            movie = moviesViewModel.selectedMovieDetail, 
                            castList = moviesViewModel.castList, 
                            similarMovies = moviesViewModel.similarMovies,
                            isLoading = moviesViewModel.isLoading,
                            onPlayClick = { movie ->
                                val pass = savedCreds?.second ?: ""
                                val user = savedCreds?.first ?: ""
                                currentStreamUrl = "http://stream.example:8080/movie/$user/$pass/${movie.streamId}.${movie.extension}"
                                currentScreen = "player"
                                playerBackScreen = "detail"
                            },
                            onSimilarClick = { moviesViewModel.fetchMovieDetail(it) }
                        )
                    } else if (currentScreen == "player") {
                        // Both the system back button and the player's own back callback go to the
                        // same recorded target.
                        BackHandler { currentScreen = playerBackScreen }
                        VideoPlayerScreen(videoUrl = currentStreamUrl, onBack = { currentScreen = playerBackScreen })
                    }
                }
            }
        }
    }
}
