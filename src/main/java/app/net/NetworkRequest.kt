/*
 * Describes one API call, with its result type, method, path, auth flag, parameters and an
 * optional binary body with content type. RequestBuilder builds it, and toBuilder starts a new
 * builder from an existing request to derive a changed copy. Equality and hashing compare content,
 * including the bytes of the body, so two separately built requests with the same fields are
 * equal.
 */
package app.net

import kotlin.reflect.KClass

class NetworkRequest<R : Any>(
    val resultClass: KClass<R>,
    val method: String,
    val path: String,
    val authRequest: Boolean,
    val parameters: Map<String, Any?>?,
    val binaryData: ByteArray?,
    val contentType: String?
) {

    class RequestBuilder<R : Any>{

        private val resultClass: KClass<R>
        private val method: String
        private val path: String
        private val authRequest: Boolean
        /**
         * Stays null until parameters are first added or set; storeParameters can also set it back
         * to null.
         */
        var parameters: MutableMap<String, Any?>? = null
            private set

        private var binaryData: ByteArray? = null
        private var contentType: String? = null

        constructor(
            resultClass: KClass<R>,
            method: String,
            path: String,
            authRequest: Boolean= false
        ){
            this.resultClass = resultClass
            this.method = method
            this.path = path
            this.authRequest = authRequest
        }

        constructor(other:NetworkRequest<R>) : this(other.resultClass, other.method, other.path) {
            other.parameters?.let { this.setParameters(it) }
            this.setBinaryDataAndContentType(other.binaryData,other.contentType)
        }

        /**
         * The first call creates the map and later calls write into it, so a repeated key keeps
         * the last value, e.g. adding "a" with 1 then 2 leaves {a=2}.
         */
        fun addParameter(key: String, value: Any?): RequestBuilder<R> {
            val map = parameters
            if (map == null) {
                storeParameters(mutableMapOf(key to value))
            } else {
                map[key] = value
            }
            return this
        }


        fun setParameters(parameters: Map<String, Any?>): RequestBuilder<R> {
            // A mutable map is kept as is, anything else is copied so that addParameter can write to it
            if (parameters is MutableMap<String, Any?>) {
                storeParameters(parameters)
            } else {
                storeParameters(parameters.toMutableMap())
            }
            return this
        }

        fun storeParameters(parameters: MutableMap<String, Any?>?) {
            this.parameters = parameters
        }


        fun setBinaryData(binaryData: ByteArray?) {
            this.binaryData = binaryData
        }

        fun setContentType(contentType: String?) {
            this.contentType = contentType
        }

        fun setBinaryDataAndContentType(binaryData: ByteArray?, contentType: String?): RequestBuilder<R> {
            // Unless both are non-null nothing changes, e.g. passing bytes with a null type keeps
            // the earlier body and type.
            if (binaryData != null && contentType != null) {
                setBinaryData(binaryData)
                setContentType(contentType)
            }
            return this
        }

        /**
         * The built request receives the builder's current map itself, not a copy, so later
         * addParameter calls on this builder also show in it.
         */
        fun build(): NetworkRequest<R> {
            return NetworkRequest(
                resultClass,
                method,
                path,
                authRequest,
                parameters,
                binaryData,
                contentType
            )
        }

    }

    /**
     * authRequest is not compared, so requests that differ only in it are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NetworkRequest<*>

        if (resultClass != other.resultClass) return false
        if (method != other.method) return false
        if (path != other.path) return false
        if (parameters != other.parameters) return false
        // The arrays are compared by content, since == on a ByteArray compares identity.
        if (binaryData != null) {
            if (other.binaryData == null) return false
            if (!binaryData.contentEquals(other.binaryData)) return false
        } else if (other.binaryData != null) return false
        if (contentType != other.contentType) return false

        return true
    }

    /**
     * Combines the same fields as equals using the 31-multiplier scheme and hashes the body by
     * content, so equal requests get equal hashes.
     */
    override fun hashCode(): Int {
        var result = resultClass.hashCode()
        result = 31 * result + method.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + (parameters?.hashCode() ?: 0)
        result = 31 * result + (binaryData?.contentHashCode() ?: 0)
        result = 31 * result + (contentType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Null or empty parameters are left out, and the body is shown only as its byte count.
        return "DsApiRequest(method='$method', path='$path'" +
                (if (parameters.isNullOrEmpty()) "" else ", parameters=$parameters") +
                ", authRequest=$authRequest, resultClass=$resultClass" +
                (if (BodyUtils.isNullOrEmpty(binaryData)) "" else ", binaryData=${binaryData!!.size} bytes, contentType=$contentType") +
                ")"
    }

    fun toBuilder(): RequestBuilder<R> {
        return RequestBuilder(this)
    }
}
