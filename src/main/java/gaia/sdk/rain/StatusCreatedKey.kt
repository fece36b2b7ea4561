package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Renders the `created` field name of a skill status query.
 *
 * The provided [VariableRegistry] is not used.
 */
internal object StatusCreatedKey : (VariableRegistry) -> String {
    /**
     * Always yields "created"; the registry is not consulted.
     */
    override fun invoke(registry: VariableRegistry) = "created"
}
