/*
 * Shows the login form, a logo, username and password fields and a Giriş Yap button, and hands
 * both typed values to onLoginClick without checking them.
 */
package com.example.eproxlite.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.example.eproxlite.R

@Composable
fun LoginScreen(onLoginClick: (String, String) -> Unit) {
    // rememberSaveable keeps the typed text across configuration changes such as rotation, not
    // only across recompositions.
    var username by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    Column(
        Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(R.drawable.logo_eprox), contentDescription = null)
        // Tests type into this field by finding its label text, so changing the label breaks them.
        OutlinedTextField(username, { username = it }, label = { Text("Kullanıcı Adı") }, singleLine = true)
        // PasswordVisualTransformation only masks what is drawn; password still holds the plain
        // text.
        OutlinedTextField(
            password, { password = it }, label = { Text("Şifre") }, singleLine = true,
            visualTransformation = PasswordVisualTransformation()
        )
        // Empty fields are passed on as empty strings, since the button is never disabled.
        Button(onClick = { onLoginClick(username, password) }) { Text("Giriş Yap") }
    }
}
