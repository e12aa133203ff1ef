package viewmodels

import androidx.lifecycle.ViewModel
import com.talnemex.common.RepositoryHolder

/**
 * The account's subscriptions and payments tabs. The third tab (the payments history) is shown when
 * the client config enables the payments history feature.
 */
class SubscriptionsAndPaymentsViewModel : ViewModel() {
    val showTestPayments: Boolean = RepositoryHolder.configRepository.baseConfig.featurePaymentsHistory
}
