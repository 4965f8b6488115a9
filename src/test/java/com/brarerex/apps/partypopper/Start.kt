/*
 * Starts MainActivity once under Robolectric over whatever preferences are present and prints what
 * it shows. It gives the counter, the progress text, the rank drawable's entry name, the sound and
 * vibration choices and the color mode switch state. It asserts nothing.
 */
package com.brarerex.apps.partypopper

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import com.google.android.material.navigation.NavigationView

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start (see README): launches MainActivity in Robolectric, its host here, and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drains posted work so the spinners and counter hold their restored values before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.findViewById<NavigationView>(R.id.navigationview).menu
        // Reaches a view inside a drawer item's action view, as drawer does in MainActivityTest.
        fun <T : View> item(id: Int, view: Int): T = menu.findItem(id).actionView!!.findViewById(view)
        val rank = shadowOf(item<ImageView>(R.id.image_party, R.id.party_image).drawable).createdFromResId
        println("Pops: " + activity.findViewById<TextView>(R.id.counter).text)
        println("Progress: " + item<TextView>(R.id.progress_horizontal, R.id.popper_text).text)
        // Turns the drawable id into its entry name, such as party_starter.
        println("Rank: " + activity.resources.getResourceEntryName(rank))
        println("Sound: " + item<Spinner>(R.id.spinner, R.id.spinner_custom).selectedItem)
        println("Vibration: " + item<Spinner>(R.id.vibration, R.id.spinner_custom).selectedItem)
        println("Light mode: " + (menu.findItem(R.id.color_mode).actionView as Switch).isChecked)
    }
}
