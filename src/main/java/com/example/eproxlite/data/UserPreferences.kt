/*
 * Stores a username and password as two string keys in a Preferences DataStore and exposes each
 * key as a Flow that emits null until it is set. Writes go through saveCredentials and
 * clearCredentials, and every instance built from any Context reuses the one store held for that
 * file path.
 */
package com.example.eproxlite.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UserPreferences(context: Context) {
    // Aynı dosya için tek DataStore açık kalabilir; her aktivite açılışında aynısı kullanılır.
    private val dataStore = context.preferencesDataStoreFile("user_prefs").let { file ->
        stores.getOrPut(file.path) { PreferenceDataStoreFactory.create { file } }
    }

    val username: Flow<String?> = dataStore.data.map { it[USERNAME] }
    val password: Flow<String?> = dataStore.data.map { it[PASSWORD] }

    /**
     * Both keys are written in one edit transaction, so a collector never sees a new username
     * paired with an old password.
     */
    suspend fun saveCredentials(username: String, password: String) {
        dataStore.edit {
            it[USERNAME] = username
            it[PASSWORD] = password
        }
    }

    suspend fun clearCredentials() {
        // Removes every key in the file, after which both flows emit null.
        dataStore.edit { it.clear() }
    }

    companion object {
        private val USERNAME = stringPreferencesKey("username")
        private val PASSWORD = stringPreferencesKey("password")
        /**
         * Keyed by file path and held for the life of the process, since the companion object
         * outlives any Context.
         */
        private val stores = mutableMapOf<String, DataStore<Preferences>>()
    }
}
