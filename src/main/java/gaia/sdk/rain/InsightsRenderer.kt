package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Renderer class for Insights objects.
 *
 * This class is responsible for rendering the insight information
 * into a formatted string representation, using the provided
 * variable registry.
 *
 * @constructor Creates a renderer for a specific variable registry.
 * @param registry The variable registry used during the rendering process.
 */
internal class InsightsRenderer(
    private val registry: VariableRegistry
) : ((VariableRegistry) -> String) -> String {
    /**
     * All invokers receive the registry given at construction, not one supplied per call.
     */
    override fun invoke(invoker: (VariableRegistry) -> String): String = invoker.invoke(registry)
}
