package gaia.sdk.example

import gaia.sdk.rain.RainClientBuilder
import gaia.sdk.rain.RainRequest.RainMutationRequest
import gaia.sdk.rain.RainRequest.RainQueryRequest
import reactor.core.publisher.Mono

/**
 * Classifies a text, asks for a skill's status and sends an utterance, then prints both answers.
 * Arguments: url, apiKey, secret and the text.
 */
fun main(args: Array<String>) {
    // Needs at least four arguments; fewer throw ArrayIndexOutOfBoundsException, and any after the
    // fourth are ignored.
    val (url, apiKey, secret, text) = args
    val client = RainClientBuilder.http(url).withApiKey(apiKey).withSecret(secret).build()

    val query = RainQueryRequest().apply {
        insights("identity-1") {
            classify(text) {
                qualifier()
                reference()
                score()
            }
        }
        skills("tenant-1") {
            status("weather") {
                name()
                status()
                created()
            }
        }
    }
    // block() waits for the answer, so the mutation below is only built after the query has been
    // answered.
    println(Mono.from(client.query(query)).block())

    val mutation = RainMutationRequest().apply {
        handleUtterance(RainMutationRequest.UtteranceImpulse("identity-1", "client-1", text))
    }
    println(Mono.from(client.mutation(mutation)).block())
}
