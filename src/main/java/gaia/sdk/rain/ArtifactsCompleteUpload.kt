/*
 * Produces the text for a complete-upload mutation: it builds a CompleteUpload from the impulse
 * and artifact, runs the caller's config on it, then renders it with the supplied registry.
 */
package gaia.sdk.rain

import gaia.sdk.VariableRegistry
import gaia.sdk.rain.RainRequest.RainMutationRequest.Artifacts.CompleteUpload

internal class ArtifactsCompleteUpload(
    private val impulse: RainRequest.RainMutationRequest.CompleteUploadImpulse,
    private val artifact: RainRequest.RainMutationRequest.HazeArtifact,
    private val config: CompleteUpload.() -> Unit
) : Function1<VariableRegistry, String> {
    override fun invoke(variables: VariableRegistry): String {
        val artifacts = CompleteUpload(impulse, artifact).apply(config)
        return artifacts.render(variables)
    }
}
