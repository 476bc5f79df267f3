/*
 * Declares the hook a use case asks to swap a failure's throwable for another.
 */
package am.upay.android.common.use_case

interface ErrorMapper {
    // Null keeps the original throwable.
    fun map(throwable: Throwable): Throwable?
}
