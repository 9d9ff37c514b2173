// Part of the backend stand-in (see BackendServer, Store): the kept data of accounts, friends, blocks and groups.
package standin;

final class AccountState {
    private AccountState() {
    }

    static void install(BackendServer server, Store store) {
    }
}
