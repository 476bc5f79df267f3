/*
 * Builds a subclass's Completable, subscribes on the executor's IO scheduler and observes on its
 * UI scheduler, turning each error through onErrorMap.
 */
package am.upay.android.common.use_case

import androidx.annotation.CallSuper
import io.reactivex.Completable

abstract class CompletableUseCase<in Params> : UseCase<Params>() {
    override fun execute(params: Params): Completable {
        return buildUseCaseObservable(params)
                .onErrorResumeNext { Completable.error(onErrorMap(it)) }
                .subscribeOn(executor.schedulerIo)
                .observeOn(executor.schedulerUi)
    }

    abstract fun buildUseCaseObservable(params: Params): Completable

    @CallSuper
    protected open fun onErrorMap(throwable: Throwable): Throwable {
        // A missing mapper or a null result from it keeps the original error.
        return if (mapper == null) {
            throwable
        } else {
            mapper!!.map(throwable) ?: throwable
        }
    }
}
