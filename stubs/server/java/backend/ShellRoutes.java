// Part of the backend stand-in (see BackendServer): the endpoints of the main screen, Discover and Profile (issue 7).
package backend;

class ShellRoutes {
    static void register(BackendServer s) {
    }
}
