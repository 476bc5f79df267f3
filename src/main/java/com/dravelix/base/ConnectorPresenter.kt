/*
 * Stores the attached view and relays lifecycle events to subclass hooks. A connector from
 * getConnector, if any, stays the view for good and is attached to or detached from each real
 * view; otherwise the real view is stored and cleared on detach.
 */
package com.dravelix.base

import android.os.Handler
import androidx.annotation.CallSuper
import com.dravelix.BaseConnector

abstract class ConnectorPresenter<V> {
    protected var view: V? = null
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the presenter must be
     * created on a thread that has one.
     */
    private val handler = Handler()
    protected val isConnectorApplied: Boolean
    private val viewInternalConnectorReference: BaseConnector<V>?
    protected var isFromViewAttach = false
    var calledFragmentName: String? = null

    protected fun isViewAttached(): Boolean {
        return view != null
    }


    // A non-null connector stands in permanently as the view.
    protected open fun getConnector(): V? {
        return null
    }


    init {
        // getConnector runs during base construction, before any subclass property initializers.
        val connector = getConnector()
        if (connector != null) {
            viewInternalConnectorReference = connector as BaseConnector<V>
            view = connector
            isConnectorApplied = true
        } else {
            viewInternalConnectorReference = null
            view = null
            isConnectorApplied = false
        }
    }

    open fun onViewStartAttach(v: V) {
        viewInternalConnectorReference?.clearAllStates()
        viewInternalConnectorReference?.attachView(v)
        if (!isConnectorApplied) {
            view = v
        }
        isFromViewAttach = true
    }

    open fun onViewEndAttach() {}

    @CallSuper
    fun onViewStateRestored(view: V) {
        viewInternalConnectorReference?.attachView(view)
    }


    @CallSuper
    open fun onStart(view: V) {
        viewInternalConnectorReference?.attachView(view)
        if (!isConnectorApplied) {
            this.view = view
        }
        // Example: setup sets the flag, so the first onStart skips onStartWithOutViewAttached; a
        // later restart finds it false and calls it.
        if (!isFromViewAttach) {
            onStartWithOutViewAttached()
        }
        isFromViewAttach = false
        // Posted, so onStartInternal runs after the current lifecycle callback returns.
        handler.post { onStartInternal() }
    }

    open fun onStartInternal() {}

    open fun onStartWithOutViewAttached() {}

    @CallSuper
    fun onSaveInstanceState() {
        viewInternalConnectorReference?.detachView()
    }

    @CallSuper
    open fun onStop() {
        viewInternalConnectorReference?.detachView()
        onStoptInternal()

    }

    open fun onStoptInternal() {}

    open fun onViewDetach() {
        if (!isConnectorApplied) {
            view = null
        }
    }

    @CallSuper
    open fun onDestroy() {}


}
