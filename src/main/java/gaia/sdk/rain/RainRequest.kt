package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * A request to the Rain API, a query or a mutation, rendered as a GraphQL statement with its
 * variables.
 */
sealed class RainRequest(private val operation: String, val preprocessors: List<String>) {
    /** The top-level fields, each rendering itself against the statement's registry. */
    protected val fields = mutableListOf<(VariableRegistry) -> String>()

    /** The statement and its variables, rendered anew with a fresh registry on each read. */
    val statement: Pair<String, Map<String, Any?>>
        get() {
            // Each read starts numbering at 1 again, so reading twice gives the same statement and
            // variables.
            val registry = VariableRegistry()
            // Fields render in the order they were added and share one registry, so a second
            // insights field gets identityId2.
            val body = fields.joinToString(" ") { it(registry) }
            // body is rendered on the line above before declarations() is read, as rendering is
            // what registers the variables. With one gaiaQuery under insights("id-1") this gives
            // "query rain($identityId1:String!, $statement1:String!){
            // insights(identityId:$identityId1){gaiaQuery(statement:$statement1)} }".
            return "$operation rain(${registry.declarations()}){ $body }" to registry.variables
        }

    /** A query for insights and skills. */
    class RainQueryRequest @JvmOverloads constructor(preprocessors: List<String> = emptyList()) :
        RainRequest("query", preprocessors) {

        /** Asks for insights on an identity. */
        fun insights(identityId: String, config: Insights.() -> Unit) {
            // Only stores the field; it renders each time statement is read.
            fields.add(InsightsQuery(identityId, config))
        }

        /** Asks for the skills of a tenant. */
        fun skills(tenantId: String, config: Skills.() -> Unit) {
            fields.add(SkillsQuery(tenantId, config))
        }

        /** The insights on one identity. */
        class Insights(private val identityId: String) {
            /**
             * Each level keeps its own fields but renders them with the registry of the whole
             * statement.
             */
            private val fields = mutableListOf<(VariableRegistry) -> String>()

            /** Classifies a text. */
            fun classify(text: String, config: Classify.() -> Unit) {
                fields.add(InsightsClassifyQuery(text, config))
            }

            /** Runs a statement and answers its rows. */
            fun gaiaQuery(statement: String) {
                fields.add(GaiaQueryStatement(statement))
            }

            /**
             * The head registers identityId before the children render, so its variable is
             * declared ahead of theirs.
             */
            internal fun render(registry: VariableRegistry) = selection(
                "insights(identityId:$" + registry.register("identityId", identityId) + ")",
                fields.map(InsightsRenderer(registry))
            )

            /** The classification of one text. */
            class Classify(private val text: String) {
                private val fields = mutableListOf<(VariableRegistry) -> String>()

                /** Selects the qualifier. */
                fun qualifier() {
                    // Each call adds the field again, so calling a selector twice repeats it in
                    // the selection.
                    fields.add(ClassifyQualifierName)
                }

                /** Selects the reference. */
                fun reference() {
                    fields.add(ClassifyReferenceName)
                }

                /** Selects the score. */
                fun score() {
                    fields.add(ClassifyScoreName)
                }

                // The text travels as a variable, not inside the statement, so quotes or braces in
                // it need no escaping.
                internal fun render(registry: VariableRegistry) = selection(
                    "classify(text:$" + registry.register("text", text) + ")",
                    fields.map(ClassifyRenderer(registry))
                )
            }
        }

        /** The skills of one tenant. */
        class Skills(private val tenantId: String) {
            private val fields = mutableListOf<(VariableRegistry) -> String>()

            /** Asks for the status of a skill. */
            fun status(skillName: String, config: Status.() -> Unit) {
                fields.add(SkillsStatusQuery(skillName, config))
            }

            internal fun render(registry: VariableRegistry) = selection(
                "skills(tenantId:$" + registry.register("tenantId", tenantId) + ")",
                fields.map(SkillsRenderer(registry))
            )

            /** The status of one skill. */
            class Status(private val skillName: String) {
                private val fields = mutableListOf<(VariableRegistry) -> String>()

                /** Selects the skill's name. */
                fun name() {
                    fields.add(StatusNameKey)
                }

                /** Selects the skill's status. */
                fun status() {
                    fields.add(StatusStatusKey)
                }

                /** Selects when the skill was created. */
                fun created() {
                    fields.add(StatusCreatedKey)
                }

                internal fun render(registry: VariableRegistry) = selection(
                    "status(skillName:$" + registry.register("skillName", skillName) + ")",
                    fields.map(StatusRenderer(registry))
                )
            }
        }
    }

