/*
 * Renders the constant field name transportId and never touches the registry.
 */
package gaia.sdk.rain

import gaia.sdk.VariableRegistry

internal object InitiateUploadTransportId : Function1<VariableRegistry, String> {
    override fun invoke(registry: VariableRegistry): String {
        return "transportId"
    }
}
