package app

import android.widget.TextView
import org.robolectric.shadows.ShadowToast

/** The latest toast's text, whether made by Toast.makeText or by utilcode's ToastUtils (its own view). */
fun latestToast(): String? = ShadowToast.getTextOfLatestToast()
    ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
