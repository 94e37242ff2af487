package app.api

import app.net.NetworkRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiSearch
import com.garlevio.dsapi.v1.type.DsApiTypeAhead

/**
 * API calls for typeahead and full-text search.
 */
object SearchApi {
    /**
     * Typeahead search within management contexts.
     *
     * @param divisionIds Optional division scope ids.
     * @param term Search term.
     * @param type Search scope enum.
     * @param take Maximum items to return.
     * @param includeMembers Include users.
     * @param includeManagers Include managers.
     * @param includePreregistered Include preregistered users.
     * @param isOrganizationalManager Restrict to organizational managers.
     * @param includeEmails Include emails in response.
     * @param include Extra include preset values.
     * @param includeSurveys Include surveys.
     */
    fun manageTypeahead(
        divisionIds: List<Long>?,
        term: String,
        type: DsApiEnums.SearchRequestType,
        take: Int?,
        includeMembers: Boolean?,
        includeManagers: Boolean?,
        includePreregistered: Boolean?,
        isOrganizationalManager: Boolean?,
        includeEmails: Boolean?,
        include: List<String>,
        includeSurveys: Boolean?,
    ): NetworkRequest<DsApiTypeAhead> {
        // LinkedHashMap keeps keys in insertion order, so the map yields parameters in the order
        // they are put below.
        val params = LinkedHashMap<String, Any>()
        if (divisionIds != null) {
            // The caller's division ids go out under "limitToDivisionIds", comma-joined, e.g. [4,
            // 9] becomes "4,9"; null omits the key.
            params["limitToDivisionIds"] = divisionIds.joinToString(",")
        }
        params["term"] = term
        params["type"] = type.name
        if (take != null) {
            params["take"] = take
        }
        if (includeMembers != null) {
            params["includeMembers"] = includeMembers
        }
        if (includeManagers != null) {
            params["includeManagers"] = includeManagers
        }
        if (includePreregistered != null) {
            params["includePreregistered"] = includePreregistered
        }
        if (isOrganizationalManager != null) {
            params["isOrganizationalManager"] = isOrganizationalManager
        }
        if (includeEmails != null) {
            params["includeEmails"] = includeEmails
        }
        // Unlike the nullable flags, "include" is always sent; an empty list yields an empty
        // value.
        params["include"] = include.joinToString(",")
        if (includeSurveys != null) {
            params["includeSurveys"] = includeSurveys
        }
        // Same parameters as typeahead below plus the division scope, but posted to the manage
        // path.
        return NetworkRequest.RequestBuilder(DsApiTypeAhead::class, "POST", "manage/typeahead", false)
            .setParameters(params)
            .build()
    }

    /**
     * Typeahead search.
     *
     * @param term Search term.
     * @param type Search scope enum.
     * @param take Maximum items to return.
     * @param includeMembers Include users.
     * @param includeManagers Include managers.
     * @param includePreregistered Include preregistered users.
     * @param isOrganizationalManager Restrict to organizational managers.
     * @param includeEmails Include emails in response.
     * @param include Extra include preset values.
     * @param includeSurveys Include surveys.
     */
    fun typeahead(
        term: String,
        type: DsApiEnums.SearchRequestType,
        take: Int?,
        includeMembers: Boolean?,
        includeManagers: Boolean?,
        includePreregistered: Boolean?,
        isOrganizationalManager: Boolean?,
        includeEmails: Boolean?,
        include: List<String>,
        includeSurveys: Boolean?,
    ): NetworkRequest<DsApiTypeAhead> {
        val params = LinkedHashMap<String, Any>()
        params["term"] = term
        params["type"] = type.name
        // Each null option below is left out rather than sent, so only the flags the caller sets
        // reach the request.
        if (take != null) {
            params["take"] = take
        }
        if (includeMembers != null) {
            params["includeMembers"] = includeMembers
        }
        if (includeManagers != null) {
            params["includeManagers"] = includeManagers
        }
        if (includePreregistered != null) {
            params["includePreregistered"] = includePreregistered
        }
        if (isOrganizationalManager != null) {
            params["isOrganizationalManager"] = isOrganizationalManager
        }
        if (includeEmails != null) {
            params["includeEmails"] = includeEmails
        }
        // Strings are joined as given, e.g. ["a","b"] becomes "a,b"; the key is present even when
        // the list is empty.
        params["include"] = include.joinToString(",")
        if (includeSurveys != null) {
            params["includeSurveys"] = includeSurveys
        }
        return NetworkRequest.RequestBuilder(DsApiTypeAhead::class, "POST", "typeahead", false)
            .setParameters(params)
            .build()
    }

    /**
     * Executes search across selected result types.
     *
     * @param term Search term.
     * @param type Search scope enum.
     * @param sortBy Sort mode enum.
     * @param skip Zero-based offset.
     * @param take Maximum items to return.
     * @param include Extra include preset list.
     */
    fun search(
        term: String,
        type: DsApiEnums.SearchRequestType,
        sortBy: DsApiEnums.ArticleSearchSortModeEnum?,
        skip: Int?,
        take: Int?,
        include: List<DsApiEnums.PostIncludesEnum>,
    ): NetworkRequest<DsApiSearch> {
        val params = LinkedHashMap<String, Any>()
        params["term"] = term
        params["type"] = type.name
        if (sortBy != null) {
            params["sortBy"] = sortBy.name
        }
        // Both paging values are omitted when null; with skip 20 and take 10 the zero-based offset
        // asks for items 21 to 30.
        if (skip != null) {
            params["skip"] = skip
        }
        if (take != null) {
            params["take"] = take
        }
        // Enum values are joined by constant name with single commas, unlike the typeahead calls,
        // which take plain strings.
        params["include"] = include.joinToString(",") { it.name }
        return NetworkRequest.RequestBuilder(DsApiSearch::class, "POST", "search", false)
            .setParameters(params)
            .build()
    }

}
