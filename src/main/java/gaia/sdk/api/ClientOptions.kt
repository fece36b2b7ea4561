package gaia.sdk.api

import gaia.sdk.support.HMAC

/** The API key and the signer that a transport needs for every request. */
class ClientOptions(val apiKey: String, val hmac: HMAC)
