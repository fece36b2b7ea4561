package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Internal class responsible for rendering a nested field of a `Skills` query.
 *
 * Each field is rendered by invoking it with the held [VariableRegistry].
 *
 * @param registry the [VariableRegistry] instance used for managing query variables.
 */
internal class SkillsRenderer(
    private val registry: VariableRegistry
) : ((VariableRegistry) -> String) -> String {
    /**
     * Each field is rendered against the held registry, sharing its variables.
     */
    override fun invoke(invoker: (VariableRegistry) -> String): String = invoker.invoke(registry)
}
