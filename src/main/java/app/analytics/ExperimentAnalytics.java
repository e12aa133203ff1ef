/*
 * Records an experiment as a conditional user property through the analytics connector while
 * keeping the number of properties for the origin under the connector's limit. sendExperiment
 * checks that a connector exists and validates the input. It then strips "triggerEvent" from the
 * experiment's params, rebuilds a PendingPaymentUpdate from them and passes it to sendEvents.
 * sendEvents loads the existing properties for the origin, clears entries from the front of that
 * list until there is room, and then sets the new property. The limit is fetched once and then
 * cached.
 */
package app.analytics;

import android.content.Context;

import com.google.firebase.abt.AbtException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import connector.AnalyticsConnector;
import provider.AnalyticsProvider;

public class ExperimentAnalytics {

    private final AnalyticsProvider<AnalyticsConnector> analyticsProvider;
    private final String origin;
    /**
     * Null until the first getMaxProperties call; after that the connector is not asked again, so
     * a later change to the limit is not seen.
     */
    private Integer cachedMaxCount;

    public ExperimentAnalytics(
                               Context context,
                               AnalyticsProvider<AnalyticsConnector> analyticsProvider,
                               String origin) {

        this.analyticsProvider = analyticsProvider;
        this.origin = origin;
        this.cachedMaxCount = null;
    }

    /** Set each supplied entry as a conditional user property with {@link #origin} as its origin, clearing the oldest properties when the limit is reached. */
    private void sendEvents(List<PendingPaymentUpdate> properties) {

        // Clearing follows the order in which getConditionalUserProperties returns entries,
        // because the deque is filled from that list and polled from its front.
        Deque<AnalyticsConnector.ConditionalUserProperty> validUserProperties =
                new ArrayDeque<>(fetchUserProperties());

        int maxProperties = getMaxProperties();
        for (PendingPaymentUpdate rolloutAssignment : properties) {
            // Clear the oldest properties until there is room for a new one.
            while (validUserProperties.size() >= maxProperties) {
                AnalyticsConnector.ConditionalUserProperty removed = validUserProperties.pollFirst();
                clearProperty(removed.name);
            }

            AnalyticsConnector.ConditionalUserProperty fullyFormedProperty =
                    rolloutAssignment.toUserProperty(origin);

            setUserProperty(fullyFormedProperty);

            // Adding the new property to the deque means later entries in the same batch count it
            // toward the limit.
            validUserProperties.offer(fullyFormedProperty);

        }
    }

    private List<AnalyticsConnector.ConditionalUserProperty> fetchUserProperties() {
        return analyticsProvider.get().getConditionalUserProperties(origin, "");
    }

    private int getMaxProperties() {
        if (cachedMaxCount == null) {
            cachedMaxCount = analyticsProvider.get().getMaxUserProperties(origin);
        }
        return cachedMaxCount;
    }

    private void setUserProperty(AnalyticsConnector.ConditionalUserProperty experiment) {

        analyticsProvider.get().setConditionalUserProperty(experiment);
    }

    private void clearProperty(String propertyToClear) {
        analyticsProvider.get().clearConditionalUserProperty(propertyToClear, null, null);
    }

    private void checkAvailable() throws AbtException {
        if (analyticsProvider.get() == null) {
            throw new AbtException("The Analytics SDK is not available. Please check that the "
                    + "Analytics SDK is included in your app dependencies.");
        }
    }
    /**
     * Log an experiment to Firebase analytics.
     *
     * @throws AbtException if the Analytics SDK is not available or the experiment fails validation.
     */
    public void sendExperiment(PendingPaymentUpdate experiment) throws AbtException {
        checkAvailable();

        // Validation runs on the experiment as passed in, before its params are read or changed.
        PendingPaymentUpdate.validate(experiment);

        List<PendingPaymentUpdate> properties = new ArrayList<>();

        Map<String , String > expParams = experiment.getParams();
        // The trigger key is dropped before rebuilding, so fromParams never sees it.
        expParams.remove("triggerEvent");

        properties.add(PendingPaymentUpdate.fromParams(expParams));

        sendEvents(properties);
    }

}
