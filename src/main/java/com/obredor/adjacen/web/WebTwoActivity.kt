/*
 * Reuses WebActivity unchanged apart from the privacy_policy.html asset.
 */
package com.obredor.adjacen.web

/**
 * Shows the privacy policy.
 */
class WebTwoActivity : WebActivity() {
    override val page = "privacy_policy.html"
}
