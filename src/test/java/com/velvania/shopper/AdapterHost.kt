/*
 * Test helpers that host an adapter in a RecyclerView inside a Robolectric activity, bind it again
 * and read rows back by view id. redImageUrl writes a red PNG, and awaitBitmap waits until Glide
 * has put that red picture into a view.
 */
package com.velvania.shopper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.time.Duration

/** Hosts an adapter the way a screen of the app does: in a RecyclerView set on an Activity. */
fun newActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

fun Activity.show(adapter: RecyclerView.Adapter<*>, columns: Int = 1): RecyclerView {
    val list = RecyclerView(this)
    // GridLayoutManager lets the showcase tests lay out cells in as many columns as the adapter
    // was given.
    list.layoutManager = GridLayoutManager(this, columns)
    list.adapter = adapter
    setContentView(list)
    // Idling the main looper runs the pending layout pass, so rows exist and are bound before the
    // test reads them.
    shadowOf(Looper.getMainLooper()).idle()
    return list
}

/** Binds every row again, as after a change of settings. */
fun RecyclerView.rebind() {
    adapter!!.notifyDataSetChanged()
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Only rows that have been laid out have a holder; for any other position the !! throws.
 */
fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

fun View.visibility(id: Int) = findViewById<View>(id).visibility

/** A red PNG file, as a file:// URL. */
fun redImageUrl(name: String = "red.png"): String {
    // A new temporary directory on each call keeps files of the same name apart.
    val file = Files.createTempDirectory("image").resolve(name).toFile()
    val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return "file://" + file.path
}

/** Waits for Glide, which decodes on its own threads, to set an image, and gives its bitmap. */
fun ImageView.awaitBitmap(): Bitmap {
    repeat(200) {
        val bitmap = (drawable as? BitmapDrawable)?.bitmap
        // Checking the centre pixel for red skips any drawable that is not yet the loaded file.
        if (bitmap != null && bitmap.getPixel(bitmap.width / 2, bitmap.height / 2) == Color.RED) return bitmap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Each of up to 200 rounds advances the main looper 20 ms and sleeps 10 ms, so the wait
        // gives up after about 2 s.
        Thread.sleep(10)
    }
    throw AssertionError("no image was loaded into $this")
}
