// Stand-in for WorldEdit's location.
package com.sk89q.worldedit.util

import com.sk89q.worldedit.World
import com.sk89q.worldedit.math.Vector3

/**
 * Location with extent, position, yaw and pitch.
 */
class Location(val extent: World, val position: Vector3, val yaw: Float, val pitch: Float)
