/* Part of the fake backend (stand-in for the app's own server): the account paths: sign-up, log-in, user details and the user's settings. */
package fakebackend;

public class AccountPaths {

    AccountPaths(FakeBackend backend) {
    }
}
