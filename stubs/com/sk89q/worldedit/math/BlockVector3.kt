// Stand-in for WorldEdit's vectors.
package com.sk89q.worldedit.math

/**
 * Integer block vector, convertible to a double Vector3.
 */
data class BlockVector3(val x: Int, val y: Int, val z: Int) {
    fun toVector3() = Vector3(x.toDouble(), y.toDouble(), z.toDouble())

    override fun toString() = "($x, $y, $z)"
}

data class Vector3(val x: Double, val y: Double, val z: Double) {
    override fun toString() = "($x, $y, $z)"
}
