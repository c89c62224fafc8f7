/*
 * Makes no assertions. The splash routes on whatever token state the test starts with, and a fresh
 * Robolectric run has none, so the login screen is the one drawn.
 */
package com.galranor.sayuwonmanager

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a device would: the API stand-in, the setting that points the app at it
 * (AppTestBase), then the launcher activity. Prints which screen shows and saves its picture to
 * target/start-screen.png. Run by `mvn -B test -Dtest=StartApp`; a plain `mvn test` leaves it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestBase() {
    @Test
    fun start() {
        // nextActivity waits for the splash to finish, then builds the screen it started.
        val screen = nextActivity(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        println("Screen shown: ${screen.javaClass.simpleName}")
        val view = screen.window.decorView
        // The bitmap takes the laid-out size of the decor view; NATIVE graphics mode makes
        // view.draw produce real pixels.
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(picture))
        File("target/start-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
