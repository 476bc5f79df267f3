/*
 * Pairs the scheduler a use case does its work on with the one it delivers results and errors on.
 */
package am.upay.android.common.use_case

import io.reactivex.Scheduler

class UseCaseExecutor(val schedulerIo: Scheduler, val schedulerUi: Scheduler)
