/*
 * Drives MainActivity end to end under Robolectric against StubServer: each test launches the
 * activity, logs in through the real form and waits for texts before clicking. waitFor polls the
 * semantics tree and fails the test after five seconds, and the titles and credentials asserted
 * here must match the stub's data.
 */
package com.example.eproxlite

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso.pressBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * An empty rule, because ActivityScenario launches the activity and the rule only finds the
     * composition it hosts.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    init {
        // Set before any launch, since RetrofitClient reads these properties only once, when first
        // loaded; TMDB is the same server under 3/.
        System.setProperty("eprox.server", StubServer.url)
        System.setProperty("eprox.tmdb", StubServer.url + "3/")
    }

    private fun start() { scenario = ActivityScenario.launch(MainActivity::class.java) }
    /**
     * Closing and relaunching checks what survives in the DataStore rather than in the activity's
     * memory.
     */
    private fun restart() { scenario.close(); start() }
    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = rule.waitUntil(5000) { shows(text) }
    private fun click(text: String) { waitFor(text); rule.onNodeWithText(text).performClick() }

    private fun login(pass: String = "1234") {
        start()
        waitFor("Giriş Yap")
        rule.onNodeWithText("Kullanıcı Adı").performTextInput("demo")
        rule.onNodeWithText("Şifre").performTextInput(pass)
        click("Giriş Yap")
    }

    private fun playerUrl(): String? {
        // Walks the view tree depth first and returns the first VideoView, found inside the
        // AndroidView host.
        fun find(view: View): VideoView? = view as? VideoView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::find)
        var url: String? = null
        // The Robolectric shadow exposes the URI given to setVideoURI.
        scenario.onActivity { url = shadowOf(find(it.window.decorView)).videoURIString }
        return url
    }

    @Test fun startShowsSplashThenLogin() {
        // With autoAdvance off the splash stays until the clock is moved by hand; login must then
        // show within 1000 ms of virtual time.
        rule.mainClock.autoAdvance = false
        start()
        rule.onNodeWithContentDescription("Eprox Lite").assertExists()
        rule.mainClock.advanceTimeBy(1000)
        rule.onNodeWithText("Giriş Yap").assertExists()
    }

    @Test fun loginOpensHomeAndIsRemembered() {
        login()
        waitFor("Filmler")
        restart()
        waitFor("Filmler")
    }

    @Test fun wrongPasswordStaysOnLogin() {
        login("yanlis")
        // A plain sleep lets the failed login call return, since no text change marks its end.
        Thread.sleep(1000)
        rule.waitForIdle()
        assertTrue(shows("Giriş Yap") && !shows("Filmler"))
    }

    @Test fun logoutReturnsToLogin() {
        login()
        click("Çıkış")
        waitFor("Giriş Yap")
        restart()
        waitFor("Giriş Yap")
    }

    @Test fun homeHeroComesFromVizyonAndRotates() {
        login()
        waitFor("Dune: Part Two")
        assertTrue(shows("Paul, Fremenlere katılır.") && shows("★ 8.5  •  Macera"))
        // Seven seconds of main looper time move the hero one step; two steps wrap back to the
        // first movie, and Sessiz Film is expected never to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        waitFor("Gladiator II - HD")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        waitFor("Dune: Part Two")
        assertFalse(shows("Sessiz Film"))
        click("Detaylar")
        waitFor("Zendaya")
        pressBack()
        waitFor("Çıkış")
    }

    @Test fun moviesListCategoriesAndBack() {
        login()
        click("Filmler")
        waitFor("Heat")
        rule.onNodeWithText("Aksiyon").assertIsSelected()
        click("Netflix Filmleri")
        waitFor("Glass Onion")
        assertFalse(shows("Heat"))
        pressBack()
        waitFor("Çıkış")
    }

    @Test fun detailShowsInfoCastAndSimilar() {
        login()
        click("Filmler")
        click("Heat")
        waitFor("Al Pacino")
        assertTrue(shows("Bir soygun ekibi ve bir dedektif.") && shows("★ 8.3  •  Suç"))
        // Exactly one Heat node shows the detail title is not also listed among similar movies.
        assertEquals(1, rule.onAllNodesWithText("Heat").fetchSemanticsNodes().size)
        rule.onNodeWithText("Inception (2010)").performSemanticsAction(SemanticsActions.OnClick)
        waitFor("Leonardo DiCaprio")
        pressBack()
        waitFor("Aksiyon")
    }

    @Test fun playBuildsStreamUrl() {
        login()
        click("İzle")
        waitFor("Geri")
        // The expected URL joins the user, password, stream id and container extension under
        // movie/.
        assertEquals("http://stream.example:8080/movie/demo/1234/301.mkv", playerUrl())
        pressBack()
        click("Filmler")
        click("Heat")
        click("İzle")
        waitFor("Geri")
        assertEquals("http://stream.example:8080/movie/demo/1234/102.mp4", playerUrl())
        pressBack()
        // Back from the player returns to the detail page, recognised by the cast name.
        waitFor("Al Pacino")
    }
}
