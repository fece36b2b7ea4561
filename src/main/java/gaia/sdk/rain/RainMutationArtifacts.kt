/*
 * Produces the artifacts mutation text for one tenant: it builds Artifacts from the tenant id,
 * runs the caller's config on it, then renders it with the registry.
 */
package gaia.sdk.rain

import gaia.sdk.VariableRegistry
import gaia.sdk.rain.RainRequest.RainMutationRequest.Artifacts

internal class RainMutationArtifacts(
    private val tenantId: String,
    private val config: Artifacts.() -> Unit
) : Function1<VariableRegistry, String> {
    override fun invoke(registry: VariableRegistry): String {
        val artifacts = Artifacts(tenantId).apply(config)
        return artifacts.render(registry)
    }
}
