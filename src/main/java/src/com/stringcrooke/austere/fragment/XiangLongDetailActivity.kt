/*
 * Inflates activity_detail and attaches a FinishOnClickListener, given this activity, to the back
 * view. R.id.back must exist in that layout, or setOnClickListener fails on null.
 */
package src.com.stringcrooke.austere.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.listener.FinishOnClickListener
import com.clandedivulg.conde.R

/**
 * The detail screen; its back control closes it.
 */
class XiangLongDetailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        findViewById<View>(R.id.back).setOnClickListener(FinishOnClickListener(this))
    }
}
