/*
 * Lists the four visibility levels a callable may report.
 */
package reflect

enum class KVisibility { PUBLIC, PROTECTED, INTERNAL, PRIVATE }
