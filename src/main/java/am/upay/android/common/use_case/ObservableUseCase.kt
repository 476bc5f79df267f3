/*
 * Narrows the base use case's execute result to an RxJava Observable of T.
 */
package am.upay.android.common.use_case

import io.reactivex.Observable

abstract class ObservableUseCase<in Params : Any, T> : UseCase<Params>() {
    abstract override fun execute(params: Params): Observable<T>
}
