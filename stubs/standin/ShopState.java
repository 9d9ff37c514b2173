// Part of the backend stand-in (see BackendServer, Store): the kept data of the shop: cart, orders, addresses, goods, shop certification, search.
package standin;

final class ShopState {
    private ShopState() {
    }

    static void install(BackendServer server, Store store) {
    }
}
