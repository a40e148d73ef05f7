/*
 * Portal stand-in (see PortalServer): the addresses of this area of the app.
 */
package portal;

class Lessons {

    static void register(PortalServer server) {
    }
}
