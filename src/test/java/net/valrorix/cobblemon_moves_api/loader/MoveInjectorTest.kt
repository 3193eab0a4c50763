/*
 * Checks the mod's loader end to end: the companion object registers moves and two learnsets (one
 * empty, one seeded) in the global registries, then startServer constructs the mod and posts
 * ServerStartedEvent over src/test/resources/pack. Each test only reads the learnsets as that run
 * left them. Companion properties initialize in declaration order, so the moves and species exist
 * before the pack is read.
 */
package net.valrorix.cobblemon_moves_api.loader

import com.cobblemon.mod.common.api.moves.Moves
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.cobblemon.mod.common.api.pokemon.Species
import com.cobblemon.mod.common.api.pokemon.moves.Learnset
import java.nio.file.Path
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.packs.resources.ResourceManager
import net.neoforged.bus.api.BusBuilder
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.server.ServerStartedEvent
import net.valrorix.cobblemon_moves_api.CobblemonMovesApi
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** The test pack's broken file and unknown species sort before the files that must still apply. */
class MoveInjectorTest {
    companion object {
        private val a = Moves.register("a")
        private val b = Moves.register("b")
        private val c = Moves.register("c")

        init {
            Moves.register("d") // named only by entries that must be dropped
        }

        private val job = species("job")
        private val rules = species("rules").apply {
            tmMoves += listOf(a, b)
            // Seeded so that a and b sit at levels 10 and 20; after the pack runs, the tests
            // expect a only at 5 and b only at 10, which leaves level 20 as an empty list.
            levelUpMoves[10] = mutableListOf(a, b)
            levelUpMoves[20] = mutableListOf(a, b)
        }
        /**
         * Taken before the server starts, so a test can check with assertSame that the egg list
         * object itself was kept, not swapped for an equal one.
         */
        private val untouchedEggs = rules.eggMoves

        /**
         * Registered under the test namespace, so pack entries must name test:job or test:rules to
         * reach these learnsets.
         */
        private fun species(name: String) = Learnset().also { PokemonSpecies.register(Species(ResourceLocation("test", name), it)) }

        /** As NeoForge starts the mod, then the server. */
        @JvmStatic
        @BeforeAll
        fun startServer() {
            CobblemonMovesApi(BusBuilder.builder().build())
            NeoForge.EVENT_BUS.post(ServerStartedEvent(MinecraftServer(ResourceManager(Path.of("src/test/resources/pack")))))
        }
    }

    @Test
    fun `moves land in every category`() {
        // job starts empty, so each list, level 7 included, must hold exactly b; a missing level 7
        // gives null and fails.
        listOf(job.tmMoves, job.tutorMoves, job.eggMoves, job.legacyMoves, job.levelUpMoves[7]).forEach {
            assertEquals(listOf(b), it)
        }
    }

    @Test
    fun `present moves are not added twice and stored ones stay first`() {
        assertEquals(listOf(a, b, c), rules.tmMoves)
    }

    @Test
    fun `a level-up move keeps only its lowest level`() {
        assertEquals(listOf(a), rules.levelUpMoves[5])
        assertEquals(listOf(b), rules.levelUpMoves[10])
        assertEquals(emptyList<Any>(), rules.levelUpMoves[20])
        assertEquals(null, rules.levelUpMoves[30])
    }

    @Test
    fun `bad entries are dropped and a category with no new moves keeps its list`() {
        assertSame(untouchedEggs, rules.eggMoves)
        listOf(rules.tutorMoves, rules.eggMoves, rules.legacyMoves).forEach { assertEquals(emptyList<Any>(), it) }
        assertEquals(setOf(5, 10, 20), rules.levelUpMoves.keys)
    }
}
