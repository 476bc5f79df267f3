/*
 * Wraps a subclass's Single so it subscribes on the executor's IO scheduler, delivers on the UI
 * scheduler, and fails with the error onErrorMap returns.
 */
package am.upay.android.common.use_case

import io.reactivex.Single

abstract class SingleUseCaseImpl<in Params : Any, T> : SingleUseCase<Params, T>() {
    override fun execute(params: Params): Single<T> {
        return buildUseCaseObservable(params)
                .onErrorResumeNext { Single.error(onErrorMap(it)) }
                .subscribeOn(executor.schedulerIo)
                .observeOn(executor.schedulerUi)
    }

    protected abstract fun buildUseCaseObservable(params: Params): Single<T>

    /**
     * The mapper's result wins unless the mapper is absent or yields null.
     */
    protected open fun onErrorMap(throwable: Throwable): Throwable {
        return if (mapper == null) {
            throwable
        } else {
            mapper!!.map(throwable) ?: throwable
        }
    }

}
