/*
 * A property is a callable returning its value type.
 */
package reflect

interface KProperty<out V> : KCallable<V>
