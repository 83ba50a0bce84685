/*
 * Shows a caller-supplied tip as HTML in a transparent, full-width dialog pinned to the top of the
 * screen. The text comes from the "key_tip" argument and is read lazily. onCreateView inflates the
 * layout, builds the binding by hand and sets up the window and cancel behaviour, and then
 * onViewCreated fills the text view.
 */
package app.permission

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.core.databinding.PermissionTipBinding
import androidx.appcompat.app.AppCompatDialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.clandedivulg.conde.R
import kotlin.LazyThreadSafetyMode

/**
 * 权限合规说明Dialog
 */
class PermissionTipDialog :AppCompatDialogFragment() {
    private lateinit var binding: PermissionTipBinding
    /**
     * A missing or non-string argument yields an empty string, so the text view is then left
     * blank.
     */
    private val tipLazy by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("key_tip") as? String ?: ""
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dialog_permission_compliance_tip, null, false)
        // The view lookup fails fast with the resource name when the layout has no
        // tv_permission_toast view.
        val tvPermissionToast = root.findViewById<TextView>(R.id.tv_permission_toast)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.tv_permission_toast)
            )
        binding = PermissionTipBinding(root as FrameLayout, tvPermissionToast)
        val window = dialog?.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(SizeUtils.dp2px(19.0f), 0, SizeUtils.dp2px(19.0f), 0)
            // The attributes are edited and then assigned back, because window layout changes
            // apply through that assignment; the 19dp side padding keeps the full-width dialog off
            // the screen edges.
            window.attributes.apply {
                gravity = Gravity.TOP
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }.also {
                window.attributes = it
            }
        }
        dialog?.setCancelable(true)
        // BackKeyListener consumes the back key, so a touch outside the dialog or a dismiss call
        // closes it.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setOnKeyListener(BackKeyListener())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // FROM_HTML_MODE_LEGACY needs API 24 (N), so older devices use the single-argument form.
        binding.tvPermissionToast.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(tipLazy, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(tipLazy)
        }
    }
}
