/* Part of the fake backend (stand-in for the app's own server): the contacts paths. */
package fakebackend;

public class ContactPaths {

    ContactPaths(FakeBackend backend) {
    }
}
