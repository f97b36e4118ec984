/* Part of the fake backend (stand-in for the app's own server): the business and board paths. */
package fakebackend;

public class BusinessPaths {

    BusinessPaths(FakeBackend backend) {
    }
}
