/*
 * Stands in for the social sign-in providers (Facebook, VK, Odnoklassniki, ...) behind the service's social auth
 * page, which can't be had. The page that SocialSignInFragment's web view opens,
 *   GET <social_auth_path>/<provider>?rosing_client_id=...&origin=<finish page>
 * answers as the provider does once the viewer has allowed the app: a redirect to the origin with
 * social_auth_success=true and a one-time social_auth_code (the redirect that SocialSignInViewModel.handleRedirect
 * waits for). A provider that has no account in catalog-social.json's "social_accounts" redirects with
 * social_auth_success=false and a social_auth_message. The code signs in that account's user once, through
 * POST /oauth/token grant_type=authorization_code ([socialGrant]).
 */
package stubs.backend

import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/** The codes that the provider pages gave, each to the username that it signs in. */
private val socialCodes = ConcurrentHashMap<String, String>()

val SocialRoutes: Routes = { exchange, method, path, query ->
    val origin = query["origin"]
    when {
        method == "GET" && origin != null && query.containsKey("rosing_client_id") -> {
            val provider = URLDecoder.decode(path.substringAfterLast('/'), "UTF-8")
            val username = catalog.getAsJsonObject("social_accounts")?.get(provider)?.asString
            val redirect = if (username != null) {
                val code = UUID.randomUUID().toString()
                socialCodes[code] = username
                "$origin?social_auth_success=true&social_auth_code=$code"
            } else {
                "$origin?social_auth_success=false&social_auth_message=" +
                    URLEncoder.encode("No $provider account allowed this app", "UTF-8")
            }
            exchange.responseHeaders.set("Location", redirect)
            respond(exchange, 302, null)
            true
        }
        else -> false
    }
}

/** /oauth/token's authorization_code grant: the user whose social sign-in gave the code (once only), or null. */
fun socialGrant(form: Map<String, String>): String? = form["code"]?.let { socialCodes.remove(it) }
