package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Represents a query for Rain skills within a specified tenant.
 *
 * This class is used internally to build and render skill-related queries
 * based on the provided configuration and tenant identifier.
 *
 * @constructor Creates a `SkillsQuery` instance with the specified tenant ID and configuration.
 * @param tenantId The identifier of the tenant related to the skills query.
 * @param config A lambda function to configure the `Skills` object within the query.
 */
internal class SkillsQuery(
    private val tenantId: String,
    private val config: RainRequest.RainQueryRequest.Skills.() -> Unit
) : (VariableRegistry) -> String {
    /**
     * A fresh Skills object is created per invocation, so config is applied once per render and
     * nothing is shared between renders.
     */
    override fun invoke(registry: VariableRegistry): String {
        val skills = RainRequest.RainQueryRequest.Skills(tenantId)
        skills.apply(config)

        // Rendered only after config has run, so all configured nested queries are included.
        return skills.render(registry)
    }
}
