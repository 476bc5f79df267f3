/*
 * Wraps a subclass's Observable so it subscribes on the executor's IO scheduler, emits on the UI
 * scheduler, and fails with the error onErrorMap returns.
 */
package am.upay.android.common.use_case

import io.reactivex.Observable
import io.reactivex.functions.Function

abstract class ObservableUseCaseImpl<in Params : Any, T> : ObservableUseCase<Params, T>() {

    override fun execute(params: Params): Observable<T> {
        // The explicit Function type picks the error-to-Observable overload of onErrorResumeNext
        // for the lambda.
        return buildUseCaseObservable(params)
                .onErrorResumeNext(Function<Throwable, Observable<T>> { t -> Observable.error(onErrorMap(t)) })
                .subscribeOn(executor.schedulerIo)
                .observeOn(executor.schedulerUi)
    }

    protected abstract fun buildUseCaseObservable(params: Params): Observable<T>

    protected open fun onErrorMap(throwable: Throwable): Throwable {
        return if (mapper == null) {
            throwable
        } else {
            mapper!!.map(throwable) ?: throwable
        }
    }

}
