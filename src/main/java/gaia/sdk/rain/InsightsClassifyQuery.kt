package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Represents a query for classifying insights based on text.
 *
 * @param text The text content for which the classification insights will be queried.
 * @param config A configuration function to customize the attributes of the Classify instance.
 */
internal class InsightsClassifyQuery(
    private val text: String,
    private val config: RainRequest.RainQueryRequest.Insights.Classify.() -> Unit
) : (VariableRegistry) -> String {
    /**
     * A fresh Classify is built on each call, so config runs again every time this renders.
     */
    override fun invoke(registry: VariableRegistry): String {
        val classify = RainRequest.RainQueryRequest.Insights.Classify(text)
        classify.apply(config)

        // Rendering happens after config, so the rendered fields reflect whatever config added.
        return classify.render(registry)
    }
}
