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
     * The leading $ marks a reference to the registered variable, whose name the registry hands
     * back.
     */
    override fun invoke(registry: VariableRegistry): String =
        "handleSuggestion(impulse:$" + registry.register("impulse", impulse) + ")"
}
