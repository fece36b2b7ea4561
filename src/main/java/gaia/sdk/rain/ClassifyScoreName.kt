package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Represents the name of the `score` field in a classification query.
 * The provided [VariableRegistry] is not used.
 */
internal object ClassifyScoreName : (VariableRegistry) -> String {
    /**
     * A constant field name; the registry argument is ignored.
     */
    override fun invoke(registry: VariableRegistry) = "score"
}
