package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Renders the `qualifier` field name of a classification query.
 *
 * The [VariableRegistry] is not used; the field name is always "qualifier".
 */
internal object ClassifyQualifierName : (VariableRegistry) -> String {
    /**
     * Returns the same field name on every call, whatever registry is passed.
     */
    override fun invoke(registry: VariableRegistry) = "qualifier"
}
