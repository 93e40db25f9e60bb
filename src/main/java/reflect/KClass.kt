package reflect

/**
 * simpleName is nullable, so callers must handle a missing name.
 */
interface KClass<T: Any> : KDeclarationContainer, KAnnotatedElement, KClassifier {
    val simpleName: String?
}
