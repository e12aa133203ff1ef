// Stands in for the advertising SDK's AppInfoBuilder (the app facts the ad requests carry), which no registry
// serves. It keeps the values the app gives; no ads are requested, so nothing reads them but the app itself.
package advertising

class AppInfoBuilder private constructor() {
    var packageName: String? = null
        private set
    var storefront: String? = null
        private set
    var appName: String? = null
        private set
    var deviceId: String? = null
        private set
    var userAgent: String? = null
        private set

    fun setPackageName(packageName: String) = apply { this.packageName = packageName }

    fun setStorefront(storefront: String?) = apply { this.storefront = storefront }

    fun setAppName(appName: String) = apply { this.appName = appName }

    fun setDeviceId(deviceId: String) = apply { this.deviceId = deviceId }

    fun setUserAgent(userAgent: String) = apply { this.userAgent = userAgent }

    companion object {
        /** The app info of this process: one builder, so later calls see what earlier ones set. */
        private val instance = AppInfoBuilder()

        fun create(): AppInfoBuilder = instance
    }
}
