/*
 * Connects a dialog fragment to an optional presenter: setup obtains it, records the class's
 * simple name on it and attaches this fragment as its view around onViewCreated, then lifecycle
 * callbacks relay to it.
 */
package com.dravelix.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment

abstract class ConnectorDialogFragment<V> : DialogFragment() {

    protected var forInternalUsePresenter: ConnectorPresenter<V>? = null

    /**
     * Until a subclass calls this, the presenter field is null and all lifecycle relays do
     * nothing.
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
        forInternalUsePresenter?.onStart(this as V)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The presenter detaches its connector's view before the fragment's state is saved.
        forInternalUsePresenter?.onSaveInstanceState()
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restoring re-attaches this fragment to the connector.
        forInternalUsePresenter?.onViewStateRestored(this as V)
    }

    override fun onStop() {
        forInternalUsePresenter?.onStop()
        super.onStop()
    }

    @CallSuper
    override fun onDestroyView() {
        // Losing the view only detaches it; the presenter itself survives until onDestroy decides
        // to end it.
        forInternalUsePresenter?.onViewDetach()
        super.onDestroyView()
    }


    override fun onDestroy() {
        // The presenter is destroyed and dropped only when the fragment is being removed or its
        // host finishes; other destroys leave it in place.
        if (isRemoving || activity?.isFinishing == true) {
            forInternalUsePresenter?.onDestroy()
            forInternalUsePresenter = null
        }
        super.onDestroy()
    }

}
