package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Renders the `name` field name of a skill status query.
 *
 * The provided [VariableRegistry] is not used.
 */
internal object StatusNameKey : (VariableRegistry) -> String {
    /**
     * Always yields "name"; the registry is not consulted.
     */
    override fun invoke(registry: VariableRegistry) = "name"
}
