/*
 * Calls presenter hooks directly against a recording view. The tests pin down how a presenter with
 * a connector buffers display calls and how one without a connector tracks its view.
 */
package com.dravelix.base

import android.os.Looper.getMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectorPresenterTest {
    private val view = RecordingView()

    /**
     * Runs the attach-then-start sequence that a host would perform.
     */
    private fun <P : RecordingPresenter> P.started() = apply {
        onViewStartAttach(view)
        onViewEndAttach()
        onStart(view)
    }

    @Test
    fun connectorShowsAtOnceAndKeepsWhatIsShownWhileStopped() {
        val presenter = ConnectedPresenter().started()
        assertTrue(presenter.currentView is ShowConnector)
        presenter.show("a", "1")
        presenter.onStop()
        presenter.show("b", "2")
        assertEquals(listOf("a=1"), view.shown)
        presenter.onStart(view)
        // Restart replays every kept call, so a=1 appears a second time, followed by b=2, which
        // was shown while stopped.
        assertEquals(listOf("a=1", "a=1", "b=2"), view.shown)
    }

    @Test
    fun connectorKeepsLatestPerKeyInFirstOrderAndNewAttachDropsThem() {
        val presenter = ConnectedPresenter().started()
        presenter.onSaveInstanceState()
        presenter.show("a", "1")
        presenter.show("b", "2")
        presenter.show("a", "3")
        presenter.onViewStateRestored(view)
        // After onSaveInstanceState, calls are only kept. Restoring replays a's newest value in
        // a's first position, then b.
        assertEquals(listOf("a=3", "b=2"), view.shown)
        val next = RecordingView()
        presenter.onViewStartAttach(next)
        // A new attach begins with no kept calls, so nothing is replayed to the new view.
        assertEquals(listOf<String>(), next.shown)
    }

    @Test
    fun presenterWithoutConnectorTracksViewAndStarts() {
        val presenter = RecordingPresenter().started()
        assertSame(view, presenter.currentView)
        presenter.onStop()
        presenter.onViewDetach()
        assertNull(presenter.currentView)
        presenter.onStart(view)
        assertSame(view, presenter.currentView)
        shadowOf(getMainLooper()).idle()
        // Without a connector the real view is used directly. Neither onStart logs startInternal
        // right away; both entries appear only once the looper is idled, after the other hooks.
        assertEquals(listOf("startAttach", "endAttach", "stop", "detach", "startWithout", "startInternal", "startInternal"), presenter.log)
    }
}
