package gaia.sdk.rain

import gaia.sdk.api.ClientOptions
import gaia.sdk.api.ITransporter
import gaia.sdk.support.HMAC
import gaia.sdk.transport.HttpTransport
import reactor.netty.http.client.HttpClient

/** A builder for the Rain client. */
class RainClientBuilder private constructor(private val transporter: ITransporter) {
    /**
     * Stays unset until withApiKey; build reads it without a default.
     */
    lateinit var apiKey: String
    lateinit var secret: String

    /** Sets the API key. */
    fun withApiKey(key: String): RainClientBuilder {
        this.apiKey = key
        return this
    }

    /** Sets the secret. */
    fun withSecret(secret: String): RainClientBuilder {
        this.secret = secret
        return this
    }

    /** Return a new Rain client with built configurations. */
    fun build(): RainClient {
        // Throws UninitializedPropertyAccessException if withApiKey or withSecret was not called
        // first.
        val opts = ClientOptions(this.apiKey, HMAC(this.secret))

        // Every client built from this builder shares the same transporter instance.
        return RainClient(opts, transporter)
    }

    companion object {
        /** Returns a builder of the Rain client using HTTP transport. */
        @JvmOverloads
        @JvmStatic
        fun http(url: String, client: HttpClient = HttpClient.create()): RainClientBuilder {
            // The default HttpClient is created anew on each call, so builders made without a
            // client never share one.
            return RainClientBuilder(HttpTransport(url, client))
        }

        /** Returns a builder of the Rain client using custom transport. */
        @JvmStatic
        fun custom(transporter: ITransporter): RainClientBuilder {
            return RainClientBuilder(transporter)
        }
    }
}
