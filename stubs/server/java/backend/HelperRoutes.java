// Part of the backend stand-in (see BackendServer): the endpoints of the update download and other helpers (issue 9).
package backend;

class HelperRoutes {
    static void register(BackendServer s) {
    }
}
