/*
 * Builds two requests: one reads a document by id, the other uploads raw bytes as a document
 * attached to a post.
 */
package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiDocument
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo

object DocumentService {
	fun getDocument(documentId: String, activitySource: String?): NetworkRequest<DsApiDocument> {
		val networkParameters = mutableMapOf<String, Any>()
		activitySource?.let { networkParameters.put("activitySource", it) }
		return NetworkRequest.RequestBuilder<DsApiDocument>(DsApiDocument::class, "GET", "documents/${documentId}", false).setParameters(networkParameters).build()
	}

	/**
	 * The file name goes into the parameter map, while the bytes and their content type go through
	 * setBinaryDataAndContentType. The PUT targets the post's documents path, not documents/{id}.
	 */
	fun uploadDocument(postId: String, fileName: String, documentData: ByteArray, contentType: String): NetworkRequest<DsApiDocumentInfo> {
		val networkParameters = mutableMapOf<String, Any>()
		networkParameters["fileName"] = fileName
		return NetworkRequest.RequestBuilder<DsApiDocumentInfo>(DsApiDocumentInfo::class, "PUT", "post/${postId}/documents", false).setParameters(networkParameters).setBinaryDataAndContentType(documentData, contentType).build()
	}
}
