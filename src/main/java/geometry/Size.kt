package geometry

/** Width and height of a camera preview, in pixels. */
class Size(private val width: Int, private val height: Int) {
    fun width(): Int = width
    fun height(): Int = height
}
