package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Renders the `reference` field name of a classification query
 * for any given [VariableRegistry].
 */
internal object ClassifyReferenceName : (VariableRegistry) -> String {
    /**
     * A constant field name; the registry argument is ignored.
     */
    override fun invoke(registry: VariableRegistry) = "reference"
}
