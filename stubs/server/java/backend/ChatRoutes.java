// Part of the backend stand-in (see BackendServer): the endpoints of chat extensions and stickers (issue 5).
package backend;

class ChatRoutes {
    static void register(BackendServer s) {
    }
}
