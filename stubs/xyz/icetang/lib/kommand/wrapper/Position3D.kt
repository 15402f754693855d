// Stand-in for the Kommand library's position argument.
package xyz.icetang.lib.kommand.wrapper

import org.bukkit.Vector

class Position3D(val x: Double, val y: Double, val z: Double) {
    val asVector get() = Vector(x, y, z)
}
