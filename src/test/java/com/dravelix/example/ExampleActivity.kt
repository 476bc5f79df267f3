/*
 * The activity builds its own presenter and use case, creates its text view in onViewCreated and
 * displays whatever the connector forwards. The presenter asks for a greeting each time a view
 * finishes attaching.
 */
package com.dravelix.example

import am.upay.android.common.use_case.SingleUseCaseImpl
import am.upay.android.common.use_case.UseCaseExecutor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.R
import com.dravelix.BaseConnector
import com.dravelix.base.ConnectorActivity
import com.dravelix.base.ConnectorPresenter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

// The library's example: a presenter runs a use case and shows its result through a connector,
// so a result that arrives while the activity is stopped is shown on its next start.

interface GreetingView {
    fun showGreeting(text: String)
}

class GreetingConnector : BaseConnector<GreetingView>(), GreetingView {
    /**
     * With one fixed key, only the newest greeting is kept for replay.
     */
    override fun showGreeting(text: String) = state("greeting") { it.showGreeting(text) }
}

class GreetingUseCase : SingleUseCaseImpl<String, String>() {
    override fun buildUseCaseObservable(params: String): Single<String> = Single.fromCallable { "Hello, $params" }
}

class GreetingPresenter(private val greetingUseCase: GreetingUseCase) : ConnectorPresenter<GreetingView>() {
    override fun getConnector(): GreetingView = GreetingConnector()

    override fun onViewEndAttach() = greet("World")

    fun greet(name: String) {
        // view is the connector here, so the greeting is kept and forwarded to the activity only
        // while it is attached.
        greetingUseCase.execute(name).subscribe { text -> view?.showGreeting(text) }
    }
}

class ExampleActivity : ConnectorActivity<GreetingView>(), GreetingView {
    val greetingPresenter = GreetingPresenter(GreetingUseCase().apply {
        // Work runs on the io scheduler and results are posted to a main-looper Handler, so
        // showGreeting runs on the main thread.
        executor = UseCaseExecutor(Schedulers.io(), Schedulers.from { Handler(Looper.getMainLooper()).post(it) })
    })
    lateinit var greetingText: TextView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_AppCompat)
        super.onCreate(savedInstanceState)
        setup(savedInstanceState)
    }

    override fun getPresenter() = greetingPresenter

    /**
     * The text view must exist before showGreeting runs, because the lateinit property throws if
     * it is read before being set.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        greetingText = TextView(this)
        setContentView(greetingText)
    }

    override fun showGreeting(text: String) {
        greetingText.text = text
    }
}
