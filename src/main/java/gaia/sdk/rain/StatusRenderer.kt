package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Represents an internal mechanism for rendering status-related GraphQL queries as string.
 *
 * This class is a function used to convert a [VariableRegistry] instance
 * and a handler into a GraphQL query string fragment.
 *
 * @constructor Creates an instance of [StatusRenderer] with the provided [VariableRegistry].
 * @param registry the registry containing variables used for generating the query string.
 */
internal class StatusRenderer(
    private val registry: VariableRegistry
) : ((VariableRegistry) -> String) -> String {
    /**
     * Fields are rendered against the held registry, so variables they register join the enclosing
     * query's registry.
     */
    override fun invoke(invoker: (VariableRegistry) -> String): String = invoker.invoke(registry)
}
