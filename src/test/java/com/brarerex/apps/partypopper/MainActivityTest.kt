/*
 * Exercises MainActivity under Robolectric by relaunching it over seeded SharedPreferences,
 * clicking the popper and drawer controls, and checking text, progress, drawables, stored
 * preferences, vibration, night mode and media player state. Every test starts with launch, which
 * closes the previous activity, can write a count under "key" in the "counter" file, builds the
 * activity and drains the main looper. Drawer controls are reached through the NavigationView menu
 * items' action views. Before each pop, expectSound registers the one sound that may play, and pop
 * captures the player that the click creates.
 */
package com.brarerex.apps.partypopper

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

import java.time.Duration

import nl.dionsegijn.konfetti.xml.KonfettiView

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Preferences written through this application are what each launch reads back, so a launch
     * with no count restores earlier choices.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Its milliseconds value is the duration of the last vibrate call, and stays 0 if none was
     * made.
     */
    private val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
    /**
     * Null until the first launch, and the safe calls in close make it a no-op then.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Throws if read before launch has set the controller.
     */
    private val activity get() = controller!!.get()

    @After
    fun close() {
        // Steps through the lifecycle in reverse of setup.
        controller?.pause()?.stop()?.destroy()
        // The default night mode is static, so the color mode test would otherwise carry its
        // choice into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /** Closes the running MainActivity and starts a new one over the preferences as they stand. */
    private fun launch(count: Int? = null) {
        // Keeps only one MainActivity alive at a time.
        close()
        // commit writes synchronously, so the count is stored before onCreate reads it.
        if (count != null) app.getSharedPreferences("counter", Context.MODE_PRIVATE).edit().putInt("key", count).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs work that setup posted, such as spinner selection callbacks.
        idle()
    }

    /**
     * With 0 only tasks already due run, while idle(200) also advances the clock 200 ms for
     * delayed work.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * The double bang fails fast if the menu item has no action view.
     */
    private fun item(id: Int) = activity.findViewById<NavigationView>(R.id.navigationview).menu.findItem(id).actionView!!

    /**
     * For example, drawer(R.id.spinner, R.id.spinner_custom) finds the spinner inside the sound
     * item.
     */
    private fun <T : View> drawer(item: Int, view: Int): T = item(item).findViewById(view)

    private fun <T : View> screen(view: Int): T = activity.findViewById(view)

    /**
     * Gives the drawable resource id the rank image was built from, to compare with R.drawable
     * ids.
     */
    private fun rank() = shadowOf(drawer<ImageView>(R.id.image_party, R.id.party_image).drawable).createdFromResId

    /**
     * A snapshot of every entry in the named preferences file.
     */
    private fun prefs(file: String) = app.getSharedPreferences(file, Context.MODE_PRIVATE).all

    /** Gives the player media info for this sound alone, so a player made on another sound fails. */
    private fun expectSound(raw: Int) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/$raw"), MediaInfo(100, 0))

    private fun pop(): ShadowMediaPlayer {
        var player: ShadowMediaPlayer? = null
        // Set before the click so the player made by the click is caught, and the double bang
        // fails if no player was made.
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        screen<View>(R.id.popper_con).performClick()
        return player!!
    }

    @Test
    fun launchShowsStoredCountOnBarTextAndRank() {
        // 1200 lies between 1001 and 1500, which the last test ties to party_animal.
        launch(1200)
        val bar = drawer<ProgressBar>(R.id.progress_horizontal, R.id.progress_horizontal_popper)
        assertEquals("1200", screen<TextView>(R.id.counter).text.toString())
        assertEquals(1200 to 5000, bar.progress to bar.max)
        assertEquals("1200/5000", drawer<TextView>(R.id.progress_horizontal, R.id.popper_text).text.toString())
        assertEquals(R.drawable.party_animal, rank())
    }

    @Test
    fun infoButtonStartsInfoAndCancelClosesIt() {
        launch()
        drawer<View>(R.id.image_party, R.id.info_button).performClick()
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(Info::class.java.name, intent.component!!.className)
        val info = Robolectric.buildActivity(Info::class.java, intent).setup().get()
        info.findViewById<View>(R.id.cancel_button).performClick()
        assertTrue(info.isFinishing)
    }

    @Test
    fun popThrowsConfettiPlaysCountsVibratesAndReleases() {
        launch(10)
        expectSound(R.raw.popper_light)
        val player = pop()
        assertTrue(screen<KonfettiView>(R.id.konfettiView).isActive())
        // With vibration left on, a pop vibrates for 200 ms.
        assertEquals(200L, vibrator.milliseconds)
        // The bar and its text rise at the click; the counter once the player is ready.
        assertEquals(11, drawer<ProgressBar>(R.id.progress_horizontal, R.id.progress_horizontal_popper).progress)
        assertEquals("11/5000", drawer<TextView>(R.id.progress_horizontal, R.id.popper_text).text.toString())
        assertEquals("10", screen<TextView>(R.id.counter).text.toString())
        // Lets the player's prepare callback run, which updates and stores the count.
        idle()
        assertEquals("11", screen<TextView>(R.id.counter).text.toString())
        assertEquals(11, prefs("counter")["key"])
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        // The sound lasts 100 ms and is prepared with no delay, so after 200 ms it has finished
        // and been released.
        idle(200)
        assertEquals(ShadowMediaPlayer.State.END, player.state)
    }

    @Test
    fun soundChoicePicksItsSoundAndIsRestored() {
        launch()
        val spinner = drawer<Spinner>(R.id.spinner, R.id.spinner_custom)
        // Ends on "Multiple Pops", which the next launch restores.
        for ((position, raw) in listOf(1 to R.raw.popper_heavy, 0 to R.raw.popper_light, 2 to R.raw.popper_barrage)) {
            spinner.setSelection(position)
            // Lets the selection listener run and store the position.
            idle()
            assertEquals(position, prefs("FileNameSound")["userChoiceSounds"])
            expectSound(raw)
            pop()
        }
        // No count here, so the stored sound choice is what gets restored.
        launch()
        assertEquals("Multiple Pops", drawer<Spinner>(R.id.spinner, R.id.spinner_custom).selectedItem)
        expectSound(R.raw.popper_barrage)
        pop()
    }

    @Test
    fun vibrationOffIsKeptRestoredAndStopsThePopVibrating() {
        launch()
        expectSound(R.raw.popper_light)
        // Position 1 is "Off", as the check after the relaunch shows.
        drawer<Spinner>(R.id.vibration, R.id.spinner_custom).setSelection(1)
        idle()
        assertEquals(1, prefs("FileName")["userChoiceSpinner"])
        launch()
        assertEquals("Off", drawer<Spinner>(R.id.vibration, R.id.spinner_custom).selectedItem)
        pop()
        assertEquals(0L, vibrator.milliseconds)
    }

    @Test
    fun colorModeSwitchSetsLightOrDarkAndIsRestored() {
        launch()
        (item(R.id.color_mode) as Switch).isChecked = true
        assertEquals("Light Mode", ShadowToast.getTextOfLatestToast())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // true is stored with light mode.
        assertEquals(true, prefs("switch")["switchState"])
        launch()
        assertTrue((item(R.id.color_mode) as Switch).isChecked)
        val header = activity.findViewById<NavigationView>(R.id.navigationview).getHeaderView(0)
        // The header icon and settings background follow the restored light mode.
        assertEquals(R.drawable.settings_icon_light, shadowOf(header.findViewById<ImageView>(R.id.setting_icon).drawable).createdFromResId)
        assertEquals(R.drawable.settings_light, shadowOf(screen<View>(R.id.settings).background).createdFromResId)

        (item(R.id.color_mode) as Switch).isChecked = false
        assertEquals("Dark Mode", ShadowToast.getTextOfLatestToast())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(false, prefs("switch")["switchState"])
        assertEquals(R.drawable.settings, shadowOf(screen<View>(R.id.settings).background).createdFromResId)
        // Runs the recreation that the night-mode change posted, then relaunches on the kept false.
        idle()
        launch()
        assertFalse((item(R.id.color_mode) as Switch).isChecked)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun settingsButtonOpensTheDrawerWithoutAnAd() {
        launch()
        val drawerLayout = screen<DrawerLayout>(R.id.drawer_layout)
        // A second settings click also has to leave the drawer open.
        repeat(2) {
            screen<View>(R.id.settings).performClick()
            val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
            // Drawing each 16 ms frame drives the drawer's open animation, and 40 frames give it
            // 640 ms to settle.
            repeat(40) { idle(16); activity.window.decorView.draw(canvas) }
            assertTrue(drawerLayout.isDrawerOpen(Gravity.START))
        }
        // Null means neither click started another activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun rankImageFollowsTheRangeEdgesAtLaunchAndPopAndStaysAbove5000() {
        val starter = R.drawable.party_starter
        val animal = R.drawable.party_animal
        val life = R.drawable.life_of_the_party
        val guest = R.drawable.special_guest
        // Each row is the seeded count, the rank at launch and the rank after one pop, so 1000
        // turns party_animal on reaching 1001, 1500 turns life_of_the_party at 1501, 3000 turns
        // special_guest at 3001, and 5000 keeps special_guest at 5001.
        for ((count, atLaunch, afterPop) in listOf(Triple(1000, starter, animal), Triple(1001, animal, animal),
            Triple(1500, animal, life), Triple(1501, life, life), Triple(3000, life, guest), Triple(3001, guest, guest),
            Triple(5000, guest, guest))) {
            launch(count)
            // The count is the failure message, naming the row that broke.
            assertEquals("$count", atLaunch, rank())
            expectSound(R.raw.popper_light)
            pop()
            assertEquals("${count + 1}", afterPop, rank())
        }
    }
}
