// Part of the backend stand-in (see BackendServer, Store): the kept data of the mine tab and moments: moments, favourites, settings, bank cards, wallet, pay password, points.
package standin;

final class MineState {
    private MineState() {
    }

    static void install(BackendServer server, Store store) {
    }
}
