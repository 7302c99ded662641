// Stand-in for the licence server at portal.example (about/PremiumFragment's /api/v1/login and the
// v1 password-PIN calls): it always refuses, so no start, setting or stand-in makes the app
// enterprise or premium. EnterpriseServer refuses /api/v3/active_license the same way.
package example;

public class LicenceServer implements StubServers.Host {

    @Override
    public StubServers.Reply handle(StubServers.Request request) {
        return refuse();
    }

    static StubServers.Reply refuse() {
        return StubServers.Reply.info(401, "Licence refused");
    }
}
