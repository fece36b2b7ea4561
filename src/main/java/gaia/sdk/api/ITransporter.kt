package gaia.sdk.api

import org.reactivestreams.Publisher

/** Sends a serialized request body and reads the answer into the given type. */
interface ITransporter {
    /** Sends the payload with the given options and publishes the answer as a [type]. */
    fun <T : Any> transport(options: ClientOptions, type: Class<T>, payload: ByteArray): Publisher<T>
}
