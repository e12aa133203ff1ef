package devcommands

import config.ApiConfigProvider

/**
 * "#dev-host-set URL": points the API at URL ([ApiConfigProvider.setValue]; kept for the next starts, when the
 * API clients are made), and says so with [title].
 */
open class DevHostSetCommand(
    protected val provider: ApiConfigProvider,
    protected val title: String,
) : CommandAction {
    override fun execute(params: String?) {
        val url = params.orEmpty().trim()
        if (url.isEmpty()) return
        provider.setValue(if (url.endsWith("/")) url else "$url/")
        devToast("$title: ${provider.getValue()}")
    }
}

/**
 * "#api [URL]": as [DevHostSetCommand]; without a URL it shows the API host in use.
 */
class ApiHostCommand(provider: ApiConfigProvider, title: String) : DevHostSetCommand(provider, title) {
    override fun execute(params: String?) {
        if (params.isNullOrBlank()) devToast(provider.getValue()) else super.execute(params)
    }
}

/**
 * "#dev-host-default": drops the host that the commands chose; the default API host is used again.
 */
class DevHostDefaultCommand(
    private val provider: ApiConfigProvider,
    private val title: String,
) : CommandAction {
    override fun execute(params: String?) {
        provider.resetValue()
        devToast("$title: ${provider.getValue()}")
    }
}
