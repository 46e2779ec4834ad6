// Part of the backend stand-in (see BackendServer): the endpoints of profile, friends, teams, password, feedback (issue 6).
package backend;

class ContactRoutes {
    static void register(BackendServer s) {
    }
}