    /** A mutation: the conversation impulses and the artifact uploads. */
    class RainMutationRequest @JvmOverloads constructor(preprocessors: List<String> = emptyList()) :
        RainRequest("mutation", preprocessors) {

        /** Sends a reception impulse. */
        fun handleReception(impulse: ReceptionImpulse) {
            // Several impulses may go in one mutation; each becomes a top-level field of its own.
            fields.add(RainMutationHandleReception(impulse))
        }

        /** Sends an utterance impulse. */
        fun handleUtterance(impulse: UtteranceImpulse) {
            fields.add(UtteranceImpulseRender(impulse))
        }

        /** Sends a suggestion impulse. */
        fun handleSuggestion(impulse: SuggestionImpulse) {
            fields.add(SuggestionImpulseRender(impulse))
        }

        /** Sends a button impulse. */
        fun handleButton(impulse: ButtonImpulse) {
            fields.add(RainMutationHandleButton(impulse))
        }

        /** Sends a submit impulse. */
        fun handleSubmit(impulse: SubmitImpulse) {
            fields.add(RainMutationHandleSubmit(impulse))
        }

        /** Works on the artifacts of a tenant. */
        fun artifacts(tenantId: String, config: Artifacts.() -> Unit) {
            // Each call adds its own artifacts field with its own tenantId variable (tenantId1,
            // tenantId2).
            fields.add(RainMutationArtifacts(tenantId, config))
        }

        /** The artifact uploads of one tenant. */
        class Artifacts(private val tenantId: String) {
            private val fields = mutableListOf<(VariableRegistry) -> String>()

            /** Opens an upload. */
            fun initiateUpload(impulse: InitiateUploadImpulse, config: InitiateUpload.() -> Unit) {
                fields.add(ArtifactsInitiateUpload(impulse, config))
            }

            /** Sends one chunk of an open upload. */
            fun transferChunk(impulse: TransferChunkImpulse, config: TransferChunk.() -> Unit) {
                fields.add(ArtifactsTransferChunk(impulse, config))
            }

            /** Joins the chunks of an upload into the artifact. */
            fun completeUpload(impulse: CompleteUploadImpulse, artifact: HazeArtifact, config: CompleteUpload.() -> Unit) {
                fields.add(ArtifactsCompleteUpload(impulse, artifact, config))
            }

            /** Drops an open upload. */
            fun abortUpload(impulse: AbortUploadImpulse) {
                fields.add(ArtifactsAbortUpload(impulse))
            }

            internal fun render(registry: VariableRegistry) = selection(
                "artifacts(tenantId:$" + registry.register("tenantId", tenantId) + ")",
                fields.map(ArtifactsRender(registry))
            )

            /** The answer to opening an upload. */
            class InitiateUpload(private val impulse: InitiateUploadImpulse) {
                private val fields = mutableListOf<(VariableRegistry) -> String>()

                /** Selects the transport id. */
                fun transportId() {
                    fields.add(InitiateUploadTransportId)
                }

                /** Selects the key. */
                fun key() {
                    fields.add(InitiateUploadKey)
                }

                // The impulse is passed as an object variable, declared with its class's simple
                // name: $impulse1:InitiateUploadImpulse!.
                internal fun render(registry: VariableRegistry) = selection(
                    "initiateUpload(impulse:$" + registry.register("impulse", impulse) + ")",
                    fields.map(InitiateUploadRender(registry))
                )
            }

            /** The answer to sending a chunk. */
            class TransferChunk(private val impulse: TransferChunkImpulse) {
                private val fields = mutableListOf<(VariableRegistry) -> String>()

                /** Selects the transport id. */
                fun transportId() {
                    fields.add(TransferChunkTransportId)
                }

                /** Selects the key. */
                fun key() {
                    fields.add(TransferChunkKey)
                }

                /** Selects the part number. */
                fun partNumber() {
                    fields.add(TransferChunkPartNumber)
                }

                /** Selects the chunk's etag. */
                fun etag() {
                    fields.add(TransferChunkEtag)
                }

                internal fun render(registry: VariableRegistry) = selection(
                    "transferChunk(impulse:$" + registry.register("impulse", impulse) + ")",
                    fields.map(TransferChunkRender(registry))
                )
            }

            /** The answer to completing an upload. */
            class CompleteUpload(private val impulse: CompleteUploadImpulse, private val artifact: HazeArtifact) {
                private val fields = mutableListOf<(VariableRegistry) -> String>()

                /** Selects the artifact's location. */
                fun location() {
                    fields.add(CompleteUploadLocation)
                }

                /** Selects the key. */
                fun key() {
                    fields.add(CompleteUploadKey)
                }

                /** Selects the artifact's etag. */
                fun etag() {
                    fields.add(CompleteUploadEtag)
                }

                /**
                 * impulse is registered before artifact, so this declares
                 * $impulse1:CompleteUploadImpulse!, $artifact1:HazeArtifact!.
                 */
                internal fun render(registry: VariableRegistry) = selection(
                    "completeUpload(impulse:$" + registry.register("impulse", impulse) +
                        ", artifact:$" + registry.register("artifact", artifact) + ")",
                    fields.map(CompleteUploadRender(registry))
                )
            }
        }

        /** A user arrives in a conversation. */
        data class ReceptionImpulse(val identityId: String, val clientId: String)

        /** A user says something. */
        data class UtteranceImpulse(val identityId: String, val clientId: String, val utterance: String)

        /** A user takes a suggestion. */
        data class SuggestionImpulse(val identityId: String, val clientId: String, val value: String)

        /** A user presses a button. */
        data class ButtonImpulse(val identityId: String, val clientId: String, val value: String)

        /** A user submits a form. */
        data class SubmitImpulse(val identityId: String, val clientId: String, val payload: Map<String, Any>)

        /** Opens an upload of a file. */
        data class InitiateUploadImpulse(val fileName: String)

        /** One chunk of an open upload; Jackson writes the bytes as Base64. */
        data class TransferChunkImpulse(val transportId: String, val key: String, val partNumber: Int, val chunk: ByteArray)

        /** Completes an open upload. */
        data class CompleteUploadImpulse(val transportId: String, val key: String)

        /** Drops an open upload. */
        data class AbortUploadImpulse(val transportId: String, val key: String)

        /** The artifact that a completed upload becomes. */
        data class HazeArtifact(val name: String)
    }
}

/** Renders a field with its nested selection: `name(args){a b c}`. */
private fun selection(head: String, fields: List<String>) = head + "{" + fields.joinToString(" ") + "}"
