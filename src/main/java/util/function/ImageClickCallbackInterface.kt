package util.function

/**
 * Represents a function that accepts three arguments and produces a result.
 * */
fun interface ImageClickCallbackInterface<T1,T2, T3, R> : Function<R> {
    /**
     * Only the third argument may be null.
     */
    fun apply(p1:T1, p2:T2, p3: T3?): R
}
