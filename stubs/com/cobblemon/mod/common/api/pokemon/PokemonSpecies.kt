// Stand-in for Cobblemon's species registry, which the caller fills.
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.api.pokemon.moves.Learnset
import net.minecraft.resources.ResourceLocation

class Species(val identifier: ResourceLocation, val moves: Learnset)

object PokemonSpecies {
    private val byIdentifier = HashMap<ResourceLocation, Species>()

    fun register(species: Species) {
        byIdentifier[species.identifier] = species
    }

    fun getByIdentifier(identifier: ResourceLocation): Species? = byIdentifier[identifier]
}
