/*
 * Buffers view calls by key, so a view attached later gets the newest call for each key, in the
 * order the keys first appeared. Calls under a, b, a therefore replay as the second a, then b.
 * Detaching only stops live delivery; the kept calls stay until clearAllStates.
 */
package com.dravelix

/**
 * Stands in as the presenter's view: a subclass implements V and hands each call to [state],
 * which keeps the latest call under its key and replays the kept calls on every attached view.
 */
abstract class BaseConnector<V> {
    private var view: V? = null
    private val states = LinkedHashMap<String, (V) -> Unit>()

    fun attachView(view: V) {
        this.view = view
        states.values.forEach { it(view) }
    }

    fun detachView() {
        view = null
    }

    fun clearAllStates() {
        states.clear()
    }

    protected fun state(key: String, apply: (V) -> Unit) {
        states[key] = apply
        view?.let(apply)
    }
}
