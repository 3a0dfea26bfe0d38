// Stand-in for AdMob's mediation request options (ad formats asked for); the app passes it on only.
package adoptions;

public class MediationRequestOptions {
}
