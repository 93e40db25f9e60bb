/*
 * Declares what every callable here offers: calling by position or by a map of arguments, its
 * parameters, return type and modifiers.
 */
package reflect

import kotlin.reflect.KAnnotatedElement

interface KCallable<out R>: KAnnotatedElement {
    fun call(vararg args: Any?): R
    fun callBy(args: Map<Any, Any?>): R

    val parameters: List<Any?>
    val returnType: KType
    val typeParameters: List<Any?>

    val visibility: KVisibility?
    val isFinal: Boolean
    val isOpen: Boolean
    val isAbstract: Boolean
    val isSuspend: Boolean
}
