package gaia.sdk.rain

import gaia.sdk.VariableRegistry

/**
 * A constant object representing the key "status".
 * It is used for identifying the `status` field of a skill status query.
 *
 * @return The string "status", which serves as the identifier for this key.
 */
internal object StatusStatusKey : (VariableRegistry) -> String {
    /**
     * Always yields "status" regardless of the registry, matching the field name.
     */
    override fun invoke(registry: VariableRegistry) = "status"
}
