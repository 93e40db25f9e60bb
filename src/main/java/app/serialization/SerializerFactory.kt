package app.serialization

import app.serialization.core.Serializer

/**
 * Subclasses build a serializer from the type arguments' serializers, or return null when they
 * have none.
 */
abstract class SerializerFactory {

	abstract fun createSerializer(typeArgumentsSerializers: List<Serializer<*>>): Serializer<*>?

	class NullSerializerFactory : SerializerFactory() {

		// Null for every input, whatever the type arguments.
		override fun createSerializer(typeArgumentsSerializers: List<Serializer<*>>): Serializer<*>? {
			return null
		}

		// The same for every instance, as equals needs.
		override fun hashCode(): Int = 0

		// Every instance holds the same (null) serializer, so all instances are equal
		override fun equals(other: Any?): Boolean {
			if (other is NullSerializerFactory) {
				return true
			}

			return false
		}
	}

	class UnsupportedSerializerFactory : SerializerFactory() {

		override fun createSerializer(typeArgumentsSerializers: List<Serializer<*>>): Serializer<*>? {
			throw null!!
		}
	}
}
