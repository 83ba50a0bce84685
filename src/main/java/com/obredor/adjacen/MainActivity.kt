/*
 * Sets up the main screen: the about fragment, the two add buttons that pass their type label, and
 * the task and detail entries. Consent is the boolean "agree" in the sp_data preferences. When it
 * is already true, the timestamp request runs at once; otherwise the privacy dialog decides, with
 * agreeing running the same request and disagreeing finishing the activity.
 */
package com.obredor.adjacen

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import app.core.PrivacyDialog
import app.core.SettingsFragment
import app.core.TimeStampRequester
import com.clandedivulg.conde.R
import com.obredor.adjacen.renwu.NewWebActivity
import src.com.stringcrooke.austere.fragment.XiangLongDetailActivity

/**
 * The launcher: asks for privacy consent until it is stored, then hosts the about screen and the
 * entries to the add, task and detail screens.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // replace puts a fresh SettingsFragment into the about container on every onCreate.
        supportFragmentManager.commit { replace(R.id.about, SettingsFragment()) }
        findViewById<View>(R.id.add_scenery).setOnClickListener { openAdd("添加美景") }
        findViewById<View>(R.id.add_food).setOnClickListener { openAdd("添加美食") }
        findViewById<View>(R.id.task).setOnClickListener {
            // The task address comes from a string resource and is passed as the htmlUrl extra.
            startActivity(Intent(this, NewWebActivity::class.java).putExtra("htmlUrl", getString(R.string.task_url)))
        }
        findViewById<View>(R.id.detail).setOnClickListener {
            startActivity(Intent(this, XiangLongDetailActivity::class.java))
        }
        // The default is false, so the dialog shows on every start until the flag is stored as
        // true.
        if (getSharedPreferences("sp_data", MODE_PRIVATE).getBoolean("agree", false)) {
            TimeStampRequester.requestTimeStamp(this)
        } else {
            val dialog = PrivacyDialog(this)
            dialog.callback = object : PrivacyDialog.Callback {
                // this@MainActivity is needed because a bare this here is the callback object.
                override fun onAgree() = TimeStampRequester.requestTimeStamp(this@MainActivity)

                override fun onDisagree() = finish()
            }
            dialog.show()
        }
    }

    private fun openAdd(type: String) {
        startActivity(Intent(this, AddActivity::class.java).putExtra("type", type))
    }
}
