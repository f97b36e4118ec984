/* Part of the fake backend (stand-in for the app's own server): the engage (inbound email, text and voice), analytics and help paths. */
package fakebackend;

public class EngagePaths {

    EngagePaths(FakeBackend backend) {
    }
}
