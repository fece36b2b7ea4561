package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Renders a status query for the named skill after applying the given configuration.
 */
internal class SkillsStatusQuery(
    private val skillName: String,
    private val config: RainRequest.RainQueryRequest.Skills.Status.() -> Unit
) : (VariableRegistry) -> String {
    /**
     * A new Status is built per call, so config is applied again on each render.
     */
    override fun invoke(registry: VariableRegistry): String {
        val status = RainRequest.RainQueryRequest.Skills.Status(skillName)
        status.apply(config)

        // Rendering must follow apply so fields selected in config appear in the output.
        return status.render(registry)
    }
}
