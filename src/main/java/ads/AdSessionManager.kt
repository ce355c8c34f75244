package ads

import android.app.Application
import java.util.WeakHashMap

/**
 * App-wide ad state. The activities tell it the state when the user comes back from a screen they
 * started; it exists for an app once CoreInitializer has installed it.
 */
class AdSessionManager private constructor() {
    var isFromPlayStore = false
        private set
    var isReturning = false
        private set
    var adsEnabled = false
        private set

    fun handleAdState(isFromPlayStore: Boolean, isReturning: Boolean, adsEnabled: Boolean) {
        this.isFromPlayStore = isFromPlayStore
        this.isReturning = isReturning
        this.adsEnabled = adsEnabled
    }

    companion object {
        /**
         * Keyed weakly by the Application, so an entry goes away once that Application is no
         * longer strongly reachable.
         */
        private val sessions = WeakHashMap<Application, AdSessionManager>()

        fun install(app: Application) {
            // A repeat install keeps the existing instance and its state.
            sessions.getOrPut(app) { AdSessionManager() }
        }

        /**
         * Null until install has run for this app.
         */
        operator fun get(app: Application): AdSessionManager? = sessions[app]
    }
}
