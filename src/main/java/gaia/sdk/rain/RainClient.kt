/*
 * Sends Rain queries and mutations by packing each request's statement, variables and
 * preprocessors into a JSON body, stamping it with the current time and a per-client counter, and
 * handing the bytes to the transporter with the client options. query and mutation differ only in
 * the response class they pass to executeNative.
 */
package gaia.sdk.rain

import com.fasterxml.jackson.databind.ObjectMapper
import gaia.sdk.api.ClientOptions
import gaia.sdk.api.ITransporter
import java.security.SecureRandom
import java.util.concurrent.atomic.AtomicLong
import kotlin.reflect.KClass
import org.reactivestreams.Publisher
import org.slf4j.LoggerFactory

/** A Rain client for sending queries and mutations. */
class RainClient(private val options: ClientOptions, private val transporter: ITransporter) {

    private val json = ObjectMapper()
    /**
     * The counter starts at a random value, say 41: the first call sends "41", the next "42". The
     * atomic increment gives concurrent calls distinct values.
     */
    private val nonce = AtomicLong(SecureRandom().nextLong())

    /** Execute a querying. */
    fun query(request: RainRequest.RainQueryRequest) = request.run {
        val (statement, variables) = request.statement
        executeNative(statement, variables, preprocessors, RainResponse.RainQueryResponse::class)
    }

    /** Execute a mutation. */
    fun mutation(request: RainRequest.RainMutationRequest) = request.run {
        val (statement, variables) = request.statement
        executeNative(statement, variables, preprocessors, RainResponse.RainMutationResponse::class)
    }

    fun <T: RainResponse> executeNative(
        statement: String, variables: Map<String, Any?>, preprocessors: List<String>, type: KClass<T>
    ): Publisher<T> {
        val bodyData = HashMap<String, Any>()

        bodyData["statement"] = statement
        bodyData["variables"] = variables
        bodyData["timestamp"] = System.currentTimeMillis()
        // The nonce is sent as a string, and the timestamp as epoch milliseconds.
        bodyData["nonce"] = nonce.getAndIncrement().toString()
        bodyData["preprocessors"] = preprocessors

        if (log.isDebugEnabled) {
            log.debug("Statement: ${statement}")
            log.debug("Variables: ${variables}")
        }

        val payload = json.writeValueAsBytes(bodyData)

        // The full encoded body appears only at trace level.
        if (log.isTraceEnabled) {
            log.trace("Payload: ${String(payload)}")
        }

        // The Java class of type is passed on so the transporter can produce a Publisher of T.
        return transporter.transport(options, type.java, payload)
    }

    companion object {
        private val log = LoggerFactory.getLogger(RainClient::class.java)
    }
}
