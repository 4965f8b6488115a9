package com.brarerex.apps.partypopper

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
    private val app = RuntimeEnvironment.getApplication()
    private val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    /** Closes the running MainActivity and starts a new one over the preferences as they stand. */
    private fun launch(count: Int? = null): MainActivity {
        close()
        if (count != null) app.getSharedPreferences("counter", 0).edit().putInt("key", count).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return activity
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun <T : View> drawer(item: Int, view: Int): T =
        activity.findViewById<NavigationView>(R.id.navigationview).menu.findItem(item).actionView!!.findViewById(view)

    private fun <T : View> screen(view: Int): T = activity.findViewById(view)

    private fun rank() = shadowOf(drawer<ImageView>(R.id.image_party, R.id.party_image).drawable).createdFromResId

    private fun prefs(file: String) = app.getSharedPreferences(file, 0).all

    /** Gives the player media info for this sound alone, so a player made on another sound fails. */
    private fun expectSound(raw: Int) =
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/$raw"), MediaInfo(100, 0))

    private fun pop(): ShadowMediaPlayer {
        var player: ShadowMediaPlayer? = null
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        screen<View>(R.id.popper_con).performClick()
        return player!!
    }

    @Test
    fun launchShowsStoredCountOnBarTextAndRank() {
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
}
