package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * Internal class that renders a `handleSuggestion` call for a [SuggestionImpulse].
 *
 * The impulse is registered in the given [VariableRegistry] and referenced
 * by its variable name in the rendered call.
 *
 * @property impulse The suggestion impulse data to be rendered.
 */
internal class SuggestionImpulseRender(
    private val impulse: RainRequest.RainMutationRequest.SuggestionImpulse
) : (VariableRegistry) -> String {
    /**
     * The "$" is concatenated separately so Kotlin does not treat it as a string template; the
     * result references the registered variable name.
     */
    override fun invoke(registry: VariableRegistry): String =
        "handleSuggestion(impulse:" + "$" + registry.register("impulse", impulse) + ")"
}
