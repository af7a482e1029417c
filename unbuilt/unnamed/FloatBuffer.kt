package unnamed

/**
 * A buffer of float values that are added one after another.
 *
 * @property values The underlying float array storing the values
 * @param initialSize The size of the buffer
 */
class FloatBuffer(
    initialSize: Int,
) : PrimitiveBuffer<FloatArray>(initialSize) {
    /**
     * The internal array storing the float values.
     */
    val values = FloatArray(initialSize)

    /**
     * Returns the stored values as a new float array.
     *
     * @return A float array of the buffer's current size
     */
    fun toArray(): FloatArray = toArray(values, FloatArray(size()))

    /**
     * Adds a new float value at the current position and advances it.
     *
     * @param value The float value to add to the buffer
     */
    fun push(value: Float) {
        // At most initialSize values fit. Position advances before the store, so an overflowing
        // push throws ArrayIndexOutOfBoundsException with position already moved.
        val values = values
        val location = position
        position = location + 1
        values[location] = value
    }

    /**
     * Determines the size of the values array.
     *
     * @param values The array whose size needs to be determined
     * @return The number of elements in the array
     */
    override fun sizeOf(values: FloatArray): Int = values.size
}
