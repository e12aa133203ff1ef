/*
 * Default values provider given to the proxy that DataReporterImpl builds.
 */
package app.metrica;

import com.yandex.metrica.rtm.service.DefaultValuesProvider;

class DefaultValuesImpl implements DefaultValuesProvider {

    DefaultValuesImpl(DefaultValuesConfig defaultValuesConfig) {

    }
}
