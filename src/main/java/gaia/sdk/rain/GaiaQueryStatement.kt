package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Renders a `gaiaQuery` call with the statement registered as a variable.
 */
internal class GaiaQueryStatement(
    private val statement: String
) : (VariableRegistry) -> String {
    /**
     * Passing the statement as a variable keeps its text out of the query string itself.
     */
    override fun invoke(registry: VariableRegistry): String =
        "gaiaQuery(statement:$" + registry.register("statement", statement) + ")"
}
