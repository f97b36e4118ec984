/* Part of the fake backend (stand-in for the app's own server): the home feed paths. */
package fakebackend;

public class FeedPaths {

    FeedPaths(FakeBackend backend) {
    }
}
