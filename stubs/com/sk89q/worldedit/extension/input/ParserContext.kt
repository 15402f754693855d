// Stand-in for WorldEdit's parser context.
package com.sk89q.worldedit.extension.input

import com.sk89q.worldedit.Actor
import com.sk89q.worldedit.LocalSession
import com.sk89q.worldedit.World

/**
 * Parser context whose actor, world, session and extent start null.
 */
class ParserContext {
    var actor: Actor? = null
    var world: World? = null
    var session: LocalSession? = null
    var extent: World? = null
}
