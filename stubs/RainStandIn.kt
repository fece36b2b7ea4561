// Stand-in for the Rain API server, which can't be had here; built with the tests only.
package gaia.sdk.stubs

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import graphql.ExecutionInput
import graphql.GraphQL
import graphql.scalars.ExtendedScalars
import graphql.schema.DataFetchingEnvironment
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.time.Instant
import java.util.Base64
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the Rain API server: refuses a request whose signature doesn't match and runs the
 * statement of the others against the schema in rain.graphqls. Its NLU and storage are not
 * rebuilt: each answer is computed from the request alone, uploads are kept in memory.
 */
class RainStandIn(port: Int, private val apiKey: String, secret: String) {
    private val json = ObjectMapper()
    private val key = SecretKeySpec(secret.toByteArray(), "HmacSHA512")
    private val started = Instant.now().toString()
    private val uploads = ConcurrentHashMap<String, TreeMap<Int, ByteArray>>()
    private val graphQL = GraphQL.newGraphQL(schema()).build()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** Where the stand-in takes requests. */
    val url get() = "http://127.0.0.1:${server.address.port}/api/rain"

    init {
        server.createContext("/api/rain", ::handle)
    }

    /** Starts taking requests. */
    fun start() = apply { server.start() }

    /** Stops taking requests. */
    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        try {
            val body = exchange.requestBody.readBytes()
            val mac = Mac.getInstance("HmacSHA512").apply { init(key) }
            val signature = Base64.getEncoder().encodeToString(mac.doFinal(body))
            if (exchange.requestHeaders.getFirst("Authorization") != "HMAC-SHA512 ${apiKey}_$signature") {
                exchange.sendResponseHeaders(401, -1)
                return
            }
            val request = json.readValue(body, Map::class.java)
            @Suppress("UNCHECKED_CAST")
            val result = graphQL.execute(
                ExecutionInput.newExecutionInput(request["statement"] as String)
                    .variables(request["variables"] as Map<String, Any?>)
            )
            val answer = json.writeValueAsBytes(
                mapOf("data" to result.getData<Any?>(), "errors" to result.errors.map { it.message })
            )
            exchange.responseHeaders.set("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.write(answer)
        } finally {
            exchange.close()
        }
    }

    private fun schema() = SchemaGenerator().makeExecutableSchema(
        SchemaParser().parse(javaClass.getResourceAsStream("/rain.graphqls")!!.reader()),
        RuntimeWiring.newRuntimeWiring()
            .scalar(ExtendedScalars.Json)
            .type("Query") {
                it.dataFetcher("insights") { env -> env.arguments }
                    .dataFetcher("skills") { env -> env.arguments }
            }
            .type("Insights") {
                it.dataFetcher("classify") { env ->
                    val text = env.getArgument<String>("text")!!
                    mapOf(
                        "qualifier" to text.trim().split(Regex("\\s+"))[0].lowercase(),
                        "reference" to env.getSource<Map<String, Any>>()!!["identityId"],
                        "score" to 1.0
                    )
                }.dataFetcher("gaiaQuery") { env -> listOf(mapOf("statement" to env.getArgument<String>("statement"))) }
            }
            .type("Skills") {
                it.dataFetcher("status") { env ->
                    mapOf("name" to env.getArgument<String>("skillName"), "status" to "running", "created" to started)
                }
            }
            .type("Mutation") {
                listOf("handleReception", "handleUtterance", "handleSuggestion", "handleButton", "handleSubmit")
                    .fold(it) { type, field -> type.dataFetcher(field) { true } }
                    .dataFetcher("artifacts") { env -> env.arguments }
            }
            .type("Artifacts") {
                it.dataFetcher("initiateUpload") { env ->
                    val transportId = UUID.randomUUID().toString()
                    uploads[transportId] = TreeMap()
                    val tenantId = env.getSource<Map<String, Any>>()!!["tenantId"]
                    mapOf("transportId" to transportId, "key" to "$tenantId/${impulse(env)["fileName"]}")
                }.dataFetcher("transferChunk") { env ->
                    val impulse = impulse(env)
                    val chunk = Base64.getDecoder().decode(impulse["chunk"] as String)
                    val parts = uploads[impulse["transportId"]] ?: throw unknown(impulse)
                    synchronized(parts) { parts[impulse["partNumber"] as Int] = chunk }
                    impulse - "chunk" + ("etag" to md5(chunk))
                }.dataFetcher("completeUpload") { env ->
                    val impulse = impulse(env)
                    val parts = uploads.remove(impulse["transportId"]) ?: throw unknown(impulse)
                    val joined = synchronized(parts) { parts.values.fold(ByteArray(0), ByteArray::plus) }
                    mapOf("key" to impulse["key"], "location" to "/artifacts/${impulse["key"]}", "etag" to md5(joined))
                }.dataFetcher("abortUpload") { env -> uploads.remove(impulse(env)["transportId"]) != null }
            }
            .build()
    )

    private fun impulse(env: DataFetchingEnvironment) = env.getArgument<Map<String, Any>>("impulse")!!

    private fun unknown(impulse: Map<String, Any>) = IllegalArgumentException("unknown transport ${impulse["transportId"]}")

    private fun md5(bytes: ByteArray) =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}

/** Starts the stand-in; arguments: port, apiKey and secret (defaults 8080, key, secret). */
fun main(args: Array<String>) {
    val standIn = RainStandIn(
        args.getOrElse(0) { "8080" }.toInt(), args.getOrElse(1) { "key" }, args.getOrElse(2) { "secret" }
    ).start()
    println("Rain API stand-in listening on ${standIn.url}")
}
