/*
 * Holds a cookie domain with its key-value pairs, and prints both in toString.
 */
package app.login

data class Cookie(val domain: String, val keyValues: List<Pair<String, String>>) {
    override fun toString(): String {
        return "Cookie(domain=$domain, keyValues=$keyValues)"
    }
}
