/*
 * Deprecated provider whose getToken returns null. It exposes its two key fields through getters
 * only.
 */
package token;

@Deprecated
public class LegacyTokenProvider implements TokenProvider {
    private String accessKeyId;
    private String accessKeySecret;

    @Override
    public FederationToken getToken() {
        return null;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
