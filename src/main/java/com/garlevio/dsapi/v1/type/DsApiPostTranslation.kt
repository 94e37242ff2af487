/*
 * Carries a post's translated texts between two languages: title, description, content, link
 * title, tagline and share-text suggestions, each nullable and mutable.
 */
package com.garlevio.dsapi.v1.type

data class DsApiPostTranslation(
  @JvmField var postId: String? = null,
  @JvmField var fromLang: String? = null,
  @JvmField var toLang: String? = null,
  @JvmField var title: String? = null,
  @JvmField var description: String? = null,
  @JvmField var content: String? = null,
  @JvmField var linkTitle: String? = null,
  @JvmField var suggestedShareTextList: List<String>? = null,
  @JvmField var tagline: String? = null
)
