package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * An internal class that renders a nested field of a `Classify` query
 * by invoking it with the provided [VariableRegistry].
 *
 * @constructor Creates an instance of [ClassifyRenderer] with the given [VariableRegistry].
 * @param registry The variable registry passed to every rendered field.
 */
internal class ClassifyRenderer(
    private val registry: VariableRegistry
) : ((registry: VariableRegistry) -> String) -> String {
    /**
     * Every nested field receives this same registry, so their variables share one namespace.
     */
    override fun invoke(invoker: (registry: VariableRegistry) -> String): String = invoker.invoke(registry)
}
