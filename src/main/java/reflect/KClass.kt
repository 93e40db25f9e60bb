/*
 * Declares a class reference that adds only an optional simple name.
 */
package reflect

import kotlin.reflect.KAnnotatedElement
import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer

interface KClass<T: Any> : KDeclarationContainer, KAnnotatedElement, KClassifier {
    val simpleName: String?
}
