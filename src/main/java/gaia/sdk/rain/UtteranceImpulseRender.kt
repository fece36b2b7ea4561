package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * A class responsible for rendering a `handleUtterance` call.
 *
 * The utterance impulse is registered in the given [VariableRegistry]
 * and referenced by its variable name in the rendered call.
 *
 * @property impulse The [RainRequest.RainMutationRequest.UtteranceImpulse]
 *                   instance containing the utterance-specific data.
 */
internal class UtteranceImpulseRender(
    private val impulse: RainRequest.RainMutationRequest.UtteranceImpulse
) : (VariableRegistry) -> String {
    /**
     * The leading $ marks a reference to the registered variable, whose name the registry hands
     * back.
     */
    override fun invoke(registry: VariableRegistry): String =
        "handleUtterance(impulse:$" + registry.register("impulse", impulse) + ")"
}
