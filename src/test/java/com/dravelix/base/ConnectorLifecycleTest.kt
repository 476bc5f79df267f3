/*
 * Drives real activity, fragment and dialog lifecycles under Robolectric and compares each
 * presenter's hook log with an expected order. Each host calls setup from its own creation point,
 * and the tests check the moment destroy is logged. An activity stop and restart keeps the
 * presenter. Recreation leaves the old fragment's presenter undestroyed and gives the restored
 * fragment a new one. Removal, dismissal or a finishing host logs destroy.
 */
package com.dravelix.base

import android.os.Bundle
import android.os.Looper.getMainLooper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class TestActivity : ConnectorActivity<ShowView>(), ShowView {
    val testPresenter = ConnectedPresenter()
    override fun getPresenter() = testPresenter
    /**
     * Writes into the presenter's own log, so what the activity displays sits in the same ordered
     * record as the hooks.
     */
    override fun show(key: String, text: String) { testPresenter.log += "$key=$text" }
    override fun onViewCreated(savedInstanceState: Bundle?) { testPresenter.log += "viewCreated" }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        super.onCreate(savedInstanceState)
        // setup runs after super.onCreate, and the expected log shows it calling onViewCreated
        // between startAttach and endAttach.
        setup(savedInstanceState)
    }
}

class TestFragment : ConnectorFragment<ShowView>(), ShowView {
    val testPresenter = RecordingPresenter()
    override fun getPresenter() = testPresenter
    override fun onViewCreated(savedInstanceState: Bundle?) { testPresenter.log += "viewCreated" }
    /**
     * The framework's two-argument onViewCreated starts setup, and setup then calls the
     * one-argument hook above.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = setup(savedInstanceState)
    /**
     * A bare View is enough, because only lifecycle events matter here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(context)
}

class TestDialog : ConnectorDialogFragment<ShowView>(), ShowView {
    val testPresenter = RecordingPresenter()
    override fun getPresenter() = testPresenter
    override fun onViewCreated(savedInstanceState: Bundle?) { testPresenter.log += "viewCreated" }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = setup(savedInstanceState)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(context)
}

@RunWith(RobolectricTestRunner::class)
class ConnectorLifecycleTest {
    /**
     * A first attach logs the view-created hook between startAttach and endAttach, followed by
     * startInternal.
     */
    private val attached = listOf("startAttach", "viewCreated", "endAttach", "startInternal")

    /**
     * Runs the tasks posted to the main looper, so hooks delivered by a post have run before a log
     * is read.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()

    @Test
    fun activityDrivesPresenterAndDestroysItWhenFinished() {
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup().pause().stop()
        val presenter = controller.get().testPresenter
        // The activity is stopped, so this call is only kept by the connector; it shows up as a=1
        // right after restart.
        presenter.show("a", "1")
        controller.restart()
        idle()
        // The activity is finished before it is destroyed, so the expected log ends with destroy
        // after detach.
        controller.get().finish()
        controller.stop().destroy()
        // Expected order: the attach hooks, then stop from the first stop, then a=1 replayed on
        // restart, then startWithout and startInternal because restart starts without a new
        // attach, then stop, detach and destroy.
        assertEquals(attached + listOf("stop", "a=1", "startWithout", "startInternal", "stop", "detach", "destroy"), presenter.log)
    }

    @Test
    fun fragmentPresenterIsDestroyedOnlyWhenRemoved() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val first = TestFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, first).commitNow()
        idle()
        // Recreation rebuilds the activity, and the fragment manager restores a new TestFragment
        // that has its own presenter.
        controller.recreate()
        val fragments = controller.get().supportFragmentManager
        val second = fragments.fragments.single() as TestFragment
        fragments.beginTransaction().remove(second).commitNow()
        // The presenter records, by simple class name, which fragment type drove it.
        assertEquals("TestFragment", second.testPresenter.calledFragmentName)
        // Recreation stops and detaches the first presenter but never destroys it.
        assertEquals(attached + listOf("stop", "detach"), first.testPresenter.log)
        assertEquals(attached + listOf("stop", "detach", "destroy"), second.testPresenter.log)
    }

    @Test
    fun dialogPresenterIsDestroyedWhenDismissed() {
        val dialog = TestDialog()
        // show commits the dialog asynchronously, so the looper is idled after show and again
        // after dismiss.
        dialog.show(Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager, null)
        idle()
        dialog.dismiss()
        idle()
        assertEquals("TestDialog", dialog.testPresenter.calledFragmentName)
        assertEquals(attached + listOf("stop", "detach", "destroy"), dialog.testPresenter.log)
    }

    @Test
    fun fragmentPresentersAreDestroyedWhenTheHostFinishes() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fragment = TestFragment()
        val dialog = TestDialog()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        dialog.show(controller.get().supportFragmentManager, null)
        idle()
        // Unlike recreation, finishing the host destroys the presenters of both the fragment and
        // the dialog.
        controller.get().finish()
        controller.pause().stop().destroy()
        assertEquals(attached + listOf("stop", "detach", "destroy"), fragment.testPresenter.log)
        assertEquals(attached + listOf("stop", "detach", "destroy"), dialog.testPresenter.log)
    }
}
