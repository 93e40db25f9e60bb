/*
 * Adds inline, operator, external and infix modifiers to a callable.
 */
package reflect

interface KFunction<out R>: KCallable<R>, Function<R> {
    val isInline: Boolean
    val isOperator: Boolean
    override val isSuspend: Boolean
    val isExternal: Boolean
    val isInfix: Boolean
}
