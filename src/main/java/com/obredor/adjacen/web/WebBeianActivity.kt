/*
 * Reuses WebActivity's loading and only swaps in the beian.html asset.
 */
package com.obredor.adjacen.web

/**
 * Shows the filing information.
 */
class WebBeianActivity : WebActivity() {
    override val page = "beian.html"
}
