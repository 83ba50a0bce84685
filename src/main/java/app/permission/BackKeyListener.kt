/*
 * Reports the back key as handled so the dialog ignores it, while other keys pass on.
 */
package app.permission

import android.content.DialogInterface
import android.view.KeyEvent

class BackKeyListener :DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
