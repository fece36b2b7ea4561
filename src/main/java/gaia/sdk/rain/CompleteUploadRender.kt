/*
 * Holds one registry and renders any registry-taking block against it, so every block shares those
 * variables.
 */
package gaia.sdk.rain

import gaia.sdk.VariableRegistry

internal class CompleteUploadRender(
    private val registry: VariableRegistry
) : Function1<Function1<VariableRegistry, String>, String> {
    override fun invoke(block: Function1<VariableRegistry, String>): String {
        return block(registry)
    }
}
