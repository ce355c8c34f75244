package core

import android.app.Application
import ads.AdSessionManager

/**
 * Sets up the app-wide parts once, at process start.
 */
object CoreInitializer {
    fun install(app: Application) {
        AdSessionManager.install(app)
    }
}
