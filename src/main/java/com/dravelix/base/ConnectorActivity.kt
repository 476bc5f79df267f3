/*
 * Ties an activity's lifecycle to an optional presenter: setup fetches it from getPresenter and
 * attaches the activity as its view around onViewCreated. Later callbacks relay start, stop, state
 * save and restore, and destroy to it.
 */
package com.dravelix.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity

abstract class ConnectorActivity<V> : AppCompatActivity() {

    protected var forInternalUsePresenter: ConnectorPresenter<V>? = null

    /**
     * Subclasses must call this before the presenter gets any callback; until then the field is
     * null and every relay is skipped.
     */
    fun setup(savedInstanceState: Bundle?) {
        forInternalUsePresenter = getPresenter()
        forInternalUsePresenter?.onViewStartAttach(this as V)
        onViewCreated(savedInstanceState)
        forInternalUsePresenter?.onViewEndAttach()
    }

    abstract fun onViewCreated(savedInstanceState: Bundle?)

    open fun getPresenter(): ConnectorPresenter<V>? {
        return null
    }


    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        forInternalUsePresenter?.onViewStateRestored(this as V)
    }

    override fun onStart() {
        // The presenter hears onStart before the activity's own start work runs.
        forInternalUsePresenter?.onStart(this as V)
        super.onStart()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        forInternalUsePresenter?.onSaveInstanceState()
    }

    override fun onStop() {
        forInternalUsePresenter?.onStop()
        super.onStop()
    }

    @CallSuper
    override fun onDestroy() {
        // A finishing activity also ends the presenter.
        forInternalUsePresenter?.onViewDetach()
        if (isFinishing) forInternalUsePresenter?.onDestroy()
        super.onDestroy()
    }


}
