package com.brarerex.apps.partypopper

import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

/** Lists the four ranks of MainActivity's drawer with the count range of each. */
class Info : AppCompatActivity() {
    private lateinit var cancelButton: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.info_panel)
        cancelButton = findViewById(R.id.cancel_button)
        cancelButton.setOnClickListener {
            // Finishing returns to the activity that started this one, which the test starts from
            // MainActivity's info button.
            finish()
        }
    }
}
