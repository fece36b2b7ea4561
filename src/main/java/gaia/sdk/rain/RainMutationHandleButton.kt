package gaia.sdk.rain

import gaia.sdk.VariableRegistry

internal class RainMutationHandleButton(
    private val impulse: RainRequest.RainMutationRequest.ButtonImpulse
) : Function1<VariableRegistry, String> {
    override fun invoke(variables: VariableRegistry): String {
        // Registration must come before building the string, because the text embeds the variable
        // name the registry hands back.
        val impulseVariable = variables.register("impulse", impulse)
        // The leading $ marks a reference to the registered variable
        return "handleButton(impulse:$$impulseVariable)"
    }
}
