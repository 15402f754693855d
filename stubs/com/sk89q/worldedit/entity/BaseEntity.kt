// Stand-in for WorldEdit's entities: a type and NBT.
package com.sk89q.worldedit.entity

import com.sk89q.jnbt.CompoundTag

class EntityType(val id: String)

class BaseEntity(val type: EntityType) {
    var nbtData: CompoundTag? = null
}
