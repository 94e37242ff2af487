/*
 * Supplies the before and after middleware lists required by MiddlewareConfig, taken as given from
 * the constructor.
 */
package dsapi.middleware

internal class MiddlewareChain(
    beforeMiddleware: List<Middleware> = listOf(NewTokenMiddleware),
    afterMiddleware: List<Middleware> = emptyList(),
) :
    MiddlewareConfig {

    /**
     * By default, only NewTokenMiddleware runs before, and the after list is empty.
     */
    override val beforeMiddleware: List<Middleware> = beforeMiddleware
    override val afterMiddleware: List<Middleware> = afterMiddleware
}
