package gaia.sdk.support

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Signs bytes with HmacSHA512 under the API secret. */
class HMAC(secret: String) {
    private val key = SecretKeySpec(secret.toByteArray(), ALGORITHM)

    /** Returns the Base64 signature of the data. */
    fun sign(data: ByteArray): String {
        // A new Mac per call, as a Mac holds state between calls and isn't thread-safe; the key is
        // shared.
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(key)
        return Base64.getEncoder().encodeToString(mac.doFinal(data))
    }

    companion object {
        private const val ALGORITHM = "HmacSHA512"
    }
}
