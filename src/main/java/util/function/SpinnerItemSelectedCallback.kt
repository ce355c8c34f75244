package util.function

/**
 * Represents a function that accepts four arguments and produces a result.
 * */
fun interface SpinnerItemSelectedCallback<T1, T2, T3, T4, R> : Function<R> {
    /**
     * Declared as an operator, so instances are called directly, like callback(a, b, c, d).
     */
    operator fun invoke(p1: T1, p2: T2, p3: T3, p4: T4): R

}
