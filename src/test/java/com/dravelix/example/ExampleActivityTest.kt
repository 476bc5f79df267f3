/*
 * Runs the example end to end with io work held on a TestScheduler. The test decides when the use
 * case runs and when its posted result reaches the main looper.
 */
package com.dravelix.example

import android.os.Looper.getMainLooper
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExampleActivityTest {
    private val io = TestScheduler().also { scheduler -> RxJavaPlugins.setIoSchedulerHandler { scheduler } }

    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    private fun runIoThenMain() {
        io.triggerActions()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun greetingReachesTextViewAndOneThatArrivesWhileStoppedOnNextStart() {
        val controller = Robolectric.buildActivity(ExampleActivity::class.java).setup()
        val activity = controller.get()
        runIoThenMain()
        assertEquals("Hello, World", activity.greetingText.text.toString())

        controller.pause().stop()
        activity.greetingPresenter.greet("again")
        runIoThenMain()
        // The result arrived while the activity was stopped, so the connector kept it and the text
        // keeps the first greeting until restart.
        assertEquals("Hello, World", activity.greetingText.text.toString())
        controller.restart()
        assertEquals("Hello, again", activity.greetingText.text.toString())
    }
}
