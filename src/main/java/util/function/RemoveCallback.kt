package util.function

/**
 * Represents a function that accepts two arguments and produces a result.
 * */
fun interface RemoveCallback<T1, T2, R> : Function<R> {
    operator fun invoke(p1: T1, p2: T2): R
}
