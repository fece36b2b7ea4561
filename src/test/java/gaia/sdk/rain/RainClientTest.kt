package gaia.sdk.rain

import com.fasterxml.jackson.databind.ObjectMapper
import gaia.sdk.api.ClientOptions
import gaia.sdk.api.ITransporter
import gaia.sdk.rain.RainRequest.RainMutationRequest
import gaia.sdk.rain.RainRequest.RainMutationRequest.*
import gaia.sdk.rain.RainRequest.RainQueryRequest
import gaia.sdk.stubs.RainStandIn
import java.security.MessageDigest
import java.time.Instant
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.reactivestreams.Publisher
import reactor.core.publisher.Mono

/** Runs each job of the client over HTTP against the Rain API stand-in. */
class RainClientTest {
    private val client = RainClientBuilder.http(standIn.url).withApiKey("key").withSecret("secret").build()

    private fun query(config: RainQueryRequest.() -> Unit) =
        Mono.from(client.query(RainQueryRequest().apply(config))).block()!!.data!!

    private fun mutation(config: RainMutationRequest.() -> Unit) =
        Mono.from(client.mutation(RainMutationRequest().apply(config))).block()!!.data!!

    @Test
    fun `classify answers qualifier, reference and score for the text`() {
        val classify = query {
            insights("id-1") {
                classify("Hello world") {
                    qualifier()
                    reference()
                    score()
                }
            }
        }.insights!!.classify
        assertEquals(RainResponse.RainQueryResponse.Classify("hello", "id-1", 1.0f), classify)
    }

    @Test
    fun `gaiaQuery answers the row for the statement`() {
        val rows = query { insights("id-1") { gaiaQuery("MATCH (n) RETURN n") } }.insights!!.gaiaQuery
        assertEquals(listOf(mapOf("statement" to "MATCH (n) RETURN n")), rows)
    }

    @Test
    fun `skill status answers name, status and creation time`() {
        val status = query {
            skills("tenant-1") {
                status("weather") {
                    name()
                    status()
                    created()
                }
            }
        }.skills!!.status!!
        assertEquals("weather", status.name)
        assertEquals("running", status.status)
        // This only checks that the creation time parses as an ISO-8601 instant; parse throws
        // otherwise.
        Instant.parse(status.created)
    }

    @Test
    fun `conversation impulses in one mutation are each handled`() {
        val data = mutation {
            handleReception(ReceptionImpulse("id-1", "client-1"))
            handleUtterance(UtteranceImpulse("id-1", "client-1", "hello"))
            handleSuggestion(SuggestionImpulse("id-1", "client-1", "yes"))
            handleButton(ButtonImpulse("id-1", "client-1", "ok"))
            handleSubmit(SubmitImpulse("id-1", "client-1", mapOf("age" to 42)))
        }
        // There is one true per impulse field; artifacts was not selected, so it is null.
        assertEquals(RainResponse.RainMutationResponse.Data(true, true, true, true, true, null), data)
    }

    @Test
    fun `artifact upload joins its chunks in part order, after which abort finds it closed`() {
        val initiated = mutation {
            artifacts("tenant-1") {
                initiateUpload(InitiateUploadImpulse("a.txt")) {
                    transportId()
                    key()
                }
            }
        }.artifacts!!.initiateUpload!!
        val id = initiated.transportId!!
        val key = initiated.key!!
        assertEquals("tenant-1/a.txt", key)
        // Part 2 is sent before part 1, so the joined result only reads "hello world" if
        // completion orders the chunks by part number.
        for ((part, text) in listOf(2 to "world", 1 to "hello ")) {
            val chunk = mutation {
                artifacts("tenant-1") {
                    transferChunk(TransferChunkImpulse(id, key, part, text.toByteArray())) {
                        transportId()
                        key()
                        partNumber()
                        etag()
                    }
                }
            }.artifacts!!.transferChunk
            // The etag is the lowercase hex MD5 of the chunk's bytes, computed the same way as md5
            // below.
            assertEquals(RainResponse.RainMutationResponse.TransferChunk(id, key, part, md5(text)), chunk)
        }
        val completed = mutation {
            artifacts("tenant-1") {
                completeUpload(CompleteUploadImpulse(id, key), HazeArtifact("a")) {
                    location()
                    key()
                    etag()
                }
            }
        }.artifacts!!.completeUpload
        assertEquals(RainResponse.RainMutationResponse.CompleteUpload("/artifacts/$key", key, md5("hello world")), completed)
        // Completion already closed the upload, so aborting it answers false.
        val aborted = mutation { artifacts("tenant-1") { abortUpload(AbortUploadImpulse(id, key)) } }
        assertEquals(false, aborted.artifacts!!.abortUpload)
    }

    @Test
    fun `custom transport gets statement, variables, preprocessors, timestamp and a new nonce`() {
        val bodies = mutableListOf<Map<*, *>>()
        val custom = RainClientBuilder.custom(object : ITransporter {
            override fun <T : Any> transport(options: ClientOptions, type: Class<T>, payload: ByteArray): Publisher<T> {
                // Records each body the client would send and answers nothing, so the test sees
                // only what the client serializes.
                bodies.add(ObjectMapper().readValue(payload, Map::class.java))
                return Mono.empty()
            }
        }).withApiKey("key").withSecret("secret").build()
        val request = RainQueryRequest(listOf("spelling")).apply { insights("id-1") { gaiaQuery("MATCH") } }
        // The results are never subscribed; the two bodies are recorded only because query calls
        // the transport at once.
        custom.query(request)
        custom.query(request)

        val (first, second) = bodies
        // Both calls render the same names because each read of the statement starts a fresh
        // registry, which numbers each name from 1.
        assertEquals(
            "query rain(\$identityId1:String!, \$statement1:String!)" +
                "{ insights(identityId:\$identityId1){gaiaQuery(statement:\$statement1)} }",
            first["statement"]
        )
        assertEquals(mapOf("identityId1" to "id-1", "statement1" to "MATCH"), first["variables"])
        assertEquals(listOf("spelling"), first["preprocessors"])
        // Jackson reads a JSON integer as Long only when it exceeds the Int range, so this also
        // checks the timestamp's size.
        assertTrue(first["timestamp"] is Long)
        assertNotEquals(first["nonce"], second["nonce"])
    }

    @Test
    fun `executeNative answers the errors of a statement the schema rejects`() {
        val response = Mono.from(
            client.executeNative("query rain{ weather }", emptyMap(), emptyList(), RainResponse.RainQueryResponse::class)
        ).block()!!
        assertFalse(response.errors!!.isEmpty())
    }

    @Test
    fun `a wrong secret and a missing api key are refused`() {
        val wrong = RainClientBuilder.http(standIn.url).withApiKey("key").withSecret("other").build()
        val error = assertThrows<IllegalStateException> {
            Mono.from(wrong.query(RainQueryRequest().apply { insights("id-1") { gaiaQuery("MATCH") } })).block()
        }
        assertTrue(error.message!!.contains("401"))
        // Without withApiKey, build is expected to fail with Kotlin's error for an unset lateinit
        // property.
        assertThrows<UninitializedPropertyAccessException> {
            RainClientBuilder.http(standIn.url).withSecret("secret").build()
        }
    }

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        /**
         * Port 0 lets the system pick a free port; url reads the bound port back.
         */
        private val standIn = RainStandIn(0, "key", "secret").start()

        @JvmStatic
        @AfterAll
        fun stop() = standIn.stop()
    }
}
