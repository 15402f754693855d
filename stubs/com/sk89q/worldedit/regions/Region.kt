// Stand-in for WorldEdit's regions: a cuboid selection and its block positions.
package com.sk89q.worldedit.regions

import com.sk89q.worldedit.World
import com.sk89q.worldedit.math.BlockVector3

/**
 * A cuboid region yields every block between its corners, whichever corner is lower.
 */
interface Region : Iterable<BlockVector3> {
    val world: World
}

class CuboidRegion(override val world: World, val pos1: BlockVector3, val pos2: BlockVector3) : Region {
    private fun span(a: Int, b: Int) = minOf(a, b)..maxOf(a, b)

    override fun iterator() = span(pos1.x, pos2.x).flatMap { x ->
        span(pos1.y, pos2.y).flatMap { y -> span(pos1.z, pos2.z).map { z -> BlockVector3(x, y, z) } }
    }.iterator()
}
