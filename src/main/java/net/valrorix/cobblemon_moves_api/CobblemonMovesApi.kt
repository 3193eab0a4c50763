/*
 * Mod entry point: when the loader constructs this class it logs startup and registers
 * MoveInjector on the game event bus, so move additions are applied after the server starts.
 */
package net.valrorix.cobblemon_moves_api

import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.common.Mod
import net.valrorix.cobblemon_moves_api.loader.MoveInjector
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

@Mod(CobblemonMovesApi.MODID)
class CobblemonMovesApi(modEventBus: IEventBus) {
    companion object {
        const val MODID = "cobblemon_moves_api"
    }

    private val LOGGER: Logger = LogManager.getLogger("CobblemonMovesApi")

    init {
        LOGGER.info("Cobblemon Moves API Initialized")
        MoveInjector.register()
    }
}
