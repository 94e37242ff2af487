package com.garlevio.dsapi.v1.type

/**
 * Credentials for the relay service.
 */
class DsApiRelayAuth
