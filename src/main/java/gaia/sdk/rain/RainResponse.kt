/*
 * Holds the Jackson-bound result types for the two response shapes, a query and a mutation, each
 * with a data block, per-key log lists and an error list. Jackson builds each object through its
 * @JsonCreator constructor, matching arguments by their @JsonProperty names. Every property is
 * nullable, so with default settings a body that leaves out any field still binds, with null in
 * its place, and readers must null-check at every level.
 */
package gaia.sdk.rain

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Because the class is sealed, a `when` over a RainResponse is exhaustive with just its two
 * subclasses and needs no else branch.
 */
sealed class RainResponse {

  /**
   * The parent has no type-discriminator annotation, so JSON is bound by naming this concrete
   * class.
   */
  data class RainQueryResponse @JsonCreator constructor(
    @JsonProperty("data") val data: Data?,
    @JsonProperty("logs") val logs: Map<String, List<String>>?,
    @JsonProperty("nluScore") val nluScore: Double?,
    @JsonProperty("nerScore") val nerScore: Double?,
    @JsonProperty("score") val score: Double?,
    @JsonProperty("errors") val errors: List<String>?
  ) : RainResponse() {

    data class Data @JsonCreator constructor(
      @JsonProperty("insights") val insights: Insights?,
      @JsonProperty("skills") val skills: Skills?
    )

    /**
     * Each gaiaQuery entry is an untyped map, so nested values come back as the plain maps, lists,
     * strings, numbers and booleans that Jackson produces.
     */
    data class Insights @JsonCreator constructor(
      @JsonProperty("classify") val classify: Classify?,
      @JsonProperty("gaiaQuery") val gaiaQuery: List<Map<String, Any>>?
    )

    /**
     * This score is a Float, while the scores on the query response are Doubles.
     */
    data class Classify @JsonCreator constructor(
      @JsonProperty("qualifier") val qualifier: String?,
      @JsonProperty("reference") val reference: String?,
      @JsonProperty("score") val score: Float?
    )

    data class Skills @JsonCreator constructor(
      @JsonProperty("status") val status: Status?
    )

    data class Status @JsonCreator constructor(
      @JsonProperty("name") val name: String?,
      @JsonProperty("status") val status: String?,
      @JsonProperty("created") val created: String?
    )
  }

  data class RainMutationResponse @JsonCreator constructor(
    @JsonProperty("data") val data: Data?,
    @JsonProperty("logs") val logs: Map<String, List<String>>?,
    @JsonProperty("errors") val errors: List<String>?
  ) : RainResponse() {

    /**
     * This Data is a separate type from the query's Data; code outside these classes tells them
     * apart by their enclosing class.
     */
    data class Data @JsonCreator constructor(
      @JsonProperty("handleReception") val handleReception: Boolean?,
      @JsonProperty("handleUtterance") val handleUtterance: Boolean?,
      @JsonProperty("handleSuggestion") val handleSuggestion: Boolean?,
      @JsonProperty("handleButton") val handleButton: Boolean?,
      @JsonProperty("handleSubmit") val handleSubmit: Boolean?,
      @JsonProperty("artifacts") val artifacts: Artifacts?
    )

    data class Artifacts @JsonCreator constructor(
      @JsonProperty("initiateUpload") val initiateUpload: InitiateUpload?,
      @JsonProperty("transferChunk") val transferChunk: TransferChunk?,
      @JsonProperty("completeUpload") val completeUpload: CompleteUpload?,
      @JsonProperty("abortUpload") val abortUpload: Boolean?
    )

    data class InitiateUpload @JsonCreator constructor(
      @JsonProperty("transportId") val transportId: String?,
      @JsonProperty("key") val key: String?
    )

    data class TransferChunk @JsonCreator constructor(
      @JsonProperty("transportId") val transportId: String?,
      @JsonProperty("key") val key: String?,
      @JsonProperty("partNumber") val partNumber: Int?,
      @JsonProperty("etag") val etag: String?
    )

    data class CompleteUpload @JsonCreator constructor(
      @JsonProperty("location") val location: String?,
      @JsonProperty("key") val key: String?,
      @JsonProperty("etag") val etag: String?
    )
  }
}
