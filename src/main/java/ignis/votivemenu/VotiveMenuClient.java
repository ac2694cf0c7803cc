/*
 * Client entry point that loads the config and advice data, starts the online pinger, then
 * registers window icons, a state watchdog and the arrival network and reveal handlers, in that
 * order.
 */
package ignis.votivemenu;

import ignis.votivemenu.arrival.ArrivalNet;
import ignis.votivemenu.arrival.ArrivalReveal;

import net.fabricmc.api.ClientModInitializer;

public class VotiveMenuClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        VotiveConfig.load();
        AdviceManager.load();
        OnlinePinger.init();
        // Иконки окна игры.
        WindowBranding.register();
        StateWatchdog.register();
        ArrivalNet.register();
        ArrivalReveal.register();
    }
}
