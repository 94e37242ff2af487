package app.link

import java.util.regex.Pattern

/** Patterns of community links, e.g. https://host/Link/123/member; group 1 is the id. */
object LinkPatterns {
    val linkIdPattern: Pattern = Pattern.compile("/Link/(\\d+)", Pattern.CASE_INSENSITIVE)
}
