/*
 * Checks credentials against the IPTV server, saves them on success, clears them on logout and
 * exposes the saved pair as a StateFlow. login reports through a callback after the save
 * completes, and the factory builds the view model with its UserPreferences.
 */
package com.example.eproxlite.ui.login

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.example.eproxlite.data.UserPreferences
import com.example.eproxlite.data.api.RetrofitClient
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LoginViewModel(private val userPreferences: UserPreferences) : ViewModel() {

    // Kayıtlı kullanıcı adı ve şifre, ikisi de varsa
    val savedCredentials: StateFlow<Pair<String, String>?> =
        combine(userPreferences.username, userPreferences.password) { user, pass ->
            if (user != null && pass != null) user to pass else null
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun login(username: String, password: String, onResult: (Boolean) -> Unit) {
        viewModelScope.launch {
            val success = try {
                // Only auth exactly 1 counts; a missing user_info gives null, which does not equal
                // 1.
                RetrofitClient.getInstance().login(username, password).userInfo?.auth == 1
            } catch (e: Exception) {
                Log.e("EproxLogin", "Giriş hatası", e)
                false
            }
            // Saving comes before onResult, so the caller hears of success only after the pair is
            // stored.
            if (success) userPreferences.saveCredentials(username, password)
            onResult(success)
        }
    }

    fun logout() {
        viewModelScope.launch { userPreferences.clearCredentials() }
    }
}

class LoginViewModelFactory(private val userPreferences: UserPreferences) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LoginViewModel(userPreferences) as T
}
