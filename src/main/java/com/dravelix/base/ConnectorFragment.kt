/*
 * Binds a fragment to an optional presenter: setup fetches it, tags it with the class's simple
 * name and attaches this fragment as its view around onViewCreated, with later lifecycle callbacks
 * relayed to it.
 */
package com.dravelix.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment

abstract class ConnectorFragment<V> : Fragment() {

    protected var forInternalUsePresenter: ConnectorPresenter<V>? = null

    /**
     * Must run before any lifecycle relay matters; before it the presenter is null and each relay
     * is skipped.
     */
    fun setup(savedInstanceState: Bundle?) {
        forInternalUsePresenter = getPresenter()
        forInternalUsePresenter?.calledFragmentName = this.javaClass.simpleName
        forInternalUsePresenter?.onViewStartAttach(this as V)
        onViewCreated(savedInstanceState)
        forInternalUsePresenter?.onViewEndAttach()
    }

    abstract fun onViewCreated(savedInstanceState: Bundle?)


    open fun getPresenter(): ConnectorPresenter<V>? {
        return null
    }


    override fun onStart() {
        super.onStart()
        // Called after super, so the fragment is already started when the presenter reacts.
        forInternalUsePresenter?.onStart(this as V)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        forInternalUsePresenter?.onSaveInstanceState()
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        forInternalUsePresenter?.onViewStateRestored(this as V)
    }

    override fun onStop() {
        forInternalUsePresenter?.onStop()
        super.onStop()
    }

    @CallSuper
    override fun onDestroyView() {
        // Only the view is detached here; ending the presenter is left to onDestroy.
        forInternalUsePresenter?.onViewDetach()
        super.onDestroyView()
    }


    override fun onDestroy() {
        // Only removal or a finishing host ends the presenter; otherwise it is kept.
        if (isRemoving || activity?.isFinishing == true) {
            forInternalUsePresenter?.onDestroy()
            forInternalUsePresenter = null
        }
        super.onDestroy()
    }

}
