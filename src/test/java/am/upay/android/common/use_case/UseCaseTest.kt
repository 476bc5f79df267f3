/*
 * Checks that each kind of use case builds its result on the executor's io thread and delivers
 * success and errors on the ui thread, and that failures pass through the mapper. build stamps the
 * current thread name into each value, so results read like a@io>ui. Delivery happens on other
 * threads, so every test observer calls await before it asserts.
 */
package am.upay.android.common.use_case

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.Executors

class UseCaseTest {
    private val raw = IllegalStateException("raw")
    private val mapped = IllegalArgumentException("mapped")
    private var completedWith: String? = null

    private val completable = object : CompletableUseCase<String>() {
        override fun buildUseCaseObservable(params: String) = Completable.fromAction { completedWith = build(params) }
    }
    private val observable = object : ObservableUseCaseImpl<String, String>() {
        override fun buildUseCaseObservable(params: String) = Observable.just(params, params).map { build(it) }
    }
    private val single = object : SingleUseCaseImpl<String, String>() {
        override fun buildUseCaseObservable(params: String) = Single.fromCallable { build(params) }
    }
    private val useCases = listOf(completable, observable, single)

    init {
        val executor = UseCaseExecutor(scheduler("io"), scheduler("ui"))
        useCases.forEach { it.executor = executor }
    }

    /**
     * Each scheduler is a single daemon thread named after its role, so thread() reports where
     * code ran and the threads never keep the JVM alive.
     */
    private fun scheduler(name: String) = Schedulers.from(Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } })

    private fun thread() = Thread.currentThread().name

    /**
     * For "fail" it throws the one shared raw exception, so the mapper's assertion can confirm it
     * receives exactly that throwable.
     */
    private fun build(params: String) = if (params == "fail") throw raw else "$params@${thread()}"

    private fun mapper(result: Throwable?) = object : ErrorMapper {
        // Returns the fixed result whatever it is given; a null result checks that the use case
        // falls back to raw.
        override fun map(throwable: Throwable) = result.also { assertEquals(raw, throwable) }
    }

    @Test
    fun completableRunsOnIoAndCompletesOnUi() {
        var completedOn: String? = null
        completable.execute("a").doOnComplete { completedOn = thread() }.test().await().assertComplete()
        assertEquals("a@io" to "ui", completedWith to completedOn)
    }

    @Test
    fun observableRunsOnIoAndDeliversEveryItemOnUi() {
        observable.execute("a").map { "$it>${thread()}" }.test().await().assertResult("a@io>ui", "a@io>ui")
    }

    @Test
    fun singleRunsOnIoAndDeliversOnUi() {
        single.execute("a").map { "$it>${thread()}" }.test().await().assertResult("a@io>ui")
    }

    @Test
    fun errorIsMappedUnlessNoMapperOrNullAndArrivesOnUi() {
        // There are three cases: a mapper that returns mapped, a mapper that returns null, and no
        // mapper. Only the first should surface mapped.
        for ((mapper, expected) in listOf(mapper(mapped) to mapped, mapper(null) to raw, null to raw)) {
            useCases.forEach { it.mapper = mapper }
            // Completable and Single are converted to Observable so that one loop can check all
            // three kinds.
            val results = listOf(completable.execute("fail").toObservable(), observable.execute("fail"), single.execute("fail").toObservable())
            for (result in results) {
                var failedOn: String? = null
                result.doOnError { failedOn = thread() }.test().await().assertError(expected)
                assertEquals("ui", failedOn)
            }
        }
    }
}
