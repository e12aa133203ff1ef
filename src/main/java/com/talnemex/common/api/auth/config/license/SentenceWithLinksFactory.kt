package com.talnemex.common.api.auth.config.license

import com.talnemex.common.R
import com.talnemex.common.api.auth.config.AuthConfigItem

/**
 * Helper object, that creates sentences which contains hrefs to Eula and Privacy
 */
object SentenceWithLinksFactory {
    /**
     * Creates sentence with links for sign up screens
     */
    fun createEulaToSignUpSentence(config: AuthConfigItem): SentenceWithLinks {
        // Picks the eula-only sentence when the privacy path is blank, so the template never has a
        // placeholder without a link.
        return SentenceWithLinks.Builder(if (config.privacyPath.isNotBlank()) R.string.sign_up_eula_and_privacy else R.string.sign_up_eula)
                .addLink(R.string.eula, config.eulaPath)
                .addLinkIfNotBlank(R.string.privacy_policy, config.privacyPath)
                .build()
    }

    /**
     * Creates sentence with links for watching screens
     */
    fun createEulaToWatchSentence(config: AuthConfigItem): SentenceWithLinks {
        // Same choice as the sign up sentence, so the template and the number of links always
        // agree.
        return SentenceWithLinks.Builder(if (config.privacyPath.isNotBlank()) R.string.watch_eula_and_privacy else R.string.watch_eula)
                .addLink(R.string.eula, config.eulaPath)
                .addLinkIfNotBlank(R.string.privacy_policy, config.privacyPath)
                .build()
    }
}
