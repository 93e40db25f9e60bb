/*
 * A one-receiver property usable as a function from receiver to value.
 */
package reflect

interface KProperty1<T, out V>: KProperty<V>, Function1<T, V> {
    val getter: Getter<T, V>

    interface Getter<T, out V>: KFunction<V>, Function1<T, V>
}
