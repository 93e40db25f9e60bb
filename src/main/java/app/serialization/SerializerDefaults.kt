/*
 * Holds one shared SerializerRegistry, created when the object is first accessed.
 */
package app.serialization

object SerializerDefaults {
  val defaultRegistry: SerializerRegistry =
    SerializerRegistry()
}
