/* Part of the fake backend (stand-in for the app's own server): the publishing paths. */
package fakebackend;

public class PublishPaths {

    PublishPaths(FakeBackend backend) {
    }
}
