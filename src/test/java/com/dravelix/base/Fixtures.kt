/*
 * Test doubles: the presenters log every lifecycle hook into one list, and the recording view
 * lists each show as key=text, so tests compare both logs with expected strings.
 */
package com.dravelix.base

import com.dravelix.BaseConnector

interface ShowView {
    /**
     * The no-op default lets hosts implement ShowView without overriding show.
     */
    fun show(key: String, text: String) {}
}

class ShowConnector : BaseConnector<ShowView>(), ShowView {
    /**
     * Each call is kept under its show key, so a later show with the same key replaces the kept
     * one.
     */
    override fun show(key: String, text: String) = state(key) { it.show(key, text) }
}

class RecordingView : ShowView {
    val shown = mutableListOf<String>()
    override fun show(key: String, text: String) {
        shown += "$key=$text"
    }
}

/** Logs each hook that its view's lifecycle reaches. */
open class RecordingPresenter : ConnectorPresenter<ShowView>() {
    val log = mutableListOf<String>()
    val currentView get() = view

    fun show(key: String, text: String) = view?.show(key, text)
    override fun onViewStartAttach(v: ShowView) = super.onViewStartAttach(v).also { log += "startAttach" }
    override fun onViewEndAttach() { log += "endAttach" }
    override fun onStartWithOutViewAttached() { log += "startWithout" }
    override fun onStartInternal() { log += "startInternal" }
    override fun onStoptInternal() { log += "stop" }
    override fun onViewDetach() = super.onViewDetach().also { log += "detach" }
    override fun onDestroy() { log += "destroy" }
}

class ConnectedPresenter : RecordingPresenter() {
    override fun getConnector(): ShowView = ShowConnector()
}
