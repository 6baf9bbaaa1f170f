/*
 * Provider built from fixed credentials. Each getToken call returns a new FederationToken built
 * from them.
 */
package token;

public class StaticTokenProvider implements TokenProvider {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public StaticTokenProvider(String accessKeyId, String accessKeySecret, String securityToken) {
        // Each argument is trimmed, so a null argument throws NullPointerException here. Values
        // passed to the setters later are stored without trimming.
        this.setAccessKeyId(accessKeyId.trim());
        this.setAccessKeySecret(accessKeySecret.trim());
        this.setSecurityToken(securityToken.trim());
    }

    @Override
    public FederationToken getToken() {
        // With a Long.MAX_VALUE expiration, the caching check never sees this token as near
        // expiry.
        return new FederationToken(this.accessKeyId, this.accessKeySecret, this.securityToken, Long.MAX_VALUE);
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
