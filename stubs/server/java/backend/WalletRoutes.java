// Part of the backend stand-in (see BackendServer): the endpoints of red packets, wallet and check-in (issue 8).
package backend;

class WalletRoutes {
    static void register(BackendServer s) {
    }
}
