/*
 * Produces the text for a chunk-transfer mutation: it builds a TransferChunk from the impulse,
 * runs the caller's config on it, then renders it with the supplied registry.
 */
package gaia.sdk.rain

import gaia.sdk.VariableRegistry
import gaia.sdk.rain.RainRequest.RainMutationRequest.Artifacts.TransferChunk

internal class ArtifactsTransferChunk(
    private val impulse: RainRequest.RainMutationRequest.TransferChunkImpulse,
    private val config: TransferChunk.() -> Unit
) : Function1<VariableRegistry, String> {
    override fun invoke(variables: VariableRegistry): String {
        val transferChunk = TransferChunk(impulse).apply(config)
        return transferChunk.render(variables)
    }
}
