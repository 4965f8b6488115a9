/*
 * Runs the single screen of a party popper toy. Each tap on the popper button bursts konfetti, may
 * vibrate, plays the chosen pop sound and adds one to a tap count kept in shared preferences.
 * onCreate wires everything in one pass: ads first, then the drawer's embedded views (progress
 * bar, rank image, theme switch, sound and vibration spinners), each restored from its own
 * preferences file. The spinner listeners write soundId and vibrationOn, which the popper click
 * handler reads later, so a pop relies on the spinners having reported a selection first. The rank
 * image is picked from the count by the same four thresholds at startup and after each tap.
 */
package com.brarerex.apps.partypopper

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.navigation.NavigationView

import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates

import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig
import nl.dionsegijn.konfetti.core.models.Size
import nl.dionsegijn.konfetti.xml.KonfettiView

/**
 * Every lateinit view field is assigned in onCreate; touching one before onCreate runs throws
 * UninitializedPropertyAccessException.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var mediaPlayer: MediaPlayer
    private lateinit var navView: NavigationView
    /**
     * Raw resource id of the pop sound, written only by the sound spinner's listener;
     * Delegates.notNull makes any read before that first write throw IllegalStateException.
     */
    var soundId by Delegates.notNull<Int>()
    private lateinit var image_party: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var spinnerVibration: Spinner
    private lateinit var spinnersounds: Spinner
    private lateinit var counter: TextView
    private lateinit var mAdView: AdView

    private lateinit var drawerLayout: DrawerLayout
    private lateinit var openOptionButton: ImageButton
    private lateinit var infoB: ImageButton
    private lateinit var popperButton: ImageButton
    private lateinit var viewKonfetti: KonfettiView
    private lateinit var switch_: Switch

    /**
     * Cleared when a player is prepared and set again when it completes.
     */
    private var play = false
    /**
     * Written by the vibration spinner listener and read on each popper tap; false until the
     * spinner reports "On".
     */
    private var vibrationOn = false
    /**
     * In-memory copy of the persisted tap count: loaded at startup and incremented in the player's
     * prepared listener.
     */
    var count = 0

    /**
     * Null until the load callback delivers an ad, and reset to null after a show or a failed
     * load.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var TAG = "MainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The initialization callback is empty, so the banner and interstitial requests below go
        // out at once without waiting for it.
        MobileAds.initialize(this) {}
        mAdView = findViewById(R.id.adView)
        // The same request object serves both the banner and the interstitial load.
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        // Loading is asynchronous: the callback fills or clears mInterstitialAd later, and the
        // settings button checks it only at click time.
        InterstitialAd.load(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.message)
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")
                    mInterstitialAd = interstitialAd
                }
            }
        )



        navView = findViewById(R.id.navigationview)
        drawerLayout = findViewById(R.id.drawer_layout)
        openOptionButton = findViewById(R.id.settings)
        // These drawer menu items host custom action views; the !! means each item must have one
        // in the menu resource, or onCreate throws NullPointerException.
        progressBar = navView.menu.findItem(R.id.progress_horizontal)
            .actionView!!.findViewById(R.id.progress_horizontal_popper)
        progressText = navView.menu.findItem(R.id.progress_horizontal)
            .actionView!!.findViewById(R.id.popper_text)
        image_party = navView.menu.findItem(R.id.image_party)
            .actionView!!.findViewById(R.id.party_image)

        infoB = navView.menu.findItem(R.id.image_party)
            .actionView!!.findViewById(R.id.info_button)
        counter = findViewById(R.id.counter)
        // The count lives under "key" in the "counter" file.
        val sharedPreferences =
            applicationContext.getSharedPreferences("counter", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Writing back the value just read leaves an existing count unchanged; when the key is
        // absent, this stores 0.
        count = sharedPreferences.getInt("key", 0)
        editor.putInt("key", count)
        editor.putString("image", image_party.drawableState.toString())
        editor.apply()

        counter.text = sharedPreferences.getInt("key", 0).toString()
        // The max of 5000 matches the top of the last rank range. ProgressBar clamps progress to
        // max, so a count of 5200 fills the bar while the text reads 5200/5000.
        progressBar.max = 5000
        progressBar.progress = sharedPreferences.getInt("key", 0)
        progressText.text = sharedPreferences.getInt("key", 0).toString() + "/5000"
        val programmedProgress = sharedPreferences.getInt("key", 0)

        // Example: a stored count of 1200 falls in 1001..1500 and shows party_animal. A count
        // above 5000 matches no branch, so the image keeps whatever the layout set.
        when (programmedProgress) {
            in 0..1000 -> {
                image_party.setImageResource(R.drawable.party_starter)

            }

            in 1001..1500 -> {
                image_party.setImageResource(R.drawable.party_animal)
            }

            in 1501..3000 -> {
                image_party.setImageResource(R.drawable.life_of_the_party)
            }

            in 3001..5000 -> {
                image_party.setImageResource(R.drawable.special_guest)
            }
        }


        popperButton = findViewById(R.id.popper_con)
        viewKonfetti = findViewById(R.id.konfettiView)

        // Each tap starts a new konfetti burst and, if enabled, a 200 ms vibration, then creates a
        // player for the current sound.
        popperButton.setOnClickListener {
            val colors: List<Int> = listOf(
                0xfce18a,
                0xff726d,
                0xf4306d,
                0xb48def,
                0x43F64C,
                0x45BBFF,
                0xffafcc,
                0x000000,
                0xe5e5e5,
            )
            // Emits up to 250 particles spread across 250 ms, for a short single burst rather than
            // a stream.
            val emitter: EmitterConfig = Emitter(250L, TimeUnit.MILLISECONDS).max(250)
            // Relative coordinates are fractions of the view's size, so the burst starts at 60% of
            // the width and 40% of the height.
            val position: Position.Relative = Position.Relative(0.6, 0.4)
            // Speeds are random between 0 and 50, spread 360 sends particles in every direction,
            // and damping 0.9 slows them as they fly.
            val party = Party(
                speed = 0f,
                maxSpeed = 50f,
                damping = 0.9f,
                spread = 360,
                colors = colors,
                emitter = emitter,
                position = position,
                size = listOf(Size.SMALL, Size.MEDIUM, Size.LARGE)
            )
            viewKonfetti.start(party)
            if (vibrationOn) {

                val v = applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                // VibrationEffect exists from API 26 (O); older devices take the duration-only
                // vibrate call. Both branches vibrate for 200 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    v.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {

                    v.vibrate(200)
                }
            }
            // The music stream volume is read before playback so the completion listener can set
            // it back to this value.
            val amanager = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val currentVolume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC)
            // The resource id comes from soundId, so the sound follows the current spinner choice.
            // A new player is created on every click.
            mediaPlayer = MediaPlayer.create(this, soundId)
            mediaPlayer.setOnPreparedListener { mp ->

                count++
                sharedPreferences.edit().putInt("key", count).apply()
                counter.text = count.toString()
                play = false
                mp.start()
            }
            // On completion the player restores the saved volume, then stops and releases itself,
            // so each tap's player is freed by its own listener.
            mediaPlayer.setOnCompletionListener { mp ->
                amanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
                mp.stop()
                mp.release()

                play = true

            }
            // The bar advances by one from its own current value. The text below shows the count
            // that this pop stores once its player is prepared.
            progressBar.progress = progressBar.progress + 1
            // Example: with count 41 before the tap, the text reads 42/5000 and the rank check
            // below uses 42.
            progressText.text = (count + 1).toString() + "/5000"
            val programmedProgress = count + 1
            // These are the same thresholds as at startup, re-applied after each click so the rank
            // image follows the count.
            when (programmedProgress) {
                in 0..1000 -> {
                    image_party.setImageResource(R.drawable.party_starter)

                }

                in 1001..1500 -> {
                    image_party.setImageResource(R.drawable.party_animal)
                }

                in 1501..3000 -> {
                    image_party.setImageResource(R.drawable.life_of_the_party)
                }

                in 3001..5000 -> {
                    image_party.setImageResource(R.drawable.special_guest)
                }
            }
        }

        // The color_mode item's action view is the Switch itself, cast directly; any other view
        // type there throws ClassCastException.
        switch_ = navView.menu.findItem(R.id.color_mode).actionView!! as Switch
        val settingIcon = navView.getHeaderView(0).findViewById<ImageView>(R.id.setting_icon)
        // Checked means light mode: both settings icons switch to their light drawables, night
        // mode is forced off and true is saved under switchState. Unchecked does the reverse.
        // Changing the default night mode makes AppCompat recreate running activities, so onCreate
        // runs again and restores everything from preferences.
        switch_.setOnCheckedChangeListener { buttonView, isChecked ->
            var themestatus: String = ""
            // The toast text names the mode the switch has just selected.
            if (isChecked) themestatus = "Light Mode" else themestatus = "Dark Mode"
            Toast.makeText(this, themestatus, Toast.LENGTH_SHORT).show()

            if (isChecked) {
                settingIcon.setImageResource(R.drawable.settings_icon_light)
                openOptionButton.setBackgroundResource(R.drawable.settings_light)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                val sharedPref = getSharedPreferences("switch", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putBoolean("switchState", true)
                editor.apply()


            } else {
                settingIcon.setImageResource(R.drawable.settings_icon)
                openOptionButton.setBackgroundResource(R.drawable.settings)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                val sharedPref = getSharedPreferences("switch", Context.MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putBoolean("switchState", false)
                editor.apply()
            }
        }

        // The change listener is already attached here. Restoring a saved true fires it, which
        // shows the toast and applies MODE_NIGHT_NO. A saved false leaves the switch as it is and
        // fires nothing, so MODE_NIGHT_YES is applied here.
        val sharedPref = getSharedPreferences("switch", Context.MODE_PRIVATE)
        val switchState = sharedPref.getBoolean("switchState", false)
        switch_.isChecked = switchState
        // On first launch the key is absent and getBoolean returns false; contains() keeps this
        // branch from forcing dark mode then, so the app follows the default night mode.
        if (sharedPref.contains("switchState") && !switchState) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

        spinnersounds = navView.menu.findItem(R.id.spinner)
            .actionView!!.findViewById(R.id.spinner_custom)

        // The spinner's entries and their order come from R.array.sounds, and the saved position
        // restored below indexes into that same order.
        val adapter_ = ArrayAdapter.createFromResource(
            this, R.array.sounds,
            android.R.layout.simple_spinner_dropdown_item
        )
        adapter_.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnersounds.adapter = adapter_
        spinnersounds.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position is saved under userChoiceSounds in "FileNameSound" and re-applied
                // at startup through setSelection.
                val editor = getSharedPreferences("FileNameSound", Context.MODE_PRIVATE).edit()
                editor.putInt("userChoiceSounds", position)
                editor.apply()
                // Sounds are chosen by comparing against the display text. These strings must
                // match the entries in R.array.sounds exactly, or soundId keeps its previous value.
                if (spinnersounds.selectedItem == "Small Pop") {
                    soundId = R.raw.popper_light
                }
                if (spinnersounds.selectedItem == "Big Pop") {
                    soundId = R.raw.popper_heavy
                }
                if (spinnersounds.selectedItem == "Multiple Pops") {
                    soundId = R.raw.popper_barrage
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Another interface callback
            }
        }
        // -1 stands for no saved choice, in which case the spinner keeps its initial item.
        val resultsounds: Int = getSharedPreferences("FileNameSound", Context.MODE_PRIVATE)
            .getInt("userChoiceSounds", -1)
        if (resultsounds != -1) {
            spinnersounds.setSelection(resultsounds)
        }

        spinnerVibration = navView.menu.findItem(R.id.vibration)
            .actionView!!.findViewById(R.id.spinner_custom)
        val adapter_v = ArrayAdapter.createFromResource(
            this, R.array.on_off,
            android.R.layout.simple_spinner_dropdown_item
        )
        adapter_v.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinnerVibration.adapter = adapter_v
        spinnerVibration.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The vibration choice is saved as a position under userChoiceSpinner in
                // "FileName", separate from the sound choice.
                val editor = getSharedPreferences("FileName", Context.MODE_PRIVATE).edit()
                editor.putInt("userChoiceSpinner", position)
                editor.apply()
                // As with sounds, matching is by display text against R.array.on_off; any entry
                // other than "On" or "Off" leaves vibrationOn unchanged.
                if (spinnerVibration.selectedItem == "On") {
                    vibrationOn = true
                }
                if (spinnerVibration.selectedItem == "Off") {
                    vibrationOn = false
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                // Another interface callback
            }
        }

        // Same restore rule as the sound spinner: -1 means nothing saved, and any other value
        // selects that position.
        val result: Int = getSharedPreferences("FileName", Context.MODE_PRIVATE)
            .getInt("userChoiceSpinner", -1)

        if (result != -1) {
            spinnerVibration.setSelection(result)
        }

        openOptionButton.setOnClickListener {
            // The field is non-null only after onAdLoaded. A failed load sets it back to null, so
            // the ad is skipped and the drawer still opens. An ad shows once, so it is cleared.
            if (mInterstitialAd != null) {
                mInterstitialAd?.show(this)
                mInterstitialAd = null
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.")
            }

            // Closing an open drawer first and then opening it means each press ends with the
            // drawer open.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START)
            }
            drawerLayout.openDrawer(Gravity.START)
        }
        // Starts the Info activity with a plain intent that carries no extras.
        infoB.setOnClickListener {
            val info = Intent(this, Info::class.java)
            startActivity(info)
        }


    }

}
