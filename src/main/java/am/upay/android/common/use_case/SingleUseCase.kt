/*
 * Narrows the base use case's execute result to an RxJava Single of T.
 */
package am.upay.android.common.use_case

import io.reactivex.Single

abstract class SingleUseCase<in Params : Any, T> : UseCase<Params>() {
    abstract override fun execute(params: Params): Single<T>
}
