/*
 * Signs each payload with the client's HMAC and posts it as JSON, carrying the API key and
 * signature in the Authorization header. A 200 answer is read into the requested type through one
 * shared ObjectMapper; any other status fails the publisher.
 */
package gaia.sdk.transport

import com.fasterxml.jackson.databind.ObjectMapper
import gaia.sdk.api.ClientOptions
import gaia.sdk.api.ITransporter
import io.netty.handler.codec.http.HttpHeaderNames
import org.reactivestreams.Publisher
import reactor.core.publisher.Mono
import reactor.netty.ByteBufFlux
import reactor.netty.http.client.HttpClient

/** Posts signed request bodies to the Rain API over HTTP and reads the answers with Jackson. */
class HttpTransport(private val url: String, private val client: HttpClient) : ITransporter {
    private val json = ObjectMapper()

    override fun <T : Any> transport(options: ClientOptions, type: Class<T>, payload: ByteArray): Publisher<T> {
        // The signature covers exactly the bytes sent below, so the payload must not change after
        // signing; the key "key" gives "HMAC-SHA512 key_" followed by the Base64 signature.
        val authorization = "HMAC-SHA512 " + options.apiKey + "_" + options.hmac.sign(payload)
        return client
            .headers {
                it.set(HttpHeaderNames.CONTENT_TYPE, "application/json")
                it.set(HttpHeaderNames.AUTHORIZATION, authorization)
            }
            .post()
            .uri(url)
            .send(ByteBufFlux.fromInbound(Mono.just(payload)))
            .responseSingle { response, body ->
                if (response.status().code() != 200) {
                    // The status goes into the message, so a refused signature surfaces as an
                    // IllegalStateException naming 401.
                    Mono.error(IllegalStateException("Rain API answered with status ${response.status()}"))
                } else {
                    body.asByteArray().map { json.readValue(it, type) }
                }
            }
    }
}
