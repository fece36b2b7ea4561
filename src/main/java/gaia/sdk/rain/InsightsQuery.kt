package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Internal class responsible for rendering a query string for Rain insights based on the provided configuration.
 *
 * This class allows for the dynamic construction of insights query requests by applying user-defined configurations
 * and rendering the result with the provided [VariableRegistry] instance.
 *
 * @constructor Creates an InsightsQuery instance using the specified identity ID and configuration.
 * @param identityId The identifier for the identity the query is made for.
 * @param config A user-defined configuration function used to customize the insights query object.
 */
internal class InsightsQuery(
    private val identityId: String,
    private val config: RainRequest.RainQueryRequest.Insights.() -> Unit
) : (VariableRegistry) -> String {
    /**
     * A new Insights object is built on every invocation, so config runs once per render and no
     * state carries over between renders.
     */
    override fun invoke(registry: VariableRegistry): String {
        val insights = RainRequest.RainQueryRequest.Insights(identityId)
        insights.apply(config)

        // Rendering comes after apply so the output includes every field config selected;
        // rendering earlier would omit them.
        return insights.render(registry)
    }
}
