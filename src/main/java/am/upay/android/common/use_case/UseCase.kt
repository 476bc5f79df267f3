/*
 * Root of every use case: holds the shared executor and optional error mapper, and leaves the
 * typed result of execute to subclasses.
 */
package am.upay.android.common.use_case

abstract class UseCase<in Params> {
    // The caller sets both after construction.
    lateinit var executor: UseCaseExecutor
    var mapper: ErrorMapper? = null

    abstract fun execute(params: Params): Any
}
