package ge

import com.talnemex.utils.TvLog
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs every request that passes as a cURL command line under [tag], so a call can be repeated
 * from a shell. The request goes on unchanged.
 */
class CurlLoggingInterceptor(private val tag: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val command = StringBuilder("curl")
        command.append(" -X ").append(request.method)
        for ((name, value) in request.headers) {
            command.append(" -H \"").append(name).append(": ").append(value).append('"')
        }
        val body = request.body
        if (body != null) {
            body.contentType()?.let {
                if (request.header("Content-Type") == null) {
                    command.append(" -H \"Content-Type: ").append(it).append('"')
                }
            }
            // One-shot and duplex bodies can be written only once, so they are not read here.
            if (!body.isOneShot() && !body.isDuplex()) {
                val buffer = Buffer()
                body.writeTo(buffer)
                command.append(" --data '").append(buffer.readUtf8().replace("'", "'\\''")).append('\'')
            }
        }
        command.append(" \"").append(request.url).append('"')
        TvLog.debugTagged(tag, command.toString())
        return chain.proceed(request)
    }
}
