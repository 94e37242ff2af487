package com.garlevio.dsapi.v1.type

/**
 * A share of a post sent straight to a person.
 */
class DsApiDirectShare
