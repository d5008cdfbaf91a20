/*
 * Declares the IPTV server's player_api.php endpoints and TMDB's search and credits endpoints as
 * Retrofit interfaces, and joins them into EproxApi by interface delegation. RetrofitClient reads
 * the base URLs and key from system properties once, when the object is first used, and builds
 * both services on the first getInstance call with a Gson converter. Every IPTV call carries the
 * username and password as query parameters, so callers must keep the saved credentials at hand.
 */
package com.example.eproxlite.data.api

import com.example.eproxlite.data.model.Category
import com.example.eproxlite.data.model.LoginResponse
import com.example.eproxlite.data.model.Movie
import com.example.eproxlite.data.model.MovieInfoResponse
import com.example.eproxlite.data.model.TmdbCreditsResponse
import com.example.eproxlite.data.model.TmdbSearchResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface IptvApi {
    // user_info.auth 1 ise kullanıcı adı ve şifre doğrudur
    @GET("player_api.php")
    suspend fun login(@Query("username") username: String, @Query("password") password: String): LoginResponse

    /**
     * The action is fixed in the path's query string and Retrofit appends the username and
     * password after it.
     */
    @GET("player_api.php?action=get_vod_categories")
    suspend fun getMovieCategories(@Query("username") username: String, @Query("password") password: String): List<Category>

    @GET("player_api.php?action=get_vod_streams")
    suspend fun getMovies(@Query("username") username: String, @Query("password") password: String, @Query("category_id") categoryId: String): List<Movie>

    @GET("player_api.php?action=get_vod_info")
    suspend fun getMovieInfo(@Query("username") username: String, @Query("password") password: String, @Query("vod_id") streamId: Int): MovieInfoResponse
}

interface TmdbApi {
    @GET("search/movie")
    suspend fun searchMovie(@Query("query") title: String, @Query("api_key") apiKey: String = RetrofitClient.tmdbApiKey): TmdbSearchResponse

    @GET("movie/{id}/credits")
    suspend fun getTmdbCast(@Path("id") tmdbId: String, @Query("api_key") apiKey: String = RetrofitClient.tmdbApiKey): TmdbCreditsResponse
}

// IPTV sunucusu ve TMDB iki ayrı Retrofit servisidir; çağıranlar ikisini tek nesneden kullanır.
class EproxApi(iptv: IptvApi, tmdb: TmdbApi) : IptvApi by iptv, TmdbApi by tmdb

object RetrofitClient {
    // Adresler ve anahtar ayardır (-Deprox.server=..., -Deprox.tmdb=..., -Deprox.tmdbKey=...)
    private val serverUrl = System.getProperty("eprox.server", "http://stream.example:8080/")
    private val tmdbUrl = System.getProperty("eprox.tmdb", "https://api.themoviedb.org/3/")
    val tmdbApiKey: String = System.getProperty("eprox.tmdbKey", "")

    /**
     * The first getInstance call builds both Retrofit instances; later calls return the same
     * EproxApi.
     */
    private val api by lazy { EproxApi(create(serverUrl), create(tmdbUrl)) }

    private inline fun <reified T> create(baseUrl: String): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(T::class.java)

    fun getInstance(): EproxApi = api
}
