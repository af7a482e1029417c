/*
 * Defines the minimum, maximum, byte size and bit size constants for Byte.
 */
package unnamed

object ByteCompanion {
    const val MIN_VALUE: Byte = -128

    const val MAX_VALUE: Byte = 127

    @SinceKotlin("1.3")
    const val SIZE_BYTES: Int = 1

    @SinceKotlin("1.3")
    const val SIZE_BITS: Int = 8
}
