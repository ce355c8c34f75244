package util.function

/**
 * Represents a function that accepts one argument and produces a result.
 * */
fun interface ThumbnailCallback<T, R> : Function<R> {
    /**
     * The argument is nullable, so implementations must accept null.
     */
    fun apply(value: T?): R
}
