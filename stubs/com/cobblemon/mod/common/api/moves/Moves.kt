// Stand-in for Cobblemon's move registry, which the caller fills.
package com.cobblemon.mod.common.api.moves

class MoveTemplate(val name: String)

object Moves {
    private val byName = HashMap<String, MoveTemplate>()

    fun register(name: String): MoveTemplate = MoveTemplate(name).also { byName[name] = it }

    fun getByName(name: String): MoveTemplate? = byName[name]
}
