/* Part of the fake backend (stand-in for the app's own server): the campaign paths. */
package fakebackend;

public class CampaignPaths {

    CampaignPaths(FakeBackend backend) {
    }
}
