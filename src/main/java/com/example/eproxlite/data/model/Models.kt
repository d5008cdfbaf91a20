/*
 * Describes the JSON replies of the IPTV server and TMDB as Gson data classes, with SerializedName
 * mapping the servers' snake_case fields. Because every parameter has a default, Kotlin generates
 * a no-argument constructor, so Gson starts from these defaults and a field absent from the reply
 * keeps its default instead of becoming null.
 */
package com.example.eproxlite.data.model

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("category_id") val id: String = "",
    @SerializedName("category_name") val name: String = ""
)

data class Movie(
    @SerializedName("stream_id") val streamId: Int = 0,
    val name: String = "",
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("container_extension") val extension: String? = null,
    @SerializedName("category_id") val categoryId: String? = null,
    val plot: String? = null,
    val rating: String? = null,
    val genre: String? = null,
    val backdropPath: String? = null
)

data class MovieInfo(
    @SerializedName("backdrop_path") val backdrops: List<String>? = null,
    @SerializedName("movie_image") val movieImage: String? = null,
    val plot: String? = null,
    val rating: String? = null,
    val genre: String? = null,
    @SerializedName("tmdb_id") val tmdbId: String? = null
)

data class MovieInfoResponse(
    val info: MovieInfo = MovieInfo(),
    @SerializedName("movie_data") val movieData: Movie = Movie()
)

/**
 * A reply without auth leaves it at 0, which the login check treats as failure.
 */
data class UserInfo(val auth: Int = 0)

data class LoginResponse(@SerializedName("user_info") val userInfo: UserInfo? = null)

data class TmdbCast(
    val name: String = "",
    val character: String? = null,
    @SerializedName("profile_path") val profilePath: String? = null
)

data class TmdbMovie(val id: Int = 0)

data class TmdbSearchResponse(val results: List<TmdbMovie> = emptyList())

data class TmdbCreditsResponse(val cast: List<TmdbCast> = emptyList())
