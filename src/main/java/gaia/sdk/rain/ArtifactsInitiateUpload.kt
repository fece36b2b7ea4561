/*
 * Produces the text for an initiate-upload mutation: it builds an InitiateUpload from the impulse,
 * runs the caller's config on it, then renders it with the supplied registry.
 */
package gaia.sdk.rain

import gaia.sdk.VariableRegistry
import gaia.sdk.rain.RainRequest.RainMutationRequest.Artifacts.InitiateUpload

internal class ArtifactsInitiateUpload(
    private val impulse: RainRequest.RainMutationRequest.InitiateUploadImpulse,
    private val config: InitiateUpload.() -> Unit
) : Function1<VariableRegistry, String> {
    override fun invoke(variables: VariableRegistry): String {
        val artifacts = InitiateUpload(impulse).apply(config)
        return artifacts.render(variables)
    }
}
