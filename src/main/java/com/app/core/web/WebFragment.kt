/*
 * Creates its web view in code instead of inflating a layout, registers the bridge object on it,
 * then loads the URL taken from its arguments.
 */
package com.app.core.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.obredor.adjacen.renwu.NewWebInterface
import wendu.dsbridge.DWebView

/**
 * Shows the htmlUrl page in a bridge web view whose calls go to NewWebInterface.
 */
class WebFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = DWebView(requireContext())
        webView.addJavascriptObject(NewWebInterface(requireActivity()))
        // The object is added before loading so the page can call it from the start.
        // requireArguments throws if the fragment was built without newInstance's bundle, and a
        // missing key falls back to an empty URL.
        webView.loadUrl(requireArguments().getString("htmlUrl", ""))
        return webView
    }

    companion object {
        fun newInstance(url: String) = WebFragment().apply { arguments = bundleOf("htmlUrl" to url) }
    }
}
