/*
 * Renders the constant field name etag and never touches the registry.
 */
package gaia.sdk.rain

import gaia.sdk.VariableRegistry

internal object CompleteUploadEtag : Function1<VariableRegistry, String> {
    override fun invoke(registry: VariableRegistry): String {
        return "etag"
    }
}
